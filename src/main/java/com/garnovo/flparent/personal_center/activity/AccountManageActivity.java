/*
 * Shows account management: its rows open the password screen and the bound-phone check screen,
 * and the exit row runs the logout sequence. Logout runs only after the user confirms in a
 * non-cancelable dialog. It signs out of the Hyphenate and Tencent IM clients, stops JPush,
 * deletes stored session keys and per-parent caches, and clears the application's user data. It
 * then marks the saved account as logged out, opens the login screen and closes all activities.
 */
package com.garnovo.flparent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.tencent.TIMManager;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.LoginActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.view.dialog.AlertDialog;

/**
 * 账号管理界面
 */
public class AccountManageActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_centre_tv;//页面标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        initViews();
    }

    private void initViews() {

        //页面标题
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);

        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.ll_modify_password).setOnClickListener(this);//修改密码
        findViewById(R.id.ll_change_phone_number).setOnClickListener(this);//更换绑定手机号
        findViewById(R.id.tv_exit_account).setOnClickListener(this);//    退出


        //页面标题
        title_centre_tv.setText("账号管理");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_tv://  返回键
                finish();
                break;
            case R.id.ll_modify_password://  修改密码
                openActivity(PasswdSetActivity.class);
                break;
            case R.id.ll_change_phone_number://更换绑定手机号
                Intent intent = new Intent(AccountManageActivity.this, CheckPasswordForBoundPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_exit_account://  退出
                exitAccount();
                break;
        }
    }

    /**
     * 退出账号
     */
    private void exitAccount() {
        // setCancelable(false) means the user must pick one of the two buttons. The cancel handler
        // has no action of its own.
        new AlertDialog(this).builder().setCancelable(false).setTitle("温馨提示").setMsg("\n你确定要退出吗？\n")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        EMClient.getInstance().logout(true);//清除环信用户信息
                        TIMManager.getInstance().logout();//  清除腾讯云的用户信息

                        // 关闭极光推送
                        JPushInterface.stopPush(getApplicationContext());
                        // 移除本地保存的用户信息
                        PreferencesService.removeSetting(AccountManageActivity.this, "USER_PARENT_INFOR");
                        PreferencesService.removeSetting(AccountManageActivity.this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT");
                        PreferencesService.removeSetting(AccountManageActivity.this, "USER_PARENT_STUDENTS_INFOR");
                        PreferencesService.removeSetting(AccountManageActivity.this, "KEY_WM_CURRENT_STUDENT_INFO");
                        PreferencesService.removeSetting(AccountManageActivity.this, "KEY_USER_PARENT_INFOR_DATA");
                        PreferencesService.removeSetting(AccountManageActivity.this, "KEY_LOGIN_PARENT_FACILITY");
                        // Both stored tokens are removed together with the cached parent, student
                        // and device entries above.
                        PreferencesService.removeSetting(AccountManageActivity.this, "user_token");
                        PreferencesService.removeSetting(AccountManageActivity.this, "user_token_refresh");
                        // User info is read after the keys above are removed. The per-parent keys
                        // below need its PARENT_USERID and are skipped when it comes back null.
                        StudentBean studentBean = getUsetIfor();

                        if (studentBean != null) {
                            //  退出登录，移除获取当前家长管理的学生列表保存的ID
                            String ketListForparent = "KEY_WM_STUDENT_LIST_INFO_OR_PARENT" + "?parentId=" + studentBean.getPARENT_USERID();
                            PreferencesService.removeSetting(AccountManageActivity.this, ketListForparent);
                            //  退出登录,移除获取毕业的数据
                            String keyMsgForGraduation = "KEY_GET_GRADUATION_PARENT_AND_URL" + "?parentId=" + studentBean.getPARENT_USERID();
                            PreferencesService.removeSetting(AccountManageActivity.this, keyMsgForGraduation);
                        }

                        // Application-held user data is cleared after the stored keys. The watch
                        // red-dot key is then removed through the application context.
                        mApplication.clearAllUserInfo();

                        // 清除手表红点数据
                        PreferencesService.removeSetting(mApplication.getApplicationContext(), "KEY_WATC_RED_DOT");

                        // The saved account is rewritten with its login flag false rather than
                        // deleted, so USER_ACCOUNT_STU keeps its other fields.
                        AccountBean accountBean = getUserAccount();
                        if (accountBean != null) {
                            accountBean.setLogin(false);
                            PreferencesService.setSetting_Str(AccountManageActivity.this, "USER_ACCOUNT_STU", gson.toJson(accountBean));
                        }
                        // The login screen is started before ParentApplication.finishAllActivity()
                        // closes the open activities, this one included.
                        LoginActivity.launch(AccountManageActivity.this, 0);
                        ParentApplication.finishAllActivity();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();

    }


}
