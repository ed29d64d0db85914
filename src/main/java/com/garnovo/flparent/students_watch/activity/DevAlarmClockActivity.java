/*
 * Lists the watch's alarms with pull-to-refresh and lets the user switch alarms on or off, delete
 * them, add one, or open one for editing. Each time the screen starts, on each pull and on each
 * add request, the device attributes are fetched from the server and stored through
 * UpWatchInfoUtils, and the alarm list is taken from the application's watch device. The label of
 * mBtn0 doubles as the screen's mode: "管理" is normal mode and "删除" is delete mode, and the click
 * handlers and adapter callbacks branch on it. Status changes and deletions go back through
 * setAlarmColokInfo, which sends the remaining list and then replaces both the local list and the
 * cached attributes.
 */
package com.garnovo.flparent.students_watch.activity;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.adapter.DevAlarmClockAdapter;
import com.garnovo.flparent.students_watch.api.WatchGeneralApi;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.AlarmCockInfo;
import com.garnovo.flparent.students_watch.bean.DevAttrInfo;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.UpWatchInfoUtils;
import com.garnovo.flparent.utils.WatchUtils;
import com.garnovo.flparent.view.RefreshRecyclerView;
import com.garnovo.flparent.view.listener.PtrRefreshListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟界面
 */
public class DevAlarmClockActivity extends BaseActivity {
    private RefreshRecyclerView mDevAlarmClockRrv;
    private DevAlarmClockAdapter mAdapter;
    /**
     * Application's watch device as of the last successful fetch.
     */
    private DevicesBean mWatchDev;
    /**
     * Its label is the mode flag, "管理" for normal and "删除" for delete mode; it is also passed as
     * the view argument of the API calls.
     */
    private Button mBtn0;

    /**
     * Alarm list behind the adapter; the adapter callbacks use their position as an index into it,
     * and each successful setAlarmColokInfo replaces it with the list that was submitted.
     */
    private List<AlarmCockInfo> mAlarmReminds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_alarm_clock_activity);
        setTextViewText(R.id.title_text_tv, "宝贝闹钟");
        setBackListener(R.id.text_back);

        mBtn0 = (Button) findViewById(R.id.btn_0);
        Button mBtn1 = (Button) findViewById(R.id.btn_1);
        mBtn0.setVisibility(View.VISIBLE);
        mBtn1.setVisibility(View.VISIBLE);
        mBtn0.setOnClickListener(mClickListener0);
        mBtn1.setOnClickListener(mClickListener);

        mDevAlarmClockRrv = (RefreshRecyclerView) findViewById(R.id.dev_alarm_clock_rrv);
        // Sets the refresh mode to REFRESH; the load-more callback below has no body.
        mDevAlarmClockRrv.setMode(PtrFrameLayout.Mode.REFRESH);
        // One span with orientation 1 (vertical), so the staggered grid lays the alarms out as a
        // single-column list.
        mDevAlarmClockRrv.getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        mDevAlarmClockRrv.setOnPtrRefreshListener(new PtrRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the whole list from the server, which also drops any delete-mode
                // selection and resets the button to "管理".
                getAllAttrDev();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here reloads the list every time the screen becomes visible again, for example
        // after returning from DevSetAlarmClockActivity, so saved edits appear without a manual
        // pull.
        getAllAttrDev();
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.but_reload:
                    getAllAttrDev();
                    break;
                case R.id.btn_1: //新建闹钟
                    // Fetches first so the five-alarm limit is checked against the list currently
                    // stored on the server.
                    getAllAttrDev_Add();
                    break;
            }
        }
    };

    /**
     * Manage/delete button. In normal mode it enters delete mode by flagging every alarm isDel = 1
     * with none selected; in delete mode it submits if at least one alarm is selected, and
     * otherwise returns to normal mode with all flags cleared.
     */
    View.OnClickListener mClickListener0 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAlarmReminds == null) {
                return;
            }
            String trim = mBtn0.getText().toString().trim();
            // Any label other than "管理" is treated as delete mode.
            if (!"管理".equals(trim)) {
                boolean isSelected = false;
                int i = 0;
                // Reads mAlarmReminds, which is only set once a fetch has succeeded.
                for (; i < mAlarmReminds.size(); i++) {
                    AlarmCockInfo info = mAlarmReminds.get(i);
                    if (1 == info.getIsSelected()) {
                        isSelected = true;
                        break;
                    }
                }
                if (isSelected) { //设置闹钟的状态
                    // Selected alarms are the ones to delete: setAlarmColokInfo leaves them out of
                    // the list it sends.
                    setAlarmColokInfo(mAlarmReminds);
                } else {
                    // Nothing selected, so delete mode is left without any request.
                    mBtn0.setText("管理");
                    for (i = 0; i < mAlarmReminds.size(); i++) {
                        AlarmCockInfo info = mAlarmReminds.get(i);
                        info.isDel = 0;
                        info.setIsSelected(0);
                        mAlarmReminds.set(i, info);
                    }
                    initData(mAlarmReminds);
                }
            } else {
                mBtn0.setText("删除");
                for (int i = 0; i < mAlarmReminds.size(); i++) {
                    AlarmCockInfo info = mAlarmReminds.get(i);
                    info.isDel = 1;
                    info.setIsSelected(0);
                    mAlarmReminds.set(i, info);
                }
                initData(mAlarmReminds);
            }
        }
    };

    /**
     * The adapter is built on the first call, with mDevAlarmClockListener as its callback, and
     * reused afterwards; every call passes the whole list through WatchUtils.sortList before
     * replaceAll.
     */
    private void initData(List<AlarmCockInfo> data) {
        data = WatchUtils.sortList(data);
        if (mAdapter == null) {
            mAdapter = new DevAlarmClockAdapter(mDevAlarmClockListener);
            mAdapter.replaceAll(data);
            mDevAlarmClockRrv.setAdapter(mAdapter);
        } else {
            mAdapter.replaceAll(data);
        }
        mDevAlarmClockRrv.checkData();
    }

    /**
     * Same fetch as getAllAttrDev, but after refreshing it either shows a toast when five or more
     * alarms exist or opens DevSetAlarmClockActivity with position -1, which that screen reads as
     * a new alarm. Example: four alarms on the server open the editor; five only show the toast.
     */
    private void getAllAttrDev_Add() {
        showProgress();
        WatchGeneralApi.getAllAttrDev(this, mBtn0, mApplication.getWatchDev().getId(), new WatchHttpCallBack<DevAttrInfo>() {
            @Override
            public void onSuccess(WatchResponse res, DevAttrInfo data) {
                mDevAlarmClockRrv.refreshComplete2();
                UpWatchInfoUtils.setDevAttrInfo(mApplication, data);
                mWatchDev = mApplication.getWatchDev();
                closeProgress();
                mAlarmReminds = mWatchDev.attrInfo.alarmReminds;

                // Clears the selection and delete flags on every alarm so a freshly fetched list
                // always starts in normal mode, matching the "管理" label set below.
                for (int i = 0; i < mAlarmReminds.size(); i++) {
                    mAlarmReminds.get(i).setIsSelected(0);
                    mAlarmReminds.get(i).isDel = 0;
                }
                mBtn0.setText("管理");

                initData(mAlarmReminds);
                if (mAlarmReminds.size() >= 5) { //控制闹钟的个数
                    SysUtil.showShortToast(DevAlarmClockActivity.this, "闹钟最多只能添加5个");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", -1);
                    openActivity(DevSetAlarmClockActivity.class, bundle);
                }
            }

            @Override
            public void onError(WatchResponse res, String msg) {
                // Both callbacks end the refresh and close the progress indicator, so neither is
                // left running after a failed request.
                mDevAlarmClockRrv.refreshComplete2();
                closeProgress();
            }
        });
    }

    private void getAllAttrDev() {
        showProgress();
        WatchGeneralApi.getAllAttrDev(this, mBtn0, mApplication.getWatchDev().getId(), new WatchHttpCallBack<DevAttrInfo>() {
            @Override
            public void onSuccess(WatchResponse res, DevAttrInfo data) {
                mDevAlarmClockRrv.refreshComplete2();
                UpWatchInfoUtils.setDevAttrInfo(mApplication, data);
                mWatchDev = mApplication.getWatchDev();
                closeProgress();
                mAlarmReminds = mWatchDev.attrInfo.alarmReminds;

                // Same reset as in getAllAttrDev_Add: fresh data always starts in normal mode with
                // nothing selected.
                for (int i = 0; i < mAlarmReminds.size(); i++) {
                    mAlarmReminds.get(i).setIsSelected(0);
                    mAlarmReminds.get(i).isDel = 0;
                }
                mBtn0.setText("管理");

                initData(mAlarmReminds);
            }

            @Override
            public void onError(WatchResponse res, String msg) {
                mDevAlarmClockRrv.refreshComplete2();
                closeProgress();
            }
        });
    }

    /**
     * Adapter callbacks; each position is used directly as an index into mAlarmReminds.
     */
    DevAlarmClockAdapter.DevAlarmClockListener mDevAlarmClockListener = new DevAlarmClockAdapter.DevAlarmClockListener() {
        @Override
        public void clickImageListener(int position) {
            if (mBtn0.getText().toString().trim().equals("删除")) { //删除
                clickDelListener(position);
            } else { //设置开关
                // Normal mode: status 1 becomes 0 and any other value becomes 1, then the whole
                // list is submitted at once.
                AlarmCockInfo info = mAlarmReminds.get(position);
                if (1 == info.status) {
                    info.status = 0;
                } else {
                    info.status = 1;
                }
                mAlarmReminds.set(position, info);
                setAlarmColokInfo(mAlarmReminds);
            }
        }

        @Override
        public void clickDelListener(int position) { //选择删除的
            // Toggles this alarm's selection and marks it isDel = 1, then redraws; nothing is sent
            // until the delete button is pressed again.
            AlarmCockInfo info = mAlarmReminds.get(position);
            if (1 == info.getIsSelected()) {
                info.setIsSelected(0);
            } else {
                info.setIsSelected(1);
            }
            info.isDel = 1;
            mAlarmReminds.set(position, info);
            initData(mAlarmReminds);
        }

        @Override
        public void clickItemListener(int position) { //点击item跳设置
            if (mBtn0.getText().toString().trim().equals("删除")) { //删除
                clickDelListener(position);
            } else {
                // Returns the list to normal mode before opening the editor, so it is not still in
                // delete mode when the user comes back.
                mBtn0.setText("管理");
                for (int i = 0; i < mAlarmReminds.size(); i++) {
                    AlarmCockInfo info = mAlarmReminds.get(i);
                    info.isDel = 0;
                    info.setIsSelected(0);
                    mAlarmReminds.set(i, info);
                }
                initData(mAlarmReminds);
                //设置闹钟
                Bundle bundle = new Bundle();
                // The editor looks up the alarm at this index in
                // mApplication.getWatchDev().attrInfo.alarmReminds, the list mAlarmReminds was
                // read from.
                bundle.putInt("position", position);
                openActivity(DevSetAlarmClockActivity.class, bundle);
            }
        }
    };

    /**
     * 提交闹钟列表：删除选中的，打开关闭等
     */
    private void setAlarmColokInfo(List<AlarmCockInfo> info) {
        showProgress();
        // Deletion works by omission: only unselected alarms are kept, with their flags reset.
        // Example: three alarms with the second selected send two alarms, the first and the third.
        final List<AlarmCockInfo> infoList = new ArrayList<>();
        AlarmCockInfo cockInfo;
        for (int i = 0; i < info.size(); i++) {
            cockInfo = info.get(i);
            if (0 == cockInfo.getIsSelected()) {
                cockInfo.isDel = 0;
                cockInfo.setIsSelected(0);
                infoList.add(cockInfo);
            }
        }
        // Sends the full remaining list, not just the changed entries.
        WatchHomeApi.setAlarmColokInfo(this, mBtn0, mApplication.getWatchDev().getId(), infoList, new WatchHttpCallBack<String>() {
            @Override
            public void onSuccess(WatchResponse res, String data) {
                closeProgress();
                // The submitted list becomes both the local list and the cached device attributes,
                // as objects and as JSON in ALARM_REMIND, so readers of attrInfo see the change
                // without another fetch.
                mAlarmReminds = infoList;
                mBtn0.setText("管理");

                DevAttrInfo attrInfo = mApplication.getWatchDev().attrInfo;
                attrInfo.alarmReminds = infoList;
                attrInfo.ALARM_REMIND = GsonUtil.toJson(infoList);
                mApplication.getWatchDev().attrInfo = attrInfo;

                initData(mAlarmReminds);
            }

            @Override
            public void onError(WatchResponse res, String msg) {
                // "" + msg turns a null message into the text "null" instead of passing null to
                // the toast.
                SysUtil.showShortToast(DevAlarmClockActivity.this, "" + msg);
                closeProgress();
            }
        });
    }
}
