/*
 * Base for the message tabs: it inflates the shared list layout, binds the pull-to-refresh list,
 * empty view and edit bar, and builds a MessageAndOAAdapter that reports row clicks back to the
 * fragment itself. Subclasses provide getNewData and getMoreData. This class supplies the request
 * builders, which send the page and filters through pushEvent or pushEventGet, with the answers
 * arriving in onEventRunEnd or onExceptionEolor under the action code given. Pull-down reloads
 * from the start, pull-up advances pageNO while backPageSize allows, and the empty-view button
 * retries getNewData.
 */
package com.garnovo.flparent.study.activity.Franmet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFrament;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.activity.MessageOAActivity;
import com.garnovo.flparent.study.adapter.MessageAndOAAdapter;
import com.garnovo.flparent.study.bean.MessageOABean;
import com.garnovo.flparent.study.callBack.MessageCallBack;
import com.garnovo.flparent.study.callBack.OnMessageItemClickListener;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageOABaseFragment extends BaseFrament
        implements MessageCallBack, OnMessageItemClickListener {
    /**
     * These public fields are filled in onViewCreated, so subclasses may use them only after
     * calling super.onViewCreated.
     */
    public PullToRefreshListView fragment_message_prl;
    public View no_data_rl;
    public MessageAndOAAdapter mAdapter;
    public MessageOAActivity mActivity;
    public View message_home_fragment_ll;
    public TextView message_home_fragment_tv;
    public boolean isRefresh = true;
    /**
     * Local user read at view creation; while it is null getMessageData sends no request.
     */
    private StudentBean mStudentBean;
    /**
     * Backing list handed to the adapter when it is created.
     */
    private List<MessageOABean> mDataList = new ArrayList<MessageOABean>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragment_message_prl = (PullToRefreshListView) view.findViewById(R.id.fragment_message_prl);
        no_data_rl = view.findViewById(R.id.no_data_rl);
        view.findViewById(R.id.no_data_tv_text_btn).setOnClickListener(mOnClickListener);
        message_home_fragment_ll = view.findViewById(R.id.message_home_fragment_ll);
        message_home_fragment_tv = (TextView) view.findViewById(R.id.message_home_fragment_tv);
        mStudentBean = initLocalUserInfo();
        fragment_message_prl.setMode(PullToRefreshBase.Mode.BOTH);
        // The fragment passes itself as the row click listener, so row taps end up in the
        // subclass's onItemClick, onItemSetClick and onItemClickDelete.
        mAdapter = new MessageAndOAAdapter(getActivity(), mDataList, R.layout.item_oa_message, this);
        fragment_message_prl.setOnRefreshListener(mOnRefreshListener);
        fragment_message_prl.setAdapter(mAdapter);
        // The host activity must be a MessageOAActivity or this cast fails; subclasses reach its
        // message_home_tv through this field.
        mActivity = (MessageOAActivity) getActivity();
    }


    @Override
    public void onEventRunEnd(int action, String json) {
        super.onEventRunEnd(action, json);
    }

    @Override
    public void onExceptionEolor(int action, String json) {
        super.onExceptionEolor(action, json);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            fragment_message_prl.setMode(PullToRefreshBase.Mode.BOTH);
            getNewData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageNO++;
            // backPageSize is set by the subclass from the server's total. For example, with a
            // total of 25 and 20 rows shown, 25 >= 20, so the next page is requested. Once the
            // rows outnumber backPageSize, the refresh closes after 200 ms and only pull-down
            // stays enabled.
            if (backPageSize >= mAdapter.getCount()) {
                getMoreData();
            } else {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment_message_prl.onRefreshComplete();
                        fragment_message_prl.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }, 200L);
            }
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Lets the user retry loading from the empty view.
                case R.id.no_data_tv_text_btn:
                    getNewData();
                    break;
            }
        }
    };

    /**
     * 获取消息列表
     */
    public void getMessageData() {
        // Without local user info there is no user id to send, so the user is told and no request
        // goes out.
        if (mStudentBean == null) {
            SysUtil.showShortToast(getActivity(), "数据有误");
            return;
        }
        Map<String, String> event = new HashMap<String, String>();
        event.put("page", String.valueOf(pageNO));
        event.put("userid", mStudentBean.FK_USERID);
        event.put("rows", "10");
        // Asks for 10 rows per page of message types 1 and 2; the answer comes back under action
        // 0.
        event.put("msgType", "1,2");
        pushEventGet(0, true, HttpURL.message_system_info_list, event);
    }

    /***
     * 获取最新通知,应用
     */
    public void getReceivedNotice() {
        Map<String, String> event = new HashMap<String, String>();
        // Takes userInfo and pageSize from the parent class rather than mStudentBean and a fixed
        // row count; the answer comes back under action 0.
        event.put("UserID", String.valueOf(userInfo.getFK_USERID()));
        event.put("PageNO", String.valueOf(pageNO));
        event.put("PageSize", String.valueOf(pageSize));
        pushEvent(0, true, HttpURL.HTTP_GetReceivedNotice, event);
    }

    /**
     * 获取最新栏目
     */
    public void getWMData() {
        Map<String, String> event = new HashMap<String, String>();
        event.put("page", String.valueOf(pageNO));
        event.put("rows", "10");
        // Sends only the page and a size of 10, with the answer under action 0.
        pushEventGet(0, true, HttpURL.message_notice_info_list, event);
    }

    /**
     * 删除消息
     *
     * @param ids
     */
    public void deleteOAMessageDelete(int what, String ids) {
        // ids is one id or a comma-joined list; the response returns to onEventRunEnd under the
        // caller's action code what.
        Map<String, String> event = new HashMap<String, String>();
        event.put("id", ids);
        pushEventGet(what, true, HttpURL.message_oa_delete, event);
    }

    /**
     * 栏目消息已读
     *
     * @param ids
     */
    public void readOAMessageRead(int what, String ids) {
        // Marks the given ids read, with the response reported under what.
        Map<String, String> event = new HashMap<String, String>();
        event.put("id", ids);
        pushEventGet(what, true, HttpURL.message_oa_read, event);
    }

    /**
     * 查询栏目消息详情
     *
     * @param ids
     */
    public void getOAMessageDetail(int what, String ids) {
        // Fetches one message's detail, with the response reported under what.
        Map<String, String> event = new HashMap<String, String>();
        event.put("id", ids);
        pushEventGet(what, true, HttpURL.message_oa_detail, event);
    }


    /**
     * 是否显示内容为空图片
     *
     * @param isExist
     */
    public void showNoDataView(boolean isExist) {
        if (isExist) {
            no_data_rl.setVisibility(View.VISIBLE);
        } else {
            no_data_rl.setVisibility(View.GONE);
        }
    }
}
