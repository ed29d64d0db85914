/*
 * Lists a watch's SOS or fence alerts page by page. onCreate checks the extras, picks the title
 * and adapter by type, zeroes the matching red-dot count, loads the first page and, for SOS,
 * clears the pending notification. Pull to refresh reloads page 0 and replaces the list, while
 * load-more asks for the next page and appends. isRefresh and the inherited pageNO, shared by both
 * paths and the callback, say which kind of load is in flight.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.adapter.MessageFenceAdapter;
import com.garnovo.flparent.students_watch.adapter.MessageHelpAdaper;
import com.garnovo.flparent.students_watch.api.WatchGeneralApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.MessageInfo;
import com.garnovo.flparent.students_watch.bean.WatchRedDotBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.adapter.SetRecyclerViewAdapter;
import com.garnovo.flparent.view.RefreshRecyclerView;
import com.garnovo.flparent.view.listener.PtrRefreshListener;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 手表消息列表：extra "dev" 为设备，"type" 为消息类型（sos_warn 求助消息，fence_warn 围栏消息）
 */
public class MessageActivity extends BaseActivity implements PtrRefreshListener {

    private Context context;

    private DevicesBean devicesBean;
    private String type;

    private RefreshRecyclerView recyclerView;
    private SetRecyclerViewAdapter<MessageInfo, ?> adapter;

    /**
     * True means the next result replaces the list, false means it is appended; it starts true so
     * the first load replaces.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_message);
        setBackListener();
        context = this;

        if (getIntentData()) {
            findView();
            initView();
            clearHotNum();
            loadData();
            // 求助推送的通知（id 12）已在本页显示
            if (WatchGeneralApi.MESSAGE_TYPE_sos_warn.equals(type)) {
                cancelNotification(12);
            }
        } else {
            SysUtil.showShortToast(this, "数据有误");
            finish();
        }
    }

    private boolean getIntentData() {
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            devicesBean = (DevicesBean) bundle.getSerializable("dev");
            type = bundle.getString("type", "");
        }
        return devicesBean != null && !ValidateUtil.isEmpty(type);
    }

    private void findView() {
        recyclerView = (RefreshRecyclerView) findViewById(R.id.watch_message_recyclerView);
    }

    private void initView() {
        // Only fence_warn selects the fence adapter; any other type, not just sos_warn, gets the
        // help adapter and title.
        if (WatchGeneralApi.MESSAGE_TYPE_fence_warn.equals(type)) {
            setDefinedTitle("围栏消息");
            adapter = new MessageFenceAdapter();
        } else {
            setDefinedTitle("求助消息");
            adapter = new MessageHelpAdaper(this);
        }
        recyclerView.setMode(PtrFrameLayout.Mode.REFRESH);
        // A one-column vertical staggered grid lays items out as a plain vertical list.
        recyclerView.getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPtrRefreshListener(this);
    }

    /**
     * 打开本页即算看过，清掉对应的小红点
     */
    private void clearHotNum() {
        // When the application holds no current red-dot record nothing is cleared.
        WatchRedDotBean redDotBean = mApplication.getCurrentWatchRedDot();
        if (redDotBean != null) {
            if (WatchGeneralApi.MESSAGE_TYPE_fence_warn.equals(type)) {
                redDotBean.setFenceNum(0);
            } else {
                redDotBean.setHelpNum(0);
            }
        }
    }

    private void loadData() {
        showProgress();
        WatchGeneralApi.loadMessageList(this, recyclerView, devicesBean.getId(), type, pageNO, pageSize, new WatchHttpCallBack<List<MessageInfo>>() {
            @Override
            public void onSuccess(WatchResponse response, List<MessageInfo> data) {
                if (isRefresh) {
                    adapter.replaceAll(data);
                } else {
                    adapter.addAll(data);
                }
                recyclerView.refreshComplete2();
                // The total item count and this page's size, with null data counted as 0, go to
                // the base class's mYRecyclerViewMode together with the load kind.
                mYRecyclerViewMode(isRefresh, recyclerView, adapter.getItemCount(), data == null ? 0 : data.size());
                closeProgress();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                // A failed load-more rolls the page back: if page 2 fails, pageNO returns to 1 so
                // the next load-more asks for 2 again; a failed refresh keeps page 0 and the old
                // list.
                if (!isRefresh) {
                    pageNO--;
                }
                recyclerView.refreshComplete2();
                closeProgress();
                SysUtil.showLongToast(context, msg);
            }
        });
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        isRefresh = true;
        // Pages count from 0, so a refresh always asks for the first page.
        pageNO = 0;
        loadData();
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        isRefresh = false;
        // Incremented before the request; after a refresh, two load-mores ask for pages 1 and 2.
        pageNO++;
        loadData();
    }
}
