/*
 * Shows the OA message tab, where messages can be opened, marked read or deleted one at a time or
 * by check-box selection. Every request goes through the base class's builders with an action
 * code, and onEventRunEnd switches on it: 0 loads a page of the list, 1 follows a delete, 2
 * follows a mark-read and 3 opens a detail. mItemMessageOABean carries the single message that a
 * click or row delete acted on, from the request to its response. The "已选" label counts the
 * checked rows and is reset whenever the selection is cleared.
 */
package com.garnovo.flparent.study.activity.Franmet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garnovo.flparent.R;
import com.garnovo.flparent.study.activity.MessageDetailActivity;
import com.garnovo.flparent.study.bean.BaseMessageOABean;
import com.garnovo.flparent.study.bean.MessageDetail;
import com.garnovo.flparent.study.bean.MessageOABean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * oa消息界面
 */
public class MessageOAFragment extends MessageOABaseFragment {
    /**
     * Set before a single-item delete or detail request and cleared when its response is handled;
     * action 3 is only requested after it is set.
     */
    private MessageOABean mItemMessageOABean = null;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.message_home_fragment_red_btn).setOnClickListener(mClickListener);
        view.findViewById(R.id.message_home_fragment_delete_btn).setOnClickListener(mClickListener);
        // Unlike the column tab, the list is loaded as soon as the view exists.
        getNewData();
    }

    @Override
    public void onEventRunEnd(int action, String json) {
        super.onEventRunEnd(action, json);
        if (fragment_message_prl.isRefreshing()) {
            fragment_message_prl.onRefreshComplete();
        }
        switch (action) {
            case 0:
                BaseMessageOABean mBaseMessageOABean = gson.fromJson(json, BaseMessageOABean.class);
                List<MessageOABean> mDataList = new ArrayList<MessageOABean>();
                // 是否为空
                if (!ValidateUtil.isEmpty(mBaseMessageOABean.data)) {
                    // backPageSize takes the server's total, which the base class's pull-up check
                    // compares with the row count.
                    backPageSize = mBaseMessageOABean.data.total;
                    mDataList.addAll(mBaseMessageOABean.data.data);
                    // Page 1 comes from getNewData and goes through addAllInfo; later pages go
                    // through addInfo.
                    if (pageNO == 1) {
                        mAdapter.addAllInfo(mDataList);
                    } else {
                        mAdapter.addInfo(mDataList);
                    }
                }
                break;
            case 1:
                // A single-item delete removes just that message. The list is then rebuilt from
                // the unchecked messages, which also drops the rows of a batch delete.
                if (mItemMessageOABean != null) {
                    mAdapter.datas.remove(mItemMessageOABean);
                    mItemMessageOABean = null;
                }
                List<MessageOABean> mMessageOABean = mAdapter.getCheckMessage(false);
                mAdapter.addAllInfo(mMessageOABean);
                break;
            case 2:
                List<MessageOABean> mDataList2 = mAdapter.datas;
                // Every checked message becomes read and unchecked, so the selection is gone and
                // the label goes back to plain "已选".
                for (int i = 0; i < mDataList2.size(); i++) {
                    MessageOABean bean = mDataList2.get(i);
                    if (bean.isCheck) {
                        bean.isread = "1";
                        bean.isCheck = false;
                    }
                }
                message_home_fragment_tv.setText("已选");
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                // The row is marked read locally before the detail screen opens, so it shows as
                // read on return.
                mItemMessageOABean.isread = "1";
                mAdapter.notifyDataSetChanged();
                mItemMessageOABean = null;
                MessageDetail mMessageDetail = gson.fromJson(json, MessageDetail.class);
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("data", mMessageDetail.data);
                intent.putExtra("baseUrl", mMessageDetail.baseUrl);
                startActivity(intent);
                break;
        }
        if (mAdapter.getCount() == 0) {
            showNoDataView(true);
        } else {
            showNoDataView(false);
        }
    }

    @Override
    public void onExceptionEolor(int action, String json) {
        super.onExceptionEolor(action, json);
        if (fragment_message_prl.isRefreshing()) {
            fragment_message_prl.onRefreshComplete();
        }
        if (mAdapter.getCount() == 0) {
            showNoDataView(true);
        } else {
            showNoDataView(false);
        }
    }

    @Override
    public void getNewData() {
        isRefresh = true;
        // The OA endpoint counts pages from 1.
        pageNO = 1;
        getMessageData();
        message_home_fragment_tv.setText("已选");
    }

    @Override
    public void getMoreData() {
        getMessageData();
    }

    @Override
    public void showButtonView(boolean isShow) {
        boolean isCanSet = isShow;
        if (isCanSet) {
            message_home_fragment_ll.setVisibility(View.VISIBLE);
            mActivity.message_home_tv.setVisibility(View.VISIBLE);
            mAdapter.showCheckBox(true);
            message_home_fragment_tv.setText("已选");
        } else {
            message_home_fragment_ll.setVisibility(View.GONE);
            mActivity.message_home_tv.setVisibility(View.GONE);
            mAdapter.showCheckBox(false);
        }
    }

    @Override
    public void onItemClick(MessageOABean mMessageOABean) {
        // While any rows are checked, a tap only updates the count; for example, two checked rows
        // show "已选2". With none checked, the tap opens the message's detail through action 3.
        List<MessageOABean> mMessageOABeans = mAdapter.getCheckMessage(true);
        if (mMessageOABeans != null && mMessageOABeans.size() > 0) {
            message_home_fragment_tv.setText("已选" + mMessageOABeans.size());
        } else {
            message_home_fragment_tv.setText("已选");
            mItemMessageOABean = mMessageOABean;
            getOAMessageDetail(3, mItemMessageOABean.id);
        }
    }

    @Override
    public void onItemClickDelete(MessageOABean mMessageOABean) {
        // Remembered so the action-1 response can remove this row from the adapter.
        this.mItemMessageOABean = mMessageOABean;
        deleteOAMessageDelete(1, this.mItemMessageOABean.id);
    }

    @Override
    public void onItemSetClick(MessageOABean mMessageOABean) {
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<MessageOABean> mMessageOABeans = mAdapter.getCheckMessage(true);
            String ids = "";
            // With nothing checked, neither button sends a request, and a toast asks for a
            // selection.
            if (mMessageOABeans != null && mMessageOABeans.size() > 0) {
                for (int i = 0; i < mMessageOABeans.size(); i++) {
                    MessageOABean mMessageOABean = mMessageOABeans.get(i);
                    // Each id gets a leading comma and substring(1) drops the first one; for
                    // example, ids 5 and 8 give ",5,8" and then "5,8".
                    ids += "," + mMessageOABean.id;
                }
                switch (v.getId()) {
                    case R.id.message_home_fragment_red_btn:
                        readOAMessageRead(2, ids.substring(1, ids.length()));
                        break;
                    case R.id.message_home_fragment_delete_btn:
                        deleteOAMessageDelete(1, ids.substring(1, ids.length()));
                        break;
                }
            } else {
                SysUtil.showShortToast(getActivity(), "请选择消息");
            }
        }
    };

}
