/*
 * Shows the column message tab using the base fragment's MessageAndOAAdapter and pull-to-refresh
 * listener. getNewData asks the column endpoint for page 1 through getWMData. The responses only
 * close the refresh indicator and set the empty view from the adapter's row count. showButtonView
 * switches the edit bar and the adapter's check boxes together.
 */
package com.garnovo.flparent.study.activity.Franmet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garnovo.flparent.R;
import com.garnovo.flparent.study.bean.MessageOABean;

/**
 * 栏目信息界面
 */
public class MessageEveryoneFragment extends MessageOABaseFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both bar buttons share mClickListener, which dispatches on the view id.
        view.findViewById(R.id.message_home_fragment_red_btn).setOnClickListener(mClickListener);
        view.findViewById(R.id.message_home_fragment_delete_btn).setOnClickListener(mClickListener);
        // No request is sent when the view is created, so the empty view reflects whatever the
        // shared adapter already holds.
        if (mAdapter.getCount() == 0) {
            showNoDataView(true);
        } else {
            showNoDataView(false);
        }
    }

    @Override
    public void onEventRunEnd(int action, String json) {
        // The response body is not read here, so the rows stay as the adapter has them.
        super.onEventRunEnd(action, json);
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
        // The column endpoint counts pages from 1.
        pageNO = 1;
        getWMData();
    }

    @Override
    public void getMoreData() {
        getWMData();
    }

    @Override
    public void showButtonView(boolean isShow) {
        // Unlike the notice tab, this tab follows isShow and shows or hides the row check boxes
        // with the bar.
        boolean isCanSet = isShow;
        if (isCanSet) {
            message_home_fragment_ll.setVisibility(View.VISIBLE);
            mActivity.message_home_tv.setVisibility(View.VISIBLE);
            mAdapter.showCheckBox(true);
        } else {
            message_home_fragment_ll.setVisibility(View.GONE);
            mActivity.message_home_tv.setVisibility(View.GONE);
            mAdapter.showCheckBox(false);
        }
    }

    @Override
    public void onItemClick(MessageOABean mMessageOABean) {

    }

    @Override
    public void onItemSetClick(MessageOABean mMessageOABean) {

    }

    @Override
    public void onItemClickDelete(MessageOABean mMessageOABean) {

    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.message_home_fragment_red_btn:
                    break;
                case R.id.message_home_fragment_delete_btn:
                    break;
            }
        }
    };
}
