/*
 * Binds feedback entries to list rows through CommonAdapter.convert, choosing the signer text from
 * FEEDTYPE and filling the time and content from the bean; the StudentBean passed to the
 * constructor is held only to build the parent's signature.
 */
package com.garnovo.flparent.study.adapter;

import android.content.Context;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.bean.HelpMessageBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 意见反馈列表: the parent's own feedback (FEEDTYPE 0) is signed with the current student's
 * parent, every other entry is a reply from the school.
 */
public class HelpMessageAdapter extends CommonAdapter<HelpMessageBean> {

    /**
     * May be null; convert then signs the parent's own entries as 我 instead of NAME followed by
     * 家长.
     */
    private StudentBean userInfo;

    public HelpMessageAdapter(Context context, List<HelpMessageBean> datas, int layoutId, StudentBean userInfo) {
        super(context, datas, layoutId);
        this.userInfo = userInfo;
    }

    @Override
    public void convert(ViewHolder holder, HelpMessageBean bean) {
        String name;
        if (bean.getFEEDTYPE() == 0) {
            name = userInfo != null ? userInfo.getNAME() + "家长" : "我";
        } else {
            // Any FEEDTYPE other than 0, for example 1 or -1, gets this label.
            name = "回复";
        }
        holder.setText(R.id.tv_name, name)
                .setText(R.id.tv_time, bean.getCREATEDATE())
                .setText(R.id.tv_content, bean.getCONTENT());
    }
}
