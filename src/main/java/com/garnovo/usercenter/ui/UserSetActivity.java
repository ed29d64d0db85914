/*
 * Settings screen with rows for editing the name, changing the password and logging out. The name
 * row is hidden when the saved app tag is the teacher role. onStart reloads the name from
 * UserAbout, so a change saved in UserSetNameActivity shows up on return.
 */
package com.garnovo.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baselib.AppConstant;
import com.app.baselib.bean.LoginInfo;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.user_about.UserAbout;
import com.garnovo.usercenter.R;

/**
 * 用户设置
 */
@Route(path = "/user/UserSetActivity")
public class UserSetActivity extends BaseActivity{

    private AppCompatTextView mNameTv;

    public static void gotoActivity(Context context) {
        Intent intent = new Intent(context, UserSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_set_activity);
        mNameTv = findViewById(R.id.user_set_name_tv);
        View nameLl = findViewById(R.id.user_set_name_ll);
        View pwdLy = findViewById(R.id.user_set_pwd_ll);

        nameLl.setOnClickListener(v->{
            UserSetNameActivity.gotoActivity(this);
        });
        pwdLy.setOnClickListener(v->{
            SetPwdActivity.gotoActivity(this);
        });
        // The tag comes from the choice made in StartRoleActivity; teachers do not get the name
        // row.
        if(TextUtils.equals(UserAbout.getInstance().getAppTag(),AppConstant.mUserTypeTeacher)){
            nameLl.setVisibility(View.GONE);
        }
        findViewById(R.id.user_set_login_out_ll).setOnClickListener(v->{
            // Clears the session with logout before opening role selection, where a role is chosen
            // again.
            UserAbout.getInstance().logout();
            StartRoleActivity.gotoActivity(this);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUserInfo();
    }

    private void setUserInfo() {
        LoginInfo info = UserAbout.getInstance().getUserInfo();
        // With no stored info, the label keeps whatever text the layout gives it.
        if(null == info){
            return;
        }
        mNameTv.setText(info.name);
    }
}
