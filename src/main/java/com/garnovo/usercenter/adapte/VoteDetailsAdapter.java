/*
 * Feeds a vote's detail grid. Position 0 is a header row (itemType 0) with the vote's title,
 * banner, total count and sort controls. Every later row (itemType 1) is an entry with image,
 * organisation, vote count and a vote button. setData inserts the synthetic header, addData
 * appends later pages, and setItemView and setHeadNumberView patch single rows after a vote. Sort
 * state lives in the public mFactor, which header taps change before notifying the host; vote taps
 * also go to the listener. Parents see neither vote buttons nor the header count.
 */
package com.garnovo.usercenter.adapte;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.AppConstant;
import com.app.baselib.bean.VoteDetailsFactor;
import com.app.baselib.bean.VoteDetailsItemBean;
import com.app.baselib.bean.VoteInfo;
import com.app.baselib.bean.VoteInfoItem;
import com.app.baselib.glide.GlideUtil;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.ButtonIconUtil;
import com.app.baselib.utils.Utils;
import com.garnovo.usercenter.R;
import com.garnovo.usercenter.vote.VoteDetailsItemActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 投票 详情 适配器
 */
public class VoteDetailsAdapter extends RecyclerView.Adapter<VoteDetailsAdapter.VH> {

    private Context mContext;
    /**
     * Holds the header placeholder at index 0 followed by entries, so every adapter position,
     * including those passed to the listener, counts that extra row.
     */
    public List<VoteInfoItem> mList;
    private ButtonIconUtil mButtonIconUtil;
    /**
     * Last loaded vote. Its isOver, title, num and bannerImg drive both row types, and addData
     * replaces it with the newest page's object.
     */
    private VoteInfo mData;
    /**
     * Set once in the constructor from the app tag; true hides the vote buttons and the header
     * count.
     */
    private boolean mIsParent = false;
    private ItemVoteClickListener mItemClickListener;
    /**
     * Sort order read by the header and by the host. "0" shows the down arrow, "1" the up arrow,
     * and any other value, including "", means default order.
     */
    public VoteDetailsFactor mFactor;      // 因数

    private final Drawable def;  // 默认
    private final Drawable up; // 上升
    private final Drawable down; // 下降

    public VoteDetailsAdapter(Context context, ItemVoteClickListener itemClickListener) {
        mContext = context;
        mButtonIconUtil = new ButtonIconUtil();
        mItemClickListener  = itemClickListener;
        mFactor = new VoteDetailsFactor();
        String tag = UserAbout.getInstance().getAppTag();
        // Only an exact match with the parent user type turns on parent mode.
        if(TextUtils.equals(AppConstant.mUserTypeParent,tag)) {
            mIsParent = true;
        }

        def = Utils.getAppResources().getDrawable(R.mipmap.vote_sort_def);
        // setCompoundDrawables draws a drawable with its existing bounds. Each arrow therefore
        // gets bounds of its minimum size here; without them the arrows would have no size.
        def.setBounds(0,0,def.getMinimumWidth(),def.getMinimumHeight());
        up = Utils.getAppResources().getDrawable(R.mipmap.vote_sort_up);
        up.setBounds(0,0,up.getMinimumWidth(),up.getMinimumHeight());
        down = Utils.getAppResources().getDrawable(R.mipmap.vote_sort_down);
        down.setBounds(0,0,down.getMinimumWidth(),down.getMinimumHeight());
    }

    /**
     * 设置 数据
     * @param voteInfo
     */
    public void setData(VoteInfo voteInfo) {
        mData = voteInfo;
        mList = voteInfo.list;
        // The header row is inserted only when there is at least one entry, so an empty vote shows
        // no header at all. The insert goes into voteInfo.list itself, because mList refers to
        // that list.
        if(mList == null) mList = new ArrayList<>();
        if(mList.size() > 0) {
            VoteInfoItem infoItem = new VoteInfoItem();
            infoItem.itemType = 0;
            mList.add(0,infoItem);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置 子项 View
     * @param voteItem
     */
    public void setItemView(VoteDetailsItemBean voteItem) {
        if(mList == null) return;
        int index = 0;
        // Searches for the entry whose signUpid matches and copies only its vote flag and count
        // onto it.
        for(int i = 0,c = mList.size();i < c;i++) {
            VoteInfoItem infoItem = mList.get(i);
            if(TextUtils.equals(infoItem.signUpid,voteItem.signUpid)) {
                reSetItem(infoItem,voteItem);
                index = i;
                break;
            }
        }

        // If no row matches, index stays 0 and only the header is redrawn.
        notifyItemChanged(index);
    }

    /**
     * 设置 头部 投票数
     */
    public void setHeadNumberView(String voteNumber) {
        if(mData != null) {
            // The new total is stored on mData because the header binding reads num from there.
            // Row 0 is refreshed only when the list exists and has a header.
            mData.num = voteNumber;
        }
        if(mList != null && mList.size() > 0) {
            notifyItemChanged(0);
        }
    }

    /**
     * 添加  数据
     * @param infoBean
     */
    public void addData(VoteInfo infoBean) {
        if(infoBean == null) return;
        List<VoteInfoItem> list = infoBean.list;
        // Empty or missing pages are ignored. New entries are appended after existing ones without
        // a second header, so setData must have set mList first.
        if(list == null || list.size() <= 0) return;
        mList.addAll(list);
        mData = infoBean;
        notifyDataSetChanged();
    }

    /**
     * 重置 item
     * @param infoItem
     * @param voteItem
     */
    private void reSetItem(VoteInfoItem infoItem, VoteDetailsItemBean voteItem) {
        infoItem.isVote = voteItem.isVote;
        infoItem.cnt = voteItem.cnt;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The view type is the item's itemType: 0 inflates the header layout and any other value
        // the entry layout.
        if(viewType == 0) {
            view = View.inflate(mContext, R.layout.item_vote_details_title,null);
        }else {
            view = View.inflate(mContext,R.layout.item_vote_details,null);

        }
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        VoteInfoItem item = mList.get(position);
        // Entry rows only; header rows are filled by upOrDown below.
        if(1 == item.itemType) {
            GlideUtil.loadImageRoundCrop(mContext,item.img,holder.iv,4f);
            holder.titleTv.setText(item.name);
            holder.schoolTv.setText(item.orgName);
            holder.numberTv.setText(item.cnt + "票");

            // When isOver is "0", the button reads 投票 and is clickable while isVote is "0";
            // otherwise it shows 已投票 in grey. For any other isOver, it shows the closed label,
            // switched to 已投票 when isVote is "1", and clicks are disabled.
            if(TextUtils.equals("0",mData.isOver)) {
                if(TextUtils.equals("0",item.isVote)) {
                    holder.btn.setTextColor(Utils.getAppResources().getColor(R.color.white));
                    mButtonIconUtil.addButtonIcon(holder.btn,R.mipmap.vote_star,"投票");
                    holder.btn.setBackgroundResource(R.drawable.ripple_ff5_bg);
                    holder.btn.setClickable(true);
                } else {
                    mButtonIconUtil.addButtonIcon(holder.btn,0,"已投票");
                    holder.btn.setBackgroundResource(R.drawable.radius_ccc_bg);
                    holder.btn.setTextColor(Utils.getAppResources().getColor(R.color.white));
                }
            }else {
                mButtonIconUtil.addButtonIcon(holder.btn,0,"投票已截止");
                if(TextUtils.equals("1",item.isVote)) {
                    mButtonIconUtil.addButtonIcon(holder.btn,0,"已投票");
                }
                holder.btn.setBackgroundResource(R.drawable.radius_ccc_bg);
                holder.btn.setTextColor(Utils.getAppResources().getColor(R.color.white));
                holder.btn.setClickable(false);
            }

            holder.btn.setOnClickListener(v -> {
                // The vote flag and closed state are rechecked at tap time, so a tapped entry that
                // has already voted or a closed vote sends nothing.
                if(TextUtils.equals("1",item.isVote)) return;
                if(TextUtils.equals("1",mData.isOver)) return;
                if(mItemClickListener != null) {
                    mItemClickListener.onStarClickListener(position,item);
                }
            });

            // Tapping the card body opens the entry's detail screen by signUpid, regardless of
            // vote state.
            holder.mCl.setOnClickListener(v -> {
                VoteDetailsItemActivity.gotoActivity(mContext,item.signUpid);
            });

            /**
             * 家长，不显示 投票按钮
             */
            if(mIsParent) {
                holder.btn.setVisibility(View.GONE);
            }else {
                holder.btn.setVisibility(View.VISIBLE);
            }
        }

        // Called for every row but returns at once for entries, so only the header is bound there.
        upOrDown(item,holder);
    }

    private void upOrDown(VoteInfoItem item, VH holder) {
        if(1 == item.itemType) return;

        // 当不是 家长 时才显示
        if(mIsParent) {
            holder.titleNumberTagTv.setVisibility(View.GONE);
            holder.titleNumberTv.setVisibility(View.GONE);
        }else {
            holder.titleNumberTagTv.setVisibility(View.VISIBLE);
            holder.titleNumberTv.setVisibility(View.VISIBLE);
        }

        holder.titleNameTv.setText(mData.title);
        holder.titleNumberTv.setText(mData.num);
        GlideUtil.loadImage(mContext,mData.bannerImg,R.mipmap.vote_details_bg,holder.titleIv);

        int mainColor = Utils.getAppResources().getColor(R.color.main_theme);
        int textColor = Utils.getAppResources().getColor(R.color.text_9_color);
        holder.titleDefTv.setTextColor(textColor);
        holder.titlePollTv.setTextColor(textColor);
        // Example: with orderType "0", the vote-count label takes the theme colour and shows the
        // down arrow. With "", the default label takes the theme colour and the count label shows
        // the neutral arrow.
        if(TextUtils.equals("0",mFactor.orderType)) {
            holder.titlePollTv.setTextColor(mainColor);
            holder.titlePollTv.setCompoundDrawables(null,null,down,null);
        }else if(TextUtils.equals("1",mFactor.orderType)) {
            holder.titlePollTv.setTextColor(mainColor);
            holder.titlePollTv.setCompoundDrawables(null,null,up,null);
        } else {
            holder.titleDefTv.setTextColor(mainColor);
            holder.titlePollTv.setTextColor(textColor);
            holder.titlePollTv.setCompoundDrawables(null,null,def,null);
        }


        holder.titleDefTv.setOnClickListener(v -> {
            // 默认排序 ,不排序
            mFactor.orderType = "";
            if(mItemClickListener != null) {
                mItemClickListener.onFactorListener();
            }
        });

        holder.titlePollTv.setOnClickListener(v -> {
            // Taps cycle the order: "" goes to "0", "0" to "1", and "1" back to "0". Any
            // unexpected value also goes to "0".
            if(TextUtils.equals("1",mFactor.orderType)) {
                mFactor.orderType = "0";
            }else if(TextUtils.equals("0",mFactor.orderType)) {
                mFactor.orderType = "1";
            } else {
                mFactor.orderType = "0";
            }
            if(mItemClickListener != null) {
                mItemClickListener.onFactorListener();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder and onBindViewHolder both branch on this value.
        return mList.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    VoteInfoItem infoItem = mList.get(position);
                    // The header spans 2 columns and each entry spans 1, so in a two-column grid
                    // the header fills the width and entries sit in pairs.
                    if(infoItem.itemType == 0) return 2;
                    return 1;
                }
            });
        }
    }

    /**
     * Both layouts share this holder. Lookups for ids missing from the inflated layout return
     * null, so binding touches only the fields that match the row's itemType.
     */
    class VH extends RecyclerView.ViewHolder {

        private final AppCompatImageView iv;
        private final AppCompatTextView titleTv;  // 标题
        private final AppCompatTextView schoolTv;  //学校
        private final AppCompatTextView numberTv;  //票数
        private final AppCompatButton btn;
        private final View mCl;

        // ------------- title -----------------
        private final AppCompatImageView titleIv;
        private final AppCompatTextView titleNameTv;

        private final AppCompatTextView titleDefTv;
        private final AppCompatTextView titlePollTv;

        private final AppCompatTextView titleNumberTagTv;
        private final AppCompatTextView titleNumberTv;

        public VH(View itemView) {
            super(itemView);
            titleIv = itemView.findViewById(R.id.item_title_vote_details_iv);
            titleNameTv = itemView.findViewById(R.id.item_title_vote_details_name_tv);
            titleDefTv = itemView.findViewById(R.id.item_title_vote_details_def_tv);
            titlePollTv = itemView.findViewById(R.id.item_title_vote_details_poll_tv);

            titleNumberTagTv = itemView.findViewById(R.id.item_title_vote_details_number_tag);
            titleNumberTv = itemView.findViewById(R.id.item_title_vote_details_number_tv);

            mCl = itemView.findViewById(R.id.item_vote_details_cl);
            iv =  itemView.findViewById(R.id.item_vote_details_iv);
            titleTv =  itemView.findViewById(R.id.item_vote_details_title);
            schoolTv =  itemView.findViewById(R.id.item_vote_details_school);
            numberTv =  itemView.findViewById(R.id.item_vote_details_number);
            btn =  itemView.findViewById(R.id.item_vote_details_btn);
        }
    }


    /**
     * onStarClickListener receives the adapter position, which counts the header, together with
     * the tapped entry. onFactorListener fires after mFactor.orderType has changed.
     */
    public interface ItemVoteClickListener {
        void onStarClickListener(int position,VoteInfoItem infoItem);
        void onFactorListener();
    }
}
