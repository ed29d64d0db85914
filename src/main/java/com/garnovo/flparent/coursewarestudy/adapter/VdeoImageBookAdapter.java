/*
 * Shows at most five recommended items as cover tiles in a RecyclerView. Tapping a cover opens
 * VdeoImageActivity for that item and closes the current activity. The adapter-wide type string,
 * set through setType, decides how every tile is drawn when bound: "1" gives a cover with a play
 * icon and overlay, "2" gives a plain colored tile with an audio icon, and anything else gives
 * only the cover. Each bound item is stored as its cover's tag, and the click handler reads it
 * back to pick the launch mode from the item's own type.
 */
package com.garnovo.flparent.coursewarestudy.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.coursewarestudy.activity.VdeoImageActivity;
import com.garnovo.flparent.coursewarestudy.bean.RecommendLisetBean;
import com.garnovo.flparent.utils.AsyncLoadImage;

import java.util.ArrayList;
import java.util.List;

public class VdeoImageBookAdapter extends RecyclerView.Adapter<VdeoImageBookAdapter.VdeoViewHolder> {
    private Activity mContext;
    private List<RecommendLisetBean> list = new ArrayList<>();
    /**
     * Read on each bind, so a setType call only affects tiles bound after it. The empty default
     * takes the plain-cover branch.
     */
    private String type = "";

    public VdeoImageBookAdapter(Activity context, List<RecommendLisetBean> list) {
        mContext = context;
        // The caller's list is kept by reference, replacing the empty default list.
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public VdeoViewHolder onCreateViewHolder(
            ViewGroup viewGroup,
            int viewType) {
        // Inflated with no parent, so the inflater applies no layout parameters from the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_vdeo_image, null);
        VdeoViewHolder holder = new VdeoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VdeoViewHolder vdeoViewHolder, int position) {
        vdeoViewHolder.setVule(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the count at five: a list of 8 items shows 5, and a list of 3 shows 3.
        return list.size() < 5 ? list.size() : 5;
    }

    class VdeoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView book_cover_iv;
        private TextView book_cotent_tv;
        private TextView up_book_name_tv;
        private ImageView btn_video_stop;
        private View aple_view;

        public VdeoViewHolder(View v) {
            super(v);
            book_cover_iv = (ImageView) v.findViewById(R.id.book_cover_iv);
            book_cotent_tv = (TextView) v.findViewById(R.id.book_cotent_tv);
            up_book_name_tv = (TextView) v.findViewById(R.id.up_book_name_tv);
            btn_video_stop = (ImageView) v.findViewById(R.id.btn_video_stop);
            aple_view = (View) v.findViewById(R.id.aple_view);
            // Drawable alpha runs from 0 to 255, so 80 leaves the overlay background about 31
            // percent opaque.
            aple_view.getBackground().setAlpha(80);
            book_cover_iv.setOnClickListener(this);
        }

        public void setVule(RecommendLisetBean bean) {
            // Tagged on every bind, so a tap on a recycled holder reads the item it shows now.
            book_cover_iv.setTag(bean);
            book_cotent_tv.setText(bean.getTitle());
            up_book_name_tv.setText("上传: " + bean.getAuthor());
            if (type.equals("1")) {
                btn_video_stop.setVisibility(View.VISIBLE);
                aple_view.setVisibility(View.VISIBLE);
                AsyncLoadImage.displayNetImage(book_cover_iv, bean.getThumb(),
                        R.drawable.bg_noimg);
                btn_video_stop.setImageResource(R.drawable.icon_video_play);
            } else if (type.equals("2")) {
                btn_video_stop.setVisibility(View.VISIBLE);
                // Resource 0 clears the image, so the colored background shows instead of a cover
                // left over from an earlier bind.
                book_cover_iv.setImageResource(0);
                book_cover_iv.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.pull_refresh_textview));
                btn_video_stop.setImageResource(R.drawable.icon_audio_big);
                aple_view.setVisibility(View.GONE);
            } else {
                AsyncLoadImage.displayNetImage(book_cover_iv, bean.getThumb(),
                        R.drawable.bg_noimg);
                btn_video_stop.setVisibility(View.GONE);
                aple_view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.book_cover_iv:
                    RecommendLisetBean bean = (RecommendLisetBean) v.getTag();
                    // Items with a null or empty type are ignored, and the activity stays open.
                    if (bean != null && !TextUtils.isEmpty(bean.getType())) {
                        // Item type "25" launches with mode "1", type "2" with mode "2" and type
                        // "37" with mode "3". The item id is passed twice, along with the type.
                        if (bean.getType().equals("25")) {
                            VdeoImageActivity.launch(mContext, "1", bean.getId()
                                    + "", bean.getType() + "", bean.getId() + "");
                        } else if (bean.getType().equals("2")) {
                            VdeoImageActivity.launch(mContext, "2", bean.getId()
                                    + "", bean.getType() + "", bean.getId() + "");
                        } else if (bean.getType().equals("37")) {
                            VdeoImageActivity.launch(mContext, "3", bean.getId()
                                    + "", bean.getType() + "", bean.getId() + "");
                        }
                        // Runs for any non-empty type after the type checks, so the current
                        // activity closes whether or not one of the branches launched.
                        mContext.finish();
                    }
                    break;
            }
        }
    }
}
