/*
 * Binds MessageOABean rows into list items that show an unread dot, a one-character type avatar,
 * the title, the sender and the formatted send time, each with a swipe menu holding a delete view.
 * The adapter keeps its own reference to the row list in datas, which addInfo, showCheckBox and
 * getCheckMessage read or change. It also keeps a showCheckBox flag that convert reads on every
 * bind. Switching check mode clears every row's isCheck, and tapping a row in check mode flips
 * that row's isCheck, so getCheckMessage afterwards returns the current selection. Taps and delete
 * taps go to the OnMessageItemClickListener given at construction.
 */
package com.garnovo.flparent.study.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.study.bean.MessageOABean;
import com.garnovo.flparent.study.callBack.OnMessageItemClickListener;
import com.garnovo.flparent.utils.TimeUtils;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.media.MediaUtils;
import com.garnovo.flparent.view.CircleImageView;
import com.garnovo.flparent.view.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageAndOAAdapter extends CommonAdapter<MessageOABean> {
    /**
     * Same list object handed to the base adapter at construction; public, so callers can read the
     * rows directly.
     */
    public List<MessageOABean> datas;
    private Context mContext;
    /**
     * Called on every row tap and delete tap with no null check, so it must be non-null.
     */
    private OnMessageItemClickListener mListener;
    /**
     * True while rows show the selection box; binding also disables swiping while it is set, so a
     * row can't be slid open to its delete view during selection.
     */
    private boolean showCheckBox = false;

    public MessageAndOAAdapter(Context context, List<MessageOABean> datas, int layoutId, OnMessageItemClickListener listener) {
        super(context, datas, layoutId);
        this.mContext = context;
        this.datas = datas;
        this.mListener = listener;
    }

    /**
     * Goes through the base adapter's addAllData, which refills this same list, so the datas field
     * stays the rows on screen.
     */
    public void addAllInfo(List<MessageOABean> datas) {
        addAllData(datas);
    }

    /**
     * Appends a page of rows. With no list yet it adopts the given list object itself rather than
     * copying it; otherwise it adds all of its items to datas. Either way the list is then
     * redrawn.
     */
    public void addInfo(List<MessageOABean> datas) {
        if (this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void showCheckBox(boolean isShow) {
        // With no rows it returns before touching showCheckBox, so asking for check mode on an
        // empty list leaves the mode as it was.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        this.showCheckBox = isShow;
        // Every row starts unselected, whether the mode is being turned on or off.
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).isCheck = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list, empty when there are no rows, holding in list order the rows whose
     * selection state equals isCheck.
     */
    public List<MessageOABean> getCheckMessage(boolean isCheck) {
        List<MessageOABean> beanList = new ArrayList<>();
        if (datas == null || datas.size() <= 0) {
            return beanList;
        }
        for (int i = 0; i < datas.size(); i++) {
            MessageOABean messageOABean = datas.get(i);
            // Comparing the string forms amounts to isCheck == messageOABean.isCheck; for example,
            // true matches only selected rows and false only unselected ones.
            if (TextUtils.equals("" + isCheck, "" + messageOABean.isCheck)) {
                beanList.add(messageOABean);
            }
        }
        return beanList;
    }

    @Override
    public void convert(final ViewHolder holder, MessageOABean item) {
        final TextView item_oa_point_tv = (TextView) holder.getView(R.id.item_oa_point_tv);
        final CircleImageView item_oa_message_cv = (CircleImageView) holder.getView(R.id.item_oa_message_cv);
        final TextView item_oa_message_content_tv = (TextView) holder.getView(R.id.item_oa_message_content_tv);
        final TextView item_oa_message_name_tv = (TextView) holder.getView(R.id.item_oa_message_name_tv);
        final TextView item_oa_message_time_tv = (TextView) holder.getView(R.id.item_oa_message_time_tv);
        final View item_oa_message_ll = holder.getView(R.id.item_oa_message_ll);
        final ImageView item_oa_message_cb = (ImageView) holder.getView(R.id.item_oa_message_cb);
        final View item_oa_message_cb_rl = holder.getView(R.id.item_oa_message_cb_rl);
        SwipeMenuLayout item_oa_sl = (SwipeMenuLayout) holder.getView(R.id.item_oa_sl);

        final View item_oa_message_delete_tv = holder.getView(R.id.item_oa_message_delete_tv);

        String isread = item.isread;
        // The dot shows only for the exact string "0"; null or any other value hides it.
        if ("0".equals(isread)) {
            item_oa_point_tv.setVisibility(View.VISIBLE);
        } else {
            item_oa_point_tv.setVisibility(View.GONE);
        }
        // Both branches set visibility and swipe because recycled item views keep the previous
        // row's state.
        if (showCheckBox) {
            item_oa_message_cb_rl.setVisibility(View.VISIBLE);
            item_oa_sl.setSwipeEnable(false);
        } else {
            item_oa_message_cb_rl.setVisibility(View.GONE);
            item_oa_sl.setSwipeEnable(true);
        }

        // message_check_0 is the checked drawable and message_check_1 the unchecked one, matching
        // the click handler below.
        if (item.isCheck) {
            item_oa_message_cb.setBackgroundResource(R.drawable.message_check_0);
        } else {
            item_oa_message_cb.setBackgroundResource(R.drawable.message_check_1);
        }

        String msgType = item.msgType;
        // Null or empty types fall back to type 1. Codes outside the switch, such as 5, keep the
        // initial label set just below, the same one type 1 gets.
        if (TextUtils.isEmpty(msgType)) {
            msgType = "1";
        }
        String name = "培";
        switch (msgType) {

            case "1":
                name = "培"; // 培优通知
                break;
            case "2":
                name = "评"; // 评语评价
                break;
            case "3":
                name = "邮"; // 邮箱
                break;
            case "4":
                name = "告"; // 告知单
                break;
            case "8":
                name = "教"; // 教育云DU消息
                break;
        }
        // The type label chosen above is the only input to the avatar that changes from row to
        // row.
        MediaUtils.displayImageHeadicon(mContext, item_oa_message_cv, name, name, "");

        item_oa_message_content_tv.setText(item.msgTitle);
        item_oa_message_name_tv.setText("发布人: " + item.msgFromName);
        String simpleDateFormat = TimeUtils.getOATimeToStr(item.sendTime);
        item_oa_message_time_tv.setText(simpleDateFormat);
        // Closes any swipe menu left open on a recycled view.
        item_oa_sl.smoothClose();
        if (!TextUtils.isEmpty(item.publisher)) {
        }
        item_oa_message_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box area's visibility stands in for check mode here, and the icon is updated
                // directly instead of re-binding the list.
                if (item_oa_message_cb_rl.getVisibility() == View.VISIBLE) {
                    item.isCheck = !item.isCheck;
                    if (item.isCheck) {
                        item_oa_message_cb.setBackgroundResource(R.drawable.message_check_0);
                    } else {
                        item_oa_message_cb.setBackgroundResource(R.drawable.message_check_1);
                    }
                }
                // The listener hears about every tap; in check mode isCheck has already been
                // flipped by then.
                mListener.onItemClick(item);
            }
        });
        item_oa_message_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClickDelete(item);
            }
        });
    }


}
