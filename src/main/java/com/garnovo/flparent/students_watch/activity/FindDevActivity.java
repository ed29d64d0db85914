/*
 * Asks the current watch to be found, using two server requests. A button tap first checks that
 * the application has a watch device with an id, then queries its online status. Only a reply with
 * status 1 leads to the find request; any other status shows a not-online toast. A progress
 * indicator covers the status query but not the find request, which gives no feedback on success.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.api.WatchHomeFunctionApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.students_watch.bean.GeneralDeviceAttrBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;

/**
 * 寻找设备
 */
public class FindDevActivity extends BaseActivity {
    private Context context;
    private DevicesBean devicesBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_dev_activity);
        setTextViewText(R.id.title_text_tv, "寻找设备");
        setBackListener(R.id.text_back);
        context = this;
        devicesBean = mApplication.getWatchDev();

        findViewById(R.id.find_dev_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard covers both later requests, which read devicesBean.getId() without
                // checking it again.
                if (devicesBean == null || ValidateUtil.isEmpty(devicesBean.getId())) {
                    SysUtil.showShortToast(context, "数据有误");
                } else {
                    loadIsOnline();
                }
            }
        });
    }

    private void loadIsOnline() {
        showProgress();
        WatchHomeApi.loadDeviceIsOnline(this, 1, devicesBean.getId(), new WatchHttpCallBack<GeneralDeviceAttrBean>() {
            @Override
            public void onSuccess(WatchResponse response, GeneralDeviceAttrBean data) {
                // An empty response body ends the flow with no toast, but the progress indicator
                // is still closed below.
                if (!ValidateUtil.isEmpty(data)) {
                    // Every status other than 1 is treated as offline.
                    if (data.getOnlineStatusNum() == 1) {
                        findDevice();
                    } else {
                        SysUtil.showShortToast(context, "设备不在线");
                    }
                }
                closeProgress();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                closeProgress();
                SysUtil.showShortToast(context, msg);
            }

        });
    }

    private void findDevice() {
        // The long toast is the user's only sign that the find request went out, because its
        // success callback does nothing.
        SysUtil.showLongToast(context, "设备寻找中...");
        WatchHomeFunctionApi.findDevice(this, 2, devicesBean.getId(), new WatchHttpCallBack() {
            @Override
            public void onSuccess(WatchResponse response, Object data) {

            }

            @Override
            public void onError(WatchResponse response, String msg) {
                // Only failures reach the user, shown with the server's message.
                SysUtil.showShortToast(context, msg);
            }
        });
    }
}
