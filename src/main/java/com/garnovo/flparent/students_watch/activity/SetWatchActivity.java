/*
 * Settings menu for the current watch with four rows: device profile, remote power-off, about and
 * tips. The profile row opens UserSetActivity for a result. When it comes back with RESULT_OK,
 * this screen sets RESULT_OK itself so its own caller learns of the change. Remote power-off asks
 * for confirmation in a dialog, then sends WatchHomeApi.remoteOffDev for the stored device and
 * reports only by toast. The other two rows open their screens without expecting a result.
 */
package com.garnovo.flparent.students_watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.view.dialog.AlertDialog;
import com.garnovo.flparent.http.WatchHttpCallBack;
import com.garnovo.flparent.http.WatchResponse;
import com.garnovo.flparent.students_watch.api.WatchHomeApi;
import com.garnovo.flparent.utils.SysUtil;

/**
 * 手表设置：设备资料、远程关机、关于设备、温馨提示；设备资料有改动时 RESULT_OK 返回首页
 */
public class SetWatchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the profile screen's result.
     */
    private final int requestCode_user_set = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_watch_activity);
        setTextViewText(R.id.title_text_tv, "设置");
        setBackListener(R.id.text_back);

        findViewById(R.id.set_watch_user_set_ll).setOnClickListener(this);
        findViewById(R.id.set_watch_remote_off_ll).setOnClickListener(this);
        findViewById(R.id.set_watch_about_ll).setOnClickListener(this);
        findViewById(R.id.set_watch_tips_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_watch_user_set_ll:
                openActivityForResult(UserSetActivity.class, null, requestCode_user_set);
                break;
            case R.id.set_watch_remote_off_ll:
                // builder() returns the AlertDialog that is configured below; the title and
                // buttons are set before show is called.
                AlertDialog alertDialog = new AlertDialog(this).builder();
                alertDialog.setTitle("确定远程关闭手表？");
                alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        remoteOffDev(view);
                    }
                });
                // The cancel listener does no work, so choosing it sends no command.
                alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                alertDialog.show();
                break;
            case R.id.set_watch_about_ll:
                openActivity(AboutDevActivity.class);
                break;
            case R.id.set_watch_tips_ll:
                openActivity(DevTipsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * On success the screen stays open and only confirms that the command was sent, not that the
     * watch has turned off.
     */
    private void remoteOffDev(View touch) {
        showProgress();
        WatchHomeApi.remoteOffDev(this, touch, mApplication.getWatchDev().getId(), new WatchHttpCallBack<String>() {
            @Override
            public void onSuccess(WatchResponse response, String data) {
                closeProgress();
                SysUtil.showShortToast(SetWatchActivity.this, "关机指令已发送");
            }

            @Override
            public void onError(WatchResponse response, String msg) {
                closeProgress();
                SysUtil.showShortToast(SetWatchActivity.this, "" + msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves this screen's result untouched. setResult does
        // not finish the screen, so the caller receives RESULT_OK only when the user later leaves
        // it.
        if (requestCode == requestCode_user_set && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }
}
