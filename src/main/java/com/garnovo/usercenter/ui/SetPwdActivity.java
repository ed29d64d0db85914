/*
 * Lets the logged-in user set a new password after verifying a code sent to their phone. onCreate
 * reads the stored phone number from UserAbout and closes the screen if it is missing. The views
 * are then wired up: TextWatcherUtils is given canSetPwd to control the submit button, the code
 * button asks the presenter for a code, and submit passes the phone, code and password to the
 * presenter's forgetPwd. getCodeAgain, a View callback, runs the resend countdown on the code
 * button.
 */
package com.garnovo.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.app.baselib.bean.LoginInfo;
import com.app.baselib.mvp_base.ui.BaseMVPActivity;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.LogUtil;
import com.app.baselib.utils.Utils;
import com.app.baselib.watchers.TextWatcherUtils;
import com.garnovo.usercenter.R;
import com.garnovo.usercenter.mvp_contract.ILoginAbout;
import com.garnovo.usercenter.mvp_presenter.LoginAboutPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 设置密码界面
 */
public class SetPwdActivity extends BaseMVPActivity<ILoginAbout.Presenter> implements ILoginAbout.View{

    private AppCompatEditText mCodeEt,mPwdEt;
    private AppCompatImageView mCodeIv,mPwdIv;
    private AppCompatButton mGetCodeBtn,mPwdBtn;
    /**
     * Phone number from the stored login info, set once in onCreate and used for both the code
     * request and the password reset.
     */
    private String mPhone;
    private AppCompatImageView mOpenIv;
    public static void gotoActivity(Context context) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ILoginAbout.Presenter setPresenter() {
        return LoginAboutPresenter.newInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pwd_activity);
        LoginInfo info = UserAbout.getInstance().getUserInfo();
        // Without a phone number neither request can be made, so the screen closes and returns
        // before initViews runs, leaving the view fields unset.
        if(null == info || TextUtils.isEmpty(info.phone)){
            Utils.showToast("数据有误");
            finish();
            return;
        }
        mPhone = info.phone;
        initViews();
    }

    private void initViews() {
        mCodeIv = findViewById(R.id.set_pwd_code_iv);
        mPwdIv = findViewById(R.id.set_pwd_pwd_iv);
        mCodeEt = findViewById(R.id.set_pwd_code_et);
        mPwdEt = findViewById(R.id.set_pwd_pwd_et);
        mGetCodeBtn = findViewById(R.id.set_pwd_code_btn);
        mPwdBtn = findViewById(R.id.set_pwd_btn);
        mOpenIv = findViewById(R.id.set_pwd_open_iv);
        // The helper receives canSetPwd as the rule for the submit button.
        TextWatcherUtils utils = new TextWatcherUtils(mPwdBtn,()->canSetPwd());
        utils.setCodeWatcher(mCodeEt,mCodeIv);
        utils.setPwdWatcher(mPwdEt,mPwdIv);
        mOpenIv.setOnClickListener(v -> isOpenPwdText());
        mGetCodeBtn.setOnClickListener(v -> mPresenter.getCode(mPhone,"1"));
        mPwdBtn.setOnClickListener(v -> setPwd());
    }

    private void setPwd() {
        // The input check is repeated here, so a tap cannot submit invalid input whatever state
        // the button is in.
        if(!canSetPwd()){
            return;
        }
        String code = mCodeEt.getText().toString().trim();
        String pwd = mPwdEt.getText().toString().trim();
        mPresenter.forgetPwd(mPhone,code,pwd);
    }

    @Override
    public void getCodeAgain(long maxTime) {
        mGetCodeBtn.setClickable(false);
        mGetCodeBtn.setTextColor(getResources().getColor(R.color.color_c));
        // intervalRange(1, maxTime, 0, 1s) emits 1 through maxTime, one per second, starting
        // immediately. Mapped to maxTime - time, this counts down: with maxTime 60 it shows 59s,
        // 58s … 0s over 59 seconds.
        Observable.intervalRange(1,maxTime, 0, 1, TimeUnit.SECONDS )
                .map(time ->maxTime - time)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(time ->{
                    LogUtil.e(" time = "+ String.valueOf(time));
                    mGetCodeBtn.setText(String.valueOf(time)+"s");
                    return time == 0L;
                })
                .subscribe(time -> {
                    mGetCodeBtn.setClickable(true);
                    mGetCodeBtn.setText("重新获取");
                    mGetCodeBtn.setTextColor(getResources().getColor(R.color.main_theme));
                });

    }

    private boolean canSetPwd() {
        String code = mCodeEt.getText().toString().trim();
        String pwd = mPwdEt.getText().toString().trim();
        if(TextUtils.isEmpty(pwd)){
            return false;
        }
        // Length is measured after trimming, so "  abc12 " becomes "abc12" (5 characters) and is
        // rejected. At least 6 characters and a non-empty code are required.
        if(pwd.length()<6){
            return false;
        }
        if(TextUtils.isEmpty(code)){
            return false;
        }
        return true;
    }

    /**
     * Starts false to match the masked field; each tap flips it and swaps both the icon and the
     * transformation.
     */
    private boolean isOpen = false;
    private void isOpenPwdText() {
        isOpen = !isOpen;
        if(isOpen){
            mOpenIv.setImageResource(R.mipmap.login_pwd_open);
            // HideReturnsTransformationMethod shows the characters as plain text, while
            // PasswordTransformationMethod masks them.
            mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            mOpenIv.setImageResource(R.mipmap.login_pwd_close);
            mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
