/*
 * Edits the watch device's nickname. The field is prefilled from the device stored in the
 * application, with the cursor at the end. A non-empty trimmed name is sent with
 * WatchHomeApi.updateDevInfo, which takes the full profile, so every other field is passed
 * unchanged from the snapshot read in onCreate. On success the nickname is also written into the
 * stored device, and the screen returns RESULT_OK.
 */
package com.garnovo.flparent.students_watch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
import com.garnovo.flparent.utils.SysUtil;

/**
 * 修改设备昵称；成功后 RESULT_OK 返回
 */
public class UserSetNameActivity extends BaseActivity {

    private EditText mUserSetNameEt;
    /**
     * Snapshot of the stored device, taken once in onCreate; its other profile fields are resent
     * unchanged along with the new nickname.
     */
    private DevicesBean mWatchDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_user_set_name_activity);
        setTextViewText(R.id.title_text_tv, "设备昵称");
        setBackListener(R.id.text_back);

        mWatchDev = mApplication.getWatchDev();

        mUserSetNameEt = (EditText) findViewById(R.id.watch_user_set_name_et);
        findViewById(R.id.watch_user_set_name_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mUserSetNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    SysUtil.showShortToast(UserSetNameActivity.this, "请输入昵称");
                    return;
                }
                updateDevInfo(v, name);
            }
        });

        mUserSetNameEt.setText(mWatchDev.getNickname());
        // Places the cursor after the prefilled text; the length comes from the same nickname that
        // was just set.
        mUserSetNameEt.setSelection(mWatchDev.getNickname().length());
    }

    private void updateDevInfo(View touch, final String nickname) {
        showProgress();
        // The whole profile is sent together. Height, weight, sex, birth, qrcode, phone and
        // property go back as read from mWatchDev, and only the nickname changes.
        WatchHomeApi.updateDevInfo(this, touch, mWatchDev.getId(),
                mWatchDev.devProObj.height,
                mWatchDev.devProObj.weight,
                mWatchDev.devProObj.sexy,
                mWatchDev.devProObj.birth,
                mWatchDev.devProObj.qrcode,
                nickname,
                mWatchDev.getPhone(),
                mWatchDev.getProperty(),
                new WatchHttpCallBack<String>() {
                    @Override
                    public void onSuccess(WatchResponse response, String data) {
                        closeProgress();
                        // The device is read again from the application instead of using
                        // mWatchDev, then given the new nickname and stored back.
                        DevicesBean watchDev = mApplication.getWatchDev();
                        watchDev.setNickname(nickname);
                        mApplication.setWatchDev(watchDev);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(WatchResponse response, String msg) {
                        closeProgress();
                        SysUtil.showShortToast(UserSetNameActivity.this, "" + msg);
                    }
                });
    }
}
