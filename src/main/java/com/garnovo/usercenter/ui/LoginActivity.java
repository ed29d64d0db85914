/*
 * Password login screen, registered with ARouter under "/user/LoginActivity" so it can be opened
 * by that path. onCreate reads the app tag, registers with EventBus and then builds the views. The
 * tag decides whether the register entry is visible. canLogin gates the login button through the
 * watcher helper and also gates the click. It requires the agreement checkbox to be ticked, so a
 * checkbox click re-applies the button state. Other buttons open code login, password recovery,
 * the about web page and registration. Any LoginAbout event on the bus closes this screen, and the
 * registration made in onCreate is undone in onDestroy.
 */
package com.garnovo.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baselib.AppConstant;
import com.app.baselib.bean.LoginAbout;
import com.app.baselib.mvp_base.ui.BaseMVPActivity;
import com.app.baselib.ui.activity.WebActivity;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.watchers.TextWatcherUtils;
import com.garnovo.usercenter.R;
import com.garnovo.usercenter.mvp_contract.ILoginAbout;
import com.garnovo.usercenter.mvp_presenter.LoginAboutPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/user/LoginActivity")
public class LoginActivity extends BaseMVPActivity<ILoginAbout.Presenter> implements ILoginAbout.View {

    private AppCompatImageView mUserIv;
    private AppCompatImageView mPwdIv;
    private AppCompatEditText mNameEt;
    private AppCompatEditText mPwdEt;
    private AppCompatButton mLoginBtn;
    private AppCompatImageView mOpenIv;
    private boolean isOpen = false;
    /**
     * Kept as a field, unlike the other screens, because the checkbox listener needs it after
     * initView returns.
     */
    private TextWatcherUtils mWatcherUtils;
    /**
     * App tag read once in onCreate from UserAbout; it only controls whether registration is
     * offered.
     */
    private String mAppTag;
    private CheckBox mLoginCb;

    public static void gotoActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
    }

    @Override
    protected ILoginAbout.Presenter setPresenter() {
        return LoginAboutPresenter.newInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        mAppTag = UserAbout.getInstance().getAppTag();
        // Registers before initView, and onDestroy unregisters, so the subscription lives exactly
        // as long as the activity.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mLoginBtn = findViewById(R.id.login_btn);
        mUserIv = findViewById(R.id.login_user_iv);
        mPwdIv = findViewById(R.id.login_pwd_iv);
        mOpenIv = findViewById(R.id.login_pwd_open_iv);
        mNameEt = findViewById(R.id.login_name_et);
        mPwdEt = findViewById(R.id.login_pwd_et);
        mWatcherUtils = new TextWatcherUtils(mLoginBtn,
                () -> canLogin());
        mWatcherUtils.setTextWatcher(mNameEt, mUserIv);
        mWatcherUtils.setPwdWatcher(mPwdEt, mPwdIv);
        mLoginCb = findViewById(R.id.login_pwd_cb);
        // The text watchers don't cover the checkbox, so ticking it calls setBtnView with a fresh
        // canLogin result to update the button.
        mLoginCb.setOnClickListener(view -> mWatcherUtils.setBtnView(canLogin()));

        findViewById(R.id.login_code_btn).setOnClickListener(view -> LoginCodeActivity.gotoActivity(this));
        mLoginBtn.setOnClickListener(view -> doLogin());
        mOpenIv.setOnClickListener(view -> isOpenPwdText());
        findViewById(R.id.login_get_pwd_btn).setOnClickListener(view -> FindPwdActivity.gotoActivity(this));
        findViewById(R.id.login_about_btn).setOnClickListener(view -> WebActivity.gotoActivity(this, AppConstant.mAppAboutUrl));
        findViewById(R.id.login_register_btn).setOnClickListener(view -> RegisterActivity.gotoActivity(this));
        // With the teacher user type the register button is hidden, leaving no way to reach
        // RegisterActivity from here.
        if (TextUtils.equals(mAppTag, AppConstant.mUserTypeTeacher)) {
            findViewById(R.id.login_register_btn).setVisibility(View.GONE);
        }
        findViewById(R.id.login_title_back_btn).setOnClickListener(view -> finish());
    }

    private void doLogin() {
        if (!canLogin()) {
            return;
        }
        // Name and password are sent untrimmed, matching what canLogin checked.
        String name = mNameEt.getText().toString();
        String pwd = mPwdEt.getText().toString();
        mPresenter.login(name, pwd);
    }

    /**
     * 是否显示密码
     */
    private void isOpenPwdText() {
        isOpen = !isOpen;
        if (isOpen) {
            mOpenIv.setImageResource(R.mipmap.login_pwd_open);
            mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mOpenIv.setImageResource(R.mipmap.login_pwd_close);
            mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * The checks use the raw text, so spaces count: "12345 " is 6 characters and passes the length
     * test. Login also needs a non-empty name and the ticked checkbox; any failure returns false.
     */
    private boolean canLogin() {
        String pwd = mPwdEt.getText().toString();
        String name = mNameEt.getText().toString();
        boolean isSelect = mLoginCb.isChecked();
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        if (pwd.length() < 6) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (!isSelect) {
            return false;
        }
        return true;
    }

    /**
     * Finishes on any LoginAbout event, whatever screen posted it, so a successful login elsewhere
     * also closes this one.
     */
    @Subscribe
    public void onEvent(LoginAbout event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getCodeAgain(long seconds) {

    }
}
