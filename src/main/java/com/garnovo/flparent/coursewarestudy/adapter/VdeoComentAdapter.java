/*
 * Shows a list of comments, each with an avatar, author, message, a date formatted by TimeUtil and
 * a delete icon. Taps on that icon go to a ComentDeleleonClick supplied by the owner. getView
 * inflates a row only when no recycled view is given, keeps its ComentHolder in the view's tag,
 * and rebinds the holder to the item at the requested position every time. The bean is stored as
 * the delete icon's tag, so the callback can tell which comment was tapped from the view it
 * receives.
 */
package com.garnovo.flparent.coursewarestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.coursewarestudy.bean.CommentListDataLsitBean;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.TimeUtil;
import com.garnovo.flparent.utils.adapter.SetBaseAdapter;
import com.garnovo.flparent.view.CircleImageView;

public class VdeoComentAdapter extends SetBaseAdapter<CommentListDataLsitBean> {
    private Context mContext;
    /**
     * May be null; taps on the delete icon are then ignored.
     */
    private ComentDeleleonClick comentDeleleonClick;

    public VdeoComentAdapter(Context context, ComentDeleleonClick comentDeleleonClick) {
        mContext = context;
        this.comentDeleleonClick = comentDeleleonClick;
    }

    // 创建一个ViewHolder
    class ComentHolder implements View.OnClickListener {
        private CircleImageView coment_avatar_civ;
        private TextView coment_name_tv;
        private TextView coment_item_tv;
        private TextView coment_content_tv;
        private ImageView coment_delele_iv;

        public ComentHolder(View v) {
            coment_avatar_civ = (CircleImageView) v.findViewById(R.id.coment_avatar_civ);
            coment_name_tv = (TextView) v.findViewById(R.id.coment_name_tv);
            coment_item_tv = (TextView) v.findViewById(R.id.coment_item_tv);
            coment_delele_iv = (ImageView) v.findViewById(R.id.coment_delele_iv);
            coment_content_tv = (TextView) v.findViewById(R.id.coment_content_tv);
            // The holder itself is the click listener, so one listener object serves the icon for
            // the whole life of the row, across recycling.
            coment_delele_iv.setOnClickListener(this);
        }

        public void setVule(CommentListDataLsitBean bean) {
            // Re-tagged on every bind, so after recycling the icon carries the comment now shown,
            // not the one the row showed before.
            coment_delele_iv.setTag(bean);
            coment_name_tv.setText(bean.getAuthor());
            coment_content_tv.setText(bean.getMessage());
            coment_item_tv.setText(TimeUtil.getTodayOrYesterday(bean.getDate()));
            AsyncLoadImage.displayNetImage(coment_avatar_civ, bean.getPortrait(),
                    R.drawable.bg_noimg);
            // Both branches set visibility because a recycled row may still show the icon from an
            // earlier comment. A getSelf() of 0 hides it; any other value shows it.
            if (bean.getSelf() == 0) {
                coment_delele_iv.setVisibility(View.GONE);
            } else {
                coment_delele_iv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (comentDeleleonClick != null) {
                comentDeleleonClick.comentDeleleonClick(v);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComentHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the inflater applies no layout parameters taken from a
            // parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_vdeo_coment, null);
            holder = new ComentHolder(convertView);
            // 将ViewHolder与convertView绑定
            convertView.setTag(holder);
        } else {
            holder = (ComentHolder) convertView.getTag();
        }
        // getItem comes from SetBaseAdapter; the cast assumes its items are
        // CommentListDataLsitBean.
        CommentListDataLsitBean bean = (CommentListDataLsitBean) getItem(position);
        holder.setVule(bean);
        return convertView;
    }

    /**
     * Implemented by the owner of the list. The View passed in is the delete icon, whose tag holds
     * that row's CommentListDataLsitBean.
     */
    public interface ComentDeleleonClick {
        void comentDeleleonClick(View v);
    }
}
