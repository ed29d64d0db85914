/*
 * Lets the user pick one of three watch location modes and shows which one is active. Each onStart
 * turns all three indicators off. It then fetches the device's attributes from the server, stores
 * them in the application-wide watch device, and lights the indicator that matches
 * stopMode.status. Picking mode 0 or 1 sends that status to the server and updates the cached
 * stopMode. Picking the third option first makes sure an upload interval exists, then hands off to
 * SetLocateModeTime.
 */
package com.garnovo.flparent.students_watch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchGeneralApi;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.DevAttrInfo;
import com.garnovo.flparent.students_watch.bean.DevModeInfo;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.UpWatchInfoUtils;

import java.util.ArrayList;

/**
 * 设置定位模式
 */
public class SetLocateModeActivity extends BaseActivity {

    /**
     * The three indicator images, in the order mode 0, mode 1 and the third option; each shows
     * either watch_on or watch_off.
     */
    private ImageView mSetLocateModeSdIm;
    private ImageView mSetLocateModeZdIm;
    private ImageView mSetLocateModeQtIm;

    /**
     * Device read from the application in onStart and replaced after a successful fetch, so the
     * click handlers rely on onStart having run first.
     */
    private DevicesBean mWatchDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_locate_mode_activity);

        setTextViewText(R.id.title_text_tv, "定位模式");
        setBackListener(R.id.text_back);

        mSetLocateModeSdIm = (ImageView) findViewById(R.id.set_locate_mode_sd_im);
        mSetLocateModeZdIm = (ImageView) findViewById(R.id.set_locate_mode_zd_im);
        mSetLocateModeQtIm = (ImageView) findViewById(R.id.set_locate_mode_qt_im);

        findViewById(R.id.set_locate_mode_sd_ll).setOnClickListener(mClickListener);
        findViewById(R.id.set_locate_mode_zd_ll).setOnClickListener(mClickListener);
        findViewById(R.id.set_locate_mode_qt_ll).setOnClickListener(mClickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // All indicators start off so that only the one chosen by initUserData is lit after the
        // fetch. onStart also runs when returning from SetLocateModeTime, so a mode change made
        // there is redrawn here.
        mSetLocateModeSdIm.setBackgroundResource(R.drawable.watch_off);
        mSetLocateModeZdIm.setBackgroundResource(R.drawable.watch_off);
        mSetLocateModeQtIm.setBackgroundResource(R.drawable.watch_off);
        mWatchDev = mApplication.getWatchDev();
        getAllAttrDev(mWatchDev.getId());
    }


    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.set_locate_mode_sd_ll://实时
                    // setLoacteMode ignores its second argument and always sends an empty value.
                    setLoacteMode(0, null);
                    break;
                case R.id.set_locate_mode_zd_ll://智能
                    setLoacteMode(1, null);
                    break;
                case R.id.set_locate_mode_qt_ll://其他
                    // The third option does not change stopMode here; switching to it happens on
                    // SetLocateModeTime.
                    setDevUpdataTime();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * When an upload interval is already cached, the time screen opens at once. Otherwise 300
     * seconds is sent first, the value of the "5分钟" entry in SetLocateModeTime's interval list. It
     * is cached in the application device, and the screen opens only after success. On failure the
     * server message is toasted and the user stays here.
     */
    private void setDevUpdataTime() {
        String supload = mWatchDev.attrInfo.SUPLOAD;
        if(!TextUtils.isEmpty(supload)){
            openActivity(SetLocateModeTime.class);
        }else{
            showProgress();
            WatchHomeApi.setDevUpdataTime(SetLocateModeActivity.this, mSetLocateModeSdIm
                    , mWatchDev.getId(),"300"
                    , new WatchHttpCallBack<String>() {
                        @Override
                        public void onSuccess(WatchResponse response, String o) {
                            closeProgress();
                            mApplication.getWatchDev().attrInfo.SUPLOAD = "300";
                            openActivity(SetLocateModeTime.class);
                        }

                        @Override
                        public void onError(WatchResponse response, String msg) {
                            closeProgress();
                            SysUtil.showShortToast(SetLocateModeActivity.this, ""+msg);
                        }
                    });
        }
    }


    /**
     * Sends a request only when the chosen status differs from the cached stopMode.status, so
     * tapping the active mode does nothing. Example: cached status 1, tap mode 0 → request with
     * status 0 and value "", and on success only the mode-0 indicator is lit.
     */
    private void setLoacteMode(final int status, final String value) {
        DevModeInfo devModeInfo =  mWatchDev.attrInfo.stopMode;
        int dev_status = devModeInfo.status;
        if(dev_status != status){
            showProgress();
            DevModeInfo info = new DevModeInfo();
            info.status = status;
            info.value = "";
            WatchHomeApi.setSportModeWatch(SetLocateModeActivity.this, mSetLocateModeSdIm
                    , mWatchDev.getId(), info
                    , new WatchHttpCallBack<String>() {
                        @Override
                        public void onSuccess(WatchResponse response, String o) {
                            closeProgress();
                            mSetLocateModeSdIm.setBackgroundResource(R.drawable.watch_off);
                            mSetLocateModeZdIm.setBackgroundResource(R.drawable.watch_off);
                            mSetLocateModeQtIm.setBackgroundResource(R.drawable.watch_off);
                            if(status == 0){
                                mSetLocateModeSdIm.setBackgroundResource(R.drawable.watch_on);
                            }else if(1 == status){
                                mSetLocateModeZdIm.setBackgroundResource(R.drawable.watch_on);
                            }else{
                                mSetLocateModeQtIm.setBackgroundResource(R.drawable.watch_on);
                            }
                            // For modes 0 and 1 the cached stopMode is rewritten with an empty
                            // value and a new empty valueTimes list, so the cache holds no time
                            // slots afterwards.
                            if(status == 0 || 1 == status){
                                DevModeInfo stopModeInfo = mApplication.getWatchDev().attrInfo.stopMode;
                                stopModeInfo.status = status;
                                stopModeInfo.value = "";
                                stopModeInfo.valueTimes = new ArrayList<>();
                                mApplication.getWatchDev().attrInfo.stopMode = stopModeInfo;
                            }
                        }

                        @Override
                        public void onError(WatchResponse response, String msg) {
                            closeProgress();
                            SysUtil.showShortToast(SetLocateModeActivity.this, ""+msg);
                        }
                    });
        }
    }

    /**
     * Shows a progress indicator that both callbacks close. On error nothing is redrawn, so all
     * indicators stay off as onStart left them.
     */
    private void getAllAttrDev(String dev_id) {
        showProgress();
        WatchGeneralApi.getAllAttrDev(SetLocateModeActivity.this, mSetLocateModeSdIm, dev_id, new WatchHttpCallBack<DevAttrInfo>() {
            @Override
            public void onSuccess(WatchResponse response, DevAttrInfo data) {
                // Stores first and then re-reads, so mWatchDev and initUserData see the freshly
                // fetched attributes.
                UpWatchInfoUtils.setDevAttrInfo(mApplication, data);
                mWatchDev = mApplication.getWatchDev();
                closeProgress();
                initUserData();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                closeProgress();
            }
        });
    }
    private void initUserData() {
        // The status is compared as a string, and any value other than 0 or 1 lights the third
        // indicator. Because onStart cleared all three, exactly one is lit afterwards.
        String status = "" + mWatchDev.attrInfo.stopMode.status;
        if("0".equals(status)){
            mSetLocateModeSdIm.setBackgroundResource(R.drawable.watch_on);
        }else if("1".equals(status)){
            mSetLocateModeZdIm.setBackgroundResource(R.drawable.watch_on);
        }else{
            mSetLocateModeQtIm.setBackgroundResource(R.drawable.watch_on);
        }
    }
}
