/*
 * convert fills each row from the bean and attaches three handlers that capture the holder's
 * position at bind time. The three listener fields are set independently and read only when a
 * click happens, so they may be set before or after the list is shown. When a listener is missing,
 * its action does nothing.
 */
package com.garnovo.flparent.study.adapter;

import android.content.Context;
import android.view.View;

import com.garnovo.flparent.R;
import com.garnovo.flparent.study.bean.HomeWorkSubjectListBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 最近作业列表: subject, title and publish time, an unread dot for ISREAD 0 and a delete action.
 * Taps, long taps and deletes are handed to the listeners with the row position.
 */
public class HomeWorkNearlyAdapter extends CommonAdapter<HomeWorkSubjectListBean> {

    private OnClickDeleteListener deleteListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public HomeWorkNearlyAdapter(Context context, List<HomeWorkSubjectListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HomeWorkSubjectListBean bean) {
        // Captured once per bind; every callback reports only this index, not the bean, so the
        // receiver must map it to its own data.
        final int position = holder.getPosition();
        holder.setText(R.id.tv_subject_name, bean.getSUBJECTNAME())
                .setText(R.id.tv_title, bean.getTITLE())
                .setText(R.id.tv_time, bean.getPUBLISHTIME());
        // ISREAD 0 shows the dot, and any other value, for example 1, hides it. Both states are
        // set explicitly on each bind rather than only the visible one.
        holder.getView(R.id.tv_have_new_message).setVisibility(bean.getISREAD() == 0 ? View.VISIBLE : View.GONE);
        View ll_content = holder.getView(R.id.ll_content);
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        ll_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true only when a listener exists consumes the long press. With no
                // listener, returning false lets the release also fire the normal click on
                // ll_content.
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                    return true;
                }
                return false;
            }
        });
        // Only reports the position; removing the item and refreshing the list are left to the
        // listener, since the adapter changes no data here.
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onClickDelete(position);
                }
            }
        });
    }

    public void setDeleteListener(OnClickDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnClickDeleteListener {
        void onClickDelete(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
