/*
 * Registers a new user from a phone number, a verification code, a password and a ticked agreement
 * checkbox, using the shared ILoginAbout presenter. initView binds and wires the views, and it
 * calls setRegisterBtnView once so the button starts in the right state. After that, text-watcher
 * callbacks and checkbox clicks refresh the button through the same method, which applies
 * canRegister's result. The get-code button validates the phone locally before calling the
 * presenter. getCodeAgain runs the countdown and keeps the seconds left in mTimeCount, which
 * onStart uses to resume a countdown that was still running.
 */
package com.garnovo.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.app.baselib.AppConstant;
import com.app.baselib.mvp_base.ui.BaseMVPActivity;
import com.app.baselib.ui.activity.WebActivity;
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

public class RegisterActivity extends BaseMVPActivity<ILoginAbout.Presenter> implements ILoginAbout.View {

    private AppCompatImageView phoneIv;
    private AppCompatEditText phoneEt;
    private AppCompatImageView codeIv;
    private AppCompatEditText codeEt;
    private AppCompatButton mRegisterCodeBtn;
    private AppCompatImageView pwdIv;
    private AppCompatEditText pwdEt;
    private AppCompatImageView pwdOpenIv;
    private AppCompatButton registerBtn;
    private boolean isOpen = false;
    private CheckBox registerCb;
    /**
     * Seconds left on the code countdown. 60 means no countdown is running, and it is reset to 60
     * when the countdown ends. Values 1–59 mean one was in progress.
     */
    private long mTimeCount = 60;

    public static void gotoActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, RegisterActivity.class));
    }

    @Override
    protected ILoginAbout.Presenter setPresenter() {
        return LoginAboutPresenter.newInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        initView();
    }

    private void initView() {
        // This helper form takes a callback instead of a button, so this screen does its own
        // button styling in setRegisterBtnView on each text change.
        TextWatcherUtils watcherUtils = new TextWatcherUtils(string -> setRegisterBtnView());

        phoneIv = findViewById(R.id.register_phone_iv);
        phoneEt = findViewById(R.id.register_phone_et);
        watcherUtils.setPhoneTextWatcher(phoneEt, phoneIv);

        codeIv = findViewById(R.id.register_code_iv);
        codeEt = findViewById(R.id.register_pwd_code_et);
        watcherUtils.setCodeWatcher(codeEt, codeIv);
        mRegisterCodeBtn = findViewById(R.id.register_code_btn);
        mRegisterCodeBtn.setOnClickListener(view -> registerCode());

        pwdIv = findViewById(R.id.register_pwd_iv);
        pwdEt = findViewById(R.id.register_pwd_et);
        watcherUtils.setPwdWatcher(pwdEt, pwdIv);
        pwdOpenIv = findViewById(R.id.register_pwd_open_iv);
        pwdOpenIv.setOnClickListener(view -> isOpenPwdText());

        registerBtn = findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(view -> registerUser());

        registerCb = findViewById(R.id.register_cb);
        registerCb.setOnClickListener(view -> setRegisterBtnView());

        // Sets the initial button state: with empty fields canRegister is false, so the button
        // starts disabled and grey.
        setRegisterBtnView();

        findViewById(R.id.register_about_btn).setOnClickListener(view -> WebActivity.gotoActivity(this, AppConstant.mAppAboutUrl));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes only a countdown that is partway through. For example, leaving with 42 seconds
        // left makes onStart call getCodeAgain(42), which shows 41s down to 0s. The first start,
        // at 60, is skipped.
        if (mTimeCount > 0 && mTimeCount < 60) {
            getCodeAgain(mTimeCount);
        }
    }

    /**
     * 注册
     */
    private void registerUser() {
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        // The click is ignored unless every rule in canRegister passes, including the ticked
        // checkbox.
        if (!canRegister()) {
            return;
        }
        mPresenter.register(phone, code, pwd);
    }

    private void registerCode() {
        String phone = phoneEt.getText().toString().trim();
        // Checks the phone here with a toast because this button isn't gated by the watchers the
        // way registerBtn is.
        if (!Utils.isMobileNO(phone)) {
            Utils.showToast("请输入正确号码");
            return;
        }
        // Sends the fixed second argument "0"; password recovery sends "1" to the same presenter
        // method.
        mPresenter.getCode(phone, "0");
    }

    /**
     * 是否显示密码
     */
    private void isOpenPwdText() {
        isOpen = !isOpen;
        if (isOpen) {
            pwdOpenIv.setImageResource(R.mipmap.login_pwd_open);
            pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwdOpenIv.setImageResource(R.mipmap.login_pwd_close);
            pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // After the display mode changes, the cursor is placed after the trimmed text. "abc123  "
        // puts it at position 6. An empty or blank field is left alone, which avoids setSelection
        // with a length of 0.
        String number = pwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        pwdEt.setSelection(number.length());
    }

    @Override
    public void getCodeAgain(long seconds) {
        // Disables taps and greys the label until the countdown finishes.
        mRegisterCodeBtn.setClickable(false);
        mRegisterCodeBtn.setTextColor(getResources().getColor(R.color.color_c));
        // intervalRange(1, seconds, 0, 1 s) mapped to seconds minus each value counts from
        // seconds-1 down to 0, one per second. Every tick updates the label and saves the value in
        // mTimeCount for onStart, and only 0 passes the filter. observeOn(mainThread) runs these
        // view updates on the UI thread.
        Observable.intervalRange(1, seconds, 0, 1, TimeUnit.SECONDS)
                .map(aLong -> (seconds - aLong))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aLong -> {
                    LogUtil.e(" time = " + String.valueOf(aLong));
                    mRegisterCodeBtn.setText(String.valueOf(aLong) + "s");
                    mTimeCount = aLong;
                    return aLong == 0;
                })
                .subscribe(aLong -> {
                    mRegisterCodeBtn.setClickable(true);
                    mRegisterCodeBtn.setText("\u91cd\u65b0\u83b7\u53d6");
                    // Resetting to 60 marks the countdown as finished, so a later onStart won't
                    // restart it.
                    mTimeCount = 60;
                    mRegisterCodeBtn.setTextColor(getResources().getColor(R.color.main_theme));
                });
    }

    /**
     * 注册按钮是否显示
     */
    private void setRegisterBtnView() {
        boolean canRegister = canRegister();
        // Enables the button and picks its look from the result: main ripple and white text when
        // valid, grey ripple and grey text otherwise.
        registerBtn.setEnabled(canRegister);
        if (canRegister()) {
            registerBtn.setBackgroundResource(R.drawable.ripple_main_24_bg);
            registerBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            registerBtn.setBackgroundResource(R.drawable.ripple_grey_24_bg);
            registerBtn.setTextColor(getResources().getColor(R.color.text_9_color));
        }
    }

    /**
     * 是否可以注册
     */
    private boolean canRegister() {
        // All fields are trimmed first. Checks run in order: phone via Utils.isMobileNO, a
        // non-empty password of at least 6 characters, a non-empty code, then the checkbox; the
        // first failure returns false.
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        boolean isCheck = registerCb.isChecked();
        if (!Utils.isMobileNO(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        if (pwd.length() < 6) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (!isCheck) {
            return false;
        }
        return true;
    }
}
