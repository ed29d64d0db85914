/*
 * Lists the guardians bound to the current watch device. A fetch runs on every onStart, from the
 * reload button and from the refresh listener. Each fetch parses every guardian's raw property
 * string into propertyObj, then hands the whole list to the adapter, which replaces its contents.
 * A null, empty or failed result shows the no-data view. Pull gestures on the list are set to mode
 * NONE.
 */
package com.garnovo.flparent.students_watch.activity;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.adapter.GuardiansAdapter;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.GuardianInfo;
import com.garnovo.flparent.students_watch.bean.WatchUserInfo;
import com.garnovo.flparent.view.RefreshRecyclerView;
import com.garnovo.flparent.view.listener.PtrRefreshListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 监护人
 */
public class GuardiansActivity extends BaseActivity {

    private RefreshRecyclerView mMessageHelpRv;

    private GuardiansAdapter mAdapter;
    private View mButReload;
    private View mDefaultNoData;

    private DevicesBean mWatchDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guardians_activity);
        setTextViewText(R.id.title_text_tv, "监护人");
        setBackListener(R.id.text_back);

        mDefaultNoData = findViewById(R.id.rl_default_no_data);
        mButReload = findViewById(R.id.but_reload);
        mButReload.setOnClickListener(mClickListener);

        mMessageHelpRv = (RefreshRecyclerView) findViewById(R.id.guardians_rrv);
        mMessageHelpRv.setMode(PtrFrameLayout.Mode.NONE);
        // A span count of 1 with vertical orientation makes the staggered grid a single-column
        // list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);//spanCount这个是瀑布流布局列数
        mMessageHelpRv.getRecyclerView().setLayoutManager(layoutManager);
        mMessageHelpRv.setOnPtrRefreshListener(mPtrRefreshListener);

        SQLManagement db = new SQLManagement(this);
        WatchUserInfo watchUserInfo = mApplication.getWatchUserInfo();
        mAdapter = new GuardiansAdapter(this, watchUserInfo, db);
        mMessageHelpRv.setAdapter(mAdapter);

        // The device must be set before onStart's first fetch, which reads its id.
        mWatchDev = mApplication.getWatchDev();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate reloads the list each time the screen comes
        // back to the foreground.
        getDevBindUserInfo();
    }

    // ========================================================================================================
    // 数据请求
    // ========================================================================================================
    private void getDevBindUserInfo() {
        showProgress();

        WatchHomeApi.getDevBindUserInfos(this,
                mButReload,
                mWatchDev.getId(), new WatchHttpCallBack<List<GuardianInfo>>() {

                    @Override
                    public void onSuccess(WatchResponse response, List<GuardianInfo> data) {
                        closeProgress();
                        // The view is hidden first and shown again only for null or empty data, so
                        // each response resets its state.
                        mDefaultNoData.setVisibility(View.GONE);
                        if (data == null || data.size() <= 0) {
                            mDefaultNoData.setVisibility(View.VISIBLE);
                        }
                        // A null list stops here and leaves the adapter's previous contents in
                        // place. An empty list still reaches replaceAll, which clears the list.
                        if (data == null) {
                            return;
                        }

                        int size = data.size();
                        for (int i = 0; i < size; i++) {
                            GuardianInfo info = data.get(i);

                            // Storing the parsed object on each item lets the detail screens read
                            // fields such as avatar from the serialized item without parsing
                            // again.
                            GuardianInfo.GuardianProperty propertyObj = info.jsonData(info.property);
                            data.get(i).propertyObj = propertyObj;
                        }

                        mAdapter.replaceAll(data);
                    }

                    @Override
                    public void onError(WatchResponse response, String msg) {
                        // On error the adapter keeps whatever it held, and the no-data view is
                        // made visible.
                        closeProgress();
                        mDefaultNoData.setVisibility(View.VISIBLE);
                    }

                });
    }

    // ========================================================================================================
    // 列表刷新加载数据
    // ========================================================================================================
    PtrRefreshListener mPtrRefreshListener = new PtrRefreshListener() {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Uses the same fetch as onStart and the reload button.
            getDevBindUserInfo();
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {

        }
    };

    // ========================================================================================================
    // 点击事件
    // ========================================================================================================
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.but_reload: {// 点击重新加载
                    getDevBindUserInfo();
                    break;
                }

            }
        }
    };

}
