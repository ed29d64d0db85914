/*
 * Lets the user change the name they go by on the current watch device. The entered text is
 * trimmed, and an empty value is rejected with a toast. Otherwise it is sent through
 * WatchHomeApi.setAppUserInfo with the id of the watch device stored in the application. On
 * success the progress indicator closes and the screen finishes; on failure the screen stays open
 * and shows the server message.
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
import com.garnovo.flparent.utils.SysUtil;

/**
 * 修改本人在当前设备上的昵称（与设备的关系名）
 */
public class ReviseNameActivity extends BaseActivity {

    /**
     * Holds the entered nickname; it is read only when the button is tapped.
     */
    private EditText mReviseNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revise_name_activity);
        setTextViewText(R.id.title_text_tv, "修改昵称");
        setBackListener(R.id.text_back);

        mReviseNameEt = (EditText) findViewById(R.id.revise_name_et);
        findViewById(R.id.revise_name_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mReviseNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    SysUtil.showShortToast(ReviseNameActivity.this, "请输入昵称");
                    return;
                }
                setAppUserInfo(v, name);
            }
        });
    }

    /**
     * touch is the tapped button, passed on to the API call, and nickname is already trimmed and
     * non-empty. Unlike the device-nickname screen, nothing in the application's stored device is
     * updated here.
     */
    private void setAppUserInfo(View touch, String nickname) {
        showProgress();
        WatchHomeApi.setAppUserInfo(this, touch, mApplication.getWatchDev().getId(), nickname, new WatchHttpCallBack<String>() {
            @Override
            public void onSuccess(WatchResponse response, String data) {
                closeProgress();
                finish();
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                closeProgress();
                // Prefixing "" turns a null msg into the text "null" instead of handing null to
                // the toast.
                SysUtil.showShortToast(ReviseNameActivity.this, "" + msg);
            }
        });
    }
}
