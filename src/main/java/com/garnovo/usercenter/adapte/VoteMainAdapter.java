/*
 * Lists published votes as cards, each showing publish time, image, title, and either start and
 * end times or an ended panel. setData replaces the list reference, addData appends pages, and
 * clear empties the list. Tapping a card opens the vote's detail screen unless the vote has not
 * started. The share button, hidden when isShare is "0", hands its item to the listener.
 */
package com.garnovo.usercenter.adapte;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.bean.VoteListItem;
import com.app.baselib.glide.GlideUtil;
import com.app.baselib.utils.Utils;
import com.garnovo.usercenter.R;
import com.garnovo.usercenter.vote.VoteDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 投票 适配器
 */
public class VoteMainAdapter extends RecyclerView.Adapter<VoteMainAdapter.VH> {

    private Context mContext;
    public List<VoteListItem> mList;
    private ItemClickListener mListener;

    public VoteMainAdapter(Context context,ItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setData(List<VoteListItem> list) {
        // Keeps the caller's list object itself, so later addData and clear change that same list.
        // A null list yields zero items.
        mList = list;
        notifyDataSetChanged();
    }

    public void addData(List<VoteListItem> list) {
        if(list == null || list.size() <= 0) return;
        // Lets addData work even when setData was never called or was given null.
        if(mList == null) mList = new ArrayList<>();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        if(mList == null) return;
        // No change is notified here; the view updates only when a later setData or addData calls
        // notifyDataSetChanged.
        mList.clear();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext,R.layout.item_vote_main,null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if(position == 0) {
            // Only the first card gets a 20dp top offset. Other positions reset the guideline to
            // 0, because holders are reused and would otherwise keep the offset.
            int mg = Utils.dip2px(20f);
            holder.gl.setGuidelineBegin(mg);
        }else {
            holder.gl.setGuidelineBegin(0);
        }

        VoteListItem item = mList.get(position);
        holder.timeTv.setText(item.publishTime);
        GlideUtil.loadImageRoundCrop(mContext,item.img,holder.iv,6f);
        holder.titleTv.setText(item.title);
        holder.startTimeTv.setText(item.voteStartTime);
        holder.endTimeTv.setText(item.voteEndTime);

        // isOver "0" or "-1" shows the start and end times; any other value shows the ended panel
        // instead.
        if(TextUtils.equals("0",item.isOver) || TextUtils.equals("-1",item.isOver)) {
            holder.startLl.setVisibility(View.VISIBLE);
            holder.endLl.setVisibility(View.VISIBLE);
            holder.overLl.setVisibility(View.GONE);
        }else {
            holder.startLl.setVisibility(View.GONE);
            holder.endLl.setVisibility(View.GONE);
            holder.overLl.setVisibility(View.VISIBLE);
        }

        holder.mCl.setOnClickListener(v -> {
            // A vote with isOver "-1" only shows a not-started toast. Every other vote opens the
            // detail screen by its id.
            if(TextUtils.equals("-1",item.isOver)) {
                Utils.showToast("投票未开始");
                return;
            }
            VoteDetailsActivity.gotoActivity(mContext,item.id);
        });

        // The share button is hidden only when isShare is exactly "0"; any other value, including
        // null, shows it.
        if(TextUtils.equals("0",item.isShare)) {
            holder.shareBtn.setVisibility(View.GONE);
        }else {
            holder.shareBtn.setVisibility(View.VISIBLE);
        }
        holder.shareBtn.setOnClickListener(v -> {
            if(mListener != null) {
                mListener.onItemClickListener(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the card's views once per inflated item so binding does not repeat lookups.
     */
    class VH extends RecyclerView.ViewHolder {

        private final AppCompatTextView timeTv;
        private final AppCompatImageView iv;
        private final AppCompatTextView titleTv;
        private final View startLl;
        private final View endLl;
        private final AppCompatTextView startTimeTv;
        private final AppCompatTextView endTimeTv;
        private final View overLl;
        private final AppCompatButton shareBtn;
        private final View mCl;
        private final Guideline gl;

        public VH(View itemView) {
            super(itemView);
            mCl = itemView.findViewById(R.id.item_vote_main_cl);
            gl = itemView.findViewById(R.id.item_vote_main_gl);
            timeTv = itemView.findViewById(R.id.item_vote_main_time);
            iv = itemView.findViewById(R.id.item_vote_main_iv);
            titleTv = itemView.findViewById(R.id.item_vote_main_title);
            startLl = itemView.findViewById(R.id.item_vote_main_start_ll);
            endLl = itemView.findViewById(R.id.item_vote_main_end_ll);
            startTimeTv = itemView.findViewById(R.id.item_vote_main_start_time);
            endTimeTv = itemView.findViewById(R.id.item_vote_main_end_time);
            overLl = itemView.findViewById(R.id.item_vote_main_over_ll);
            shareBtn = itemView.findViewById(R.id.item_vote_main_share);
        }
    }

    public interface ItemClickListener {
        void onItemClickListener(VoteListItem item);
    }
}
