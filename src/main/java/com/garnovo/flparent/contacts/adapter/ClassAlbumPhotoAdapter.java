/*
 * Feeds a staggered class album photo wall to a RecyclerView, giving each cell a height picked
 * from four fractions of the screen height and showing an overlay when a photo is checked. The
 * list is set in the constructor and then replaced or extended with replaceAll and addAll, each of
 * which calls notifyDataSetChanged. Taps on a cell are reported by adapter position to the
 * RecycleItemsClickListener.
 */
package com.garnovo.flparent.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.contacts.bean.RecycleItemsClickListener;
import com.garnovo.flparent.personal_center.bean.ClassAlbumPhotoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 班级相册照片墙适配器
 */
public class ClassAlbumPhotoAdapter extends RecyclerView.Adapter<ClassAlbumPhotoAdapter.ClassAlbumView> {

    /**
     * When the constructor receives a non-null list, it keeps that caller's list itself, so
     * replaceAll and addAll also change the caller's list.
     */
    private List<ClassAlbumPhotoBean> datas = new ArrayList<ClassAlbumPhotoBean>();
    private List<Integer> math = new ArrayList<Integer>();
    private Context context;
    private Random random = new Random();
    private int heigth;
    /**
     * Four candidate cell heights, in pixels, derived from the screen height.
     */
    private int[] arr;
    private RecycleItemsClickListener itemClickListener;

    public ClassAlbumPhotoAdapter(Context context, List<ClassAlbumPhotoBean> datas) {
        this.context = context;
        if (datas != null) {
            this.datas = datas;
            notifyDataSetChanged();
        }
        heigth = ParentApplication.getScreenHeight();
        // Heights are 20%, 30%, 40% and 50% of the screen height; for a height of 2000 they are
        // 400, 600, 800 and 1000.
        arr = new int[]{(int) ((heigth) * 0.2), (int) ((heigth) * 0.3), (int) (heigth * 0.4), (int) (heigth * 0.5)};
        notifyDataSetChanged();
    }

    public void setRecycleItemClickListener(RecycleItemsClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public ClassAlbumView onCreateViewHolder(ViewGroup viewgroup, int i) {
        View view = LayoutInflater.from(viewgroup.getContext())
                .inflate(R.layout.item_class_album_photo, null);
        return new ClassAlbumView(view);
    }

    @Override
    public void onBindViewHolder(ClassAlbumView masonryview, int i) {
        ClassAlbumPhotoBean mediaBean = datas.get(i);
        ViewGroup.LayoutParams lp = masonryview.imageView.getLayoutParams();
        ViewGroup.LayoutParams lprl = masonryview.rl_show.getLayoutParams();
        // Heights cycle by position, so position 5 uses arr[5 % 4] = arr[1], 30% of the screen.
        // The overlay gets the same height so that it covers the image exactly.
        lp.height = arr[i % 4];
        lprl.height = arr[i % 4];
        masonryview.rl_show.setLayoutParams(lprl);
        masonryview.imageView.setLayoutParams(lp);
        ParentApplication.setBitmapEx(
                masonryview.imageView, mediaBean.getSMALLPHOTOURL(), R.drawable.bg_noimg);
        // The rl_show overlay marks a checked photo; it must be set in both branches because
        // holders are recycled.
        if (mediaBean.isChecked()) {
            masonryview.rl_show.setVisibility(View.VISIBLE);
        } else {
            masonryview.rl_show.setVisibility(View.GONE);
        }
    }

    /**
     * 替换全部数据
     */
    public void replaceAll(List<ClassAlbumPhotoBean> data) {
        // The list is cleared even when data is null, so replaceAll(null) empties the wall.
        datas.clear();
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加多条数据
     */
    public void addAll(List<ClassAlbumPhotoBean> data) {
        if (data != null) {
            datas.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ClassAlbumView extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private RelativeLayout rl_show;

        public ClassAlbumView(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.itemImage);
            rl_show = (RelativeLayout) itemView.findViewById(R.id.rl_show);
            // The whole cell is clickable, and the click reports this holder's current adapter
            // position rather than a stored index.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null){
                itemClickListener.onItemClick(getPosition());
            }
        }

    }

}
