/*
 * Lets the user change the phone number stored for the currently selected watch device. onCreate
 * takes the device from the application and prefills the field with its current number. The button
 * handler rejects blank input and then calls updateDevInfo. updateDevInfo sends the device's other
 * attributes as read from the cached device, with only the phone replaced. On success it writes
 * the new number into the application's cached device and closes the screen; on error it shows the
 * message in a toast.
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
 * Purpose：设备绑定号码
 */
public class UserSetPhoneActivity extends BaseActivity {

    private EditText mUserSetPhoneEt;

    private DevicesBean mWatchDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_set_phone_activity);
        setTextViewText(R.id.title_text_tv, "修改设备号码");
        setBackListener(R.id.text_back);

        // The application must already hold a selected device with a non-null phone, since both
        // are dereferenced below.
        mWatchDev = mApplication.getWatchDev();

        mUserSetPhoneEt = (EditText) findViewById(R.id.user_set_phone_et);
        findViewById(R.id.user_set_phone_btn).setOnClickListener(mClickListener);

        mUserSetPhoneEt.setText(mWatchDev.getPhone());
        // Moving the cursor to the text's length puts it after the existing number, ready for
        // editing.
        mUserSetPhoneEt.setSelection(mWatchDev.getPhone().length());
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.user_set_phone_btn:
                    // Trimming first means input made only of spaces counts as empty and is
                    // rejected.
                    String phone = mUserSetPhoneEt.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        SysUtil.showShortToast(UserSetPhoneActivity.this, "请输入号码");
                        return;
                    }
                    updateDevInfo(phone);
                    break;
            }
        }
    };

    private void updateDevInfo(final String phone) {
        showProgress();
        // Height, weight, sex, birth, qrcode, nickname and property are copied from the cached
        // device, so the request changes only the phone.
        WatchHomeApi.updateDevInfo(this, findViewById(R.id.user_set_name_btn), mWatchDev.getId(),
                mWatchDev.devProObj.height,
                mWatchDev.devProObj.weight,
                mWatchDev.devProObj.sexy,
                mWatchDev.devProObj.birth,
                mWatchDev.devProObj.qrcode,
                mWatchDev.getNickname(),
                phone,
                mWatchDev.getProperty(),
                new WatchHttpCallBack<String>() {
            @Override
            public void onSuccess(WatchResponse ts, String parseObject) {
                closeProgress();
                // The cached device is changed only after the server accepts the update, so other
                // screens reading getWatchDev see the new number only once it is saved.
                DevicesBean watchDev = mApplication.getWatchDev();
                watchDev.setPhone(phone);
                mApplication.setWatchDev(watchDev);
                finish();
            }

            @Override
            public void onError(WatchResponse msg, String error) {
                closeProgress();
                // Appending an empty string turns a null error into the text "null" instead of
                // passing null to the toast.
                SysUtil.showShortToast(UserSetPhoneActivity.this, error+"");
            }
        });
    }
}
