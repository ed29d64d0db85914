/*
 * Lists the guardians linked to a watch, with each one's avatar, nickname, phone, an admin label,
 * and a tag on the row whose id matches the current watch user. Rows come from the base adapter's
 * getItem, and the WatchUserInfo passed to the constructor decides both the tag and where a tap
 * leads. A tap on the matching row opens GuardinsAdminActivity, and a tap on any other row opens
 * GuardinsAbserverActivity. Either way the tapped GuardianInfo is passed as the "item" extra.
 */
package com.garnovo.flparent.students_watch.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.students_watch.activity.GuardinsAbserverActivity;
import com.garnovo.flparent.students_watch.activity.GuardinsAdminActivity;
import com.garnovo.flparent.students_watch.bean.GuardianInfo;
import com.garnovo.flparent.students_watch.bean.WatchUserInfo;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.adapter.SetRecyclerViewAdapter;
import com.garnovo.flparent.view.CircleImageView;

public class GuardiansAdapter extends SetRecyclerViewAdapter<GuardianInfo, GuardiansAdapter.MyHolder> {

    /**
     * Its getId result has equals called on it during bind and on every tap, so neither this
     * object nor its id may be null.
     */
    private WatchUserInfo mWatchUserInfo;
    /**
     * Supplies the per-nickname colour used to draw each row's generated avatar bitmap.
     */
    private SQLManagement db;
    /**
     * Context that starts the detail activities on tap.
     */
    private Context mContext;

    public GuardiansAdapter(Context context, WatchUserInfo watchUserInfo, SQLManagement db) {
        this.db = db;
        mContext = context;
        mWatchUserInfo = watchUserInfo;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guardians, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final GuardianInfo item = getItem(position);
        // A colour is looked up for the nickname, and a bitmap is built from the nickname and that
        // colour; the bitmap is passed to loadNetImage together with the avatar URL.
        int color = db.getColor(item.nickname);
        Bitmap map = ParentApplication.getBitmap(ParentApplication.getContext(), item.nickname,color);
        String headUrl;
        // Without a propertyObj the URL falls back to an empty string rather than null.
        if(null == item.propertyObj) {
            headUrl = "";
        } else {
            headUrl = item.propertyObj.avatar;
        }
        AsyncLoadImage.loadNetImage(holder.mItemGuardiansHeadViv, headUrl, map);
        holder.mItemGuardiansNameTv.setText(item.nickname);
        holder.mItemGuardiansPhoneTv.setText(item.phone);
        // Only type "admin" shows the manager label; other rows use INVISIBLE, which keeps the
        // label's space in the layout.
        if ("admin".equals(item.type)) {
            holder.mItemGuardiansManagerTv.setVisibility(View.VISIBLE);
        } else {
            holder.mItemGuardiansManagerTv.setVisibility(View.INVISIBLE);
        }
        // Only the guardian whose id equals the watch user's id shows the tag icon; GONE removes
        // it from layout for all others.
        if (mWatchUserInfo.getId().equals(item.id)) {
            holder.mItemGuardiansTagIv.setVisibility(View.VISIBLE);
        } else {
            holder.mItemGuardiansTagIv.setVisibility(View.GONE);
        }
//        点击item 跳转
        holder.mItemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same id test as the tag, so the tagged row opens the admin screen
                // and every other row opens the observer screen.
                if(mWatchUserInfo.getId().equals(item.id)){
                    Intent intent  = new Intent(mContext, GuardinsAdminActivity.class);
                    intent.putExtra("item",item);
                    mContext.startActivity(intent);
                }else {
                    Intent intent  = new Intent(mContext, GuardinsAbserverActivity.class);
                    intent.putExtra("item",item);
                    mContext.startActivity(intent);
                }

            }
        });
    }

    /**
     * Caches the row's views once per inflated layout; the avatar view is a CircleImageView.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public View mItemLl;
        public ImageView mItemGuardiansTagIv;
        public CircleImageView mItemGuardiansHeadViv;
        public TextView mItemGuardiansNameTv;
        public TextView mItemGuardiansPhoneTv;
        public TextView mItemGuardiansManagerTv;

        public MyHolder(View itemView) {
            super(itemView);
            mItemLl = itemView.findViewById(R.id.item_ll);
            mItemGuardiansTagIv = (ImageView) itemView.findViewById(R.id.item_guardians_tag_im);
            mItemGuardiansHeadViv = (CircleImageView) itemView.findViewById(R.id.item_guardians_head_civ);
            mItemGuardiansNameTv = (TextView) itemView.findViewById(R.id.item_guardians_name_tv);
            mItemGuardiansPhoneTv = (TextView) itemView.findViewById(R.id.item_guardians_phone_tv);
            mItemGuardiansManagerTv = (TextView) itemView.findViewById(R.id.item_guardians_manager_tv);
        }
    }

}
