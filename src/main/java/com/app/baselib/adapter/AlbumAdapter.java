/*
 * Grid of square image cells, each with a check box in its top-right corner that only mirrors
 * state. setData replaces the list and redraws all cells. Tapping a cell toggles its item in an
 * insertion-ordered map keyed by fileName, capped at mMaxSize, then rebinds that cell and passes
 * the map to the listener.
 */
package com.app.baselib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.bean.ImageInfoApp;
import com.app.baselib.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册多选适配器：方形缩略图，点击选中或取消，最多选 maxSize 张。
 * 选中的图片按选择顺序保存，key 为文件路径。
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.VH> {

    private final Context mContext;
    private final int mMaxSize;
    private final SelectedListener mSelectedListener;
    private final List<ImageInfoApp> mList = new ArrayList<>();
    /**
     * Picking an item again after deselecting it moves it to the end, since the removed key is
     * re-added at the tail.
     */
    private final Map<String, ImageInfoApp> mSelectedMap = new LinkedHashMap<>();

    /**
     * 选中项改变时回调，参数为当前选中的图片（key 为文件路径）
     */
    public interface SelectedListener {
        /**
         * Gets the adapter's live map, not a copy.
         */
        void onSelectedChanged(Map<String, ImageInfoApp> selectedMap);
    }

    public AlbumAdapter(Context context, int maxSize, SelectedListener listener) {
        mContext = context;
        mMaxSize = maxSize;
        mSelectedListener = listener;
    }

    /**
     * 设置图片列表（元素为 ImageInfoApp）
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<?> list) {
        // The selection is not cleared, so items picked from an earlier list still count toward
        // the cap.
        mList.clear();
        if (list != null) {
            for (Object item : list) {
                // A non-ImageInfoApp element throws ClassCastException; a null list just leaves
                // the grid empty.
                mList.add((ImageInfoApp) item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 选中图片的路径，按选择顺序
     */
    public List<String> getSelectedList() {
        // A new list on each call, so callers can change it freely.
        return new ArrayList<>(mSelectedMap.keySet());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout itemView = new FrameLayout(mContext);
        // 三列方格：宽度为列表宽度的三分之一，高度与宽度相同
        int size = parent.getMeasuredWidth() / 3;
        // Example: a list measured 1080 px wide gives cells 360 px tall.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        int padding = Utils.dip2px(1);
        itemView.setPadding(padding, padding, padding, padding);

        AppCompatImageView imageView = new AppCompatImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AppCompatCheckBox checkBox = new AppCompatCheckBox(mContext);
        // 选中状态由整格的点击控制
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        itemView.addView(checkBox, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        return new VH(itemView, imageView, checkBox);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ImageInfoApp item = mList.get(position);
        Glide.with(mContext).load(item.imageFile).into(holder.iv);
        // Set on every bind, so a recycled cell never keeps another item's check.
        holder.cb.setChecked(mSelectedMap.containsKey(item.fileName));
        holder.itemView.setOnClickListener(v -> {
            if (mSelectedMap.containsKey(item.fileName)) {
                mSelectedMap.remove(item.fileName);
            } else {
                // Only adding is capped. Example: with mMaxSize 9 and nine picked, a tenth tap
                // shows the toast and returns with no redraw or callback.
                if (mSelectedMap.size() >= mMaxSize) {
                    Utils.showToast("最多选择" + mMaxSize + "张");
                    return;
                }
                mSelectedMap.put(item.fileName, item);
            }
            // The holder's current position is used because the bound position can be stale by the
            // time of the tap; the rebind refreshes the check box.
            notifyItemChanged(holder.getAdapterPosition());
            if (mSelectedListener != null) {
                mSelectedListener.onSelectedChanged(mSelectedMap);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        private final AppCompatImageView iv;
        private final AppCompatCheckBox cb;

        VH(@NonNull FrameLayout itemView, AppCompatImageView iv, AppCompatCheckBox cb) {
            super(itemView);
            this.iv = iv;
            this.cb = cb;
        }
    }
}
