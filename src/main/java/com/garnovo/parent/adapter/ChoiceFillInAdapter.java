/*
 * RecyclerView adapter that lists a form item's options with check icons and records the chosen
 * titles in that item's fieldAppValList. In single mode a tap clears every option's tag, marks the
 * tapped one and replaces the value list with its title. In multi mode a tap toggles the tag and
 * adds or removes the title. The option list is the item's own contentList, so tags set here
 * change that item directly. After each tap the whole list is redrawn and the listener is
 * notified.
 */
package com.garnovo.parent.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baselib.bean.ChoiceFillInBean;
import com.app.baselib.bean.FillInfoItem;
import com.app.baselib.utils.Utils;
import com.garnovo.parent.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceFillInAdapter extends RecyclerView.Adapter<ChoiceFillInAdapter.VH> {

    /**
     * Selects toggle behaviour and the multi-select icons; when false, only the tapped option
     * stays selected after a tap.
     */
    private boolean mIsMore = false;
    /**
     * The drawables are loaded once per adapter and reused for every row.
     */
    private Drawable mChoiceOneTrue = Utils.getAppResources().getDrawable(R.mipmap.select_true);
    private Drawable mChoiceOneFalse = Utils.getAppResources().getDrawable(R.mipmap.select_false);
    private Drawable mChoiceMoreTrue = Utils.getAppResources().getDrawable(R.mipmap.select_more_true);
    private Drawable mChoiceMoreFalse = Utils.getAppResources().getDrawable(R.mipmap.select_more_false);
    public List<ChoiceFillInBean> mList;
    private Context mContext;
    /**
     * Form item whose fieldAppValList receives the selected titles.
     */
    private FillInfoItem mBean;
    private InputDataChangeListener mListener;

    public ChoiceFillInAdapter(Context context, FillInfoItem bean, boolean isMore, InputDataChangeListener listener) {
        mBean = bean;
        mList = bean.contentList;
        mContext = context;
        mIsMore = isMore;
        mListener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(mContext, R.layout.item_choice_fill_in, null);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ChoiceFillInBean bean = mList.get(position);
        holder.tv.setText(bean.title);
        // The icon pair depends on the mode; the option's tag alone decides checked or unchecked.
        Drawable mTrue = mChoiceOneTrue;
        Drawable mFalse = mChoiceOneFalse;
        if (mIsMore) {
            mTrue = mChoiceMoreTrue;
            mFalse = mChoiceMoreFalse;
        }
        if (bean.tag) {
            holder.iv.setImageDrawable(mTrue);
        } else {
            holder.iv.setImageDrawable(mFalse);
        }

        // The listener captures this row's bean, and rebinding after notifyDataSetChanged replaces
        // it.
        holder.tv.setOnClickListener(view -> {
            if (mIsMore) {
                bean.tag = !bean.tag;
                if (mBean.fieldAppValList == null) {
                    mBean.fieldAppValList = new ArrayList<>();
                }
                // Finds the last index whose value equals the title, or -1 if absent; for example,
                // list [A, B] and title B give 1.
                int isSame = -1;
                for (int i = 0; i < mBean.fieldAppValList.size(); i++) {
                    if (TextUtils.equals(mBean.fieldAppValList.get(i), bean.title)) {
                        isSame = i;
                    }
                }
                // Keeps each title at most once: it is added only when absent, and one occurrence
                // is removed when untagged.
                if (bean.tag) {
                    if (isSame == -1) {
                        mBean.fieldAppValList.add(bean.title);
                    }
                } else {
                    if (isSame != -1) {
                        mBean.fieldAppValList.remove(isSame);
                    }
                }
            } else {
                // Clearing every tag first leaves only the tapped option marked; the value list
                // then holds just its title, for example [B] after tapping B.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).tag = false;
                }
                bean.tag = true;

                if (mBean.fieldAppValList == null) {
                    mBean.fieldAppValList = new ArrayList<>();
                }
                mBean.fieldAppValList.clear();
                mBean.fieldAppValList.add(bean.title);
            }
            // A full refresh is needed because single mode may have changed the icons of other
            // rows.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onChangeListener();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null option list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    class VH extends RecyclerView.ViewHolder {

        private final AppCompatTextView tv;
        private final AppCompatImageView iv;

        public VH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.item_choice_fill_in_tv);
            iv = itemView.findViewById(R.id.item_choice_fill_in_iv);
        }
    }

    /**
     * Notified after every tap, once the value list and tags are updated.
     */
    public interface InputDataChangeListener {
        void onChangeListener();
    }
}
