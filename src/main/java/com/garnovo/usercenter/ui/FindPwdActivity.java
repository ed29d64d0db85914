/*
 * Resets a password from a phone number, a verification code and a new password, using the shared
 * ILoginAbout presenter. onCreate binds the views before initView wires them, because every
 * listener and watcher uses those fields. Both the submit button's state and the submit click go
 * through canSetPwd, which reads all three fields fresh on each call. The only state kept is the
 * isOpen visibility flag. The get-code button sends a request to the presenter. getCodeAgain, the
 * View callback, locks that button and counts down in seconds before unlocking it.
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

import com.app.baselib.mvp_base.ui.BaseMVPActivity;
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

public class FindPwdActivity extends BaseMVPActivity<ILoginAbout.Presenter> implements ILoginAbout.View {

    private AppCompatImageView mPhoneIv;
    private AppCompatEditText mPhoneEt;
    private AppCompatImageView mCodeIv;
    private AppCompatEditText mCodeEt;
    private AppCompatImageView mPwdIv;
    private AppCompatEditText mPwdEt;
    private AppCompatButton mGetCodeBtn;
    private AppCompatButton mPwdBtn;
    private AppCompatImageView mOpenIv;
    /**
     * Tracks whether the password is shown in plain text; it starts false, which matches a masked
     * field.
     */
    private boolean isOpen = false;

    public static void gotoActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, FindPwdActivity.class));
    }

    @Override
    protected ILoginAbout.Presenter setPresenter() {
        // Builds the presenter with this activity as its View, so presenter results come back
        // through ILoginAbout.View methods such as getCodeAgain.
        return LoginAboutPresenter.newInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pwd_activity);

        mPhoneIv = findViewById(R.id.find_pwd_phone_iv);
        mCodeIv = findViewById(R.id.find_pwd_code_iv);
        mPwdIv = findViewById(R.id.find_pwd_pwd_iv);
        mPhoneEt = findViewById(R.id.find_pwd_phone_et);
        mCodeEt = findViewById(R.id.find_pwd_code_et);
        mPwdEt = findViewById(R.id.find_pwd_pwd_et);
        mGetCodeBtn = findViewById(R.id.find_pwd_code_btn);
        mPwdBtn = findViewById(R.id.find_pwd_btn);
        mOpenIv = findViewById(R.id.find_pwd_open_iv);

        initView();
    }

    private void initView() {
        // Gives the helper the submit button and canSetPwd as its check, so the same rule decides
        // both the button state and whether setPwd sends anything.
        TextWatcherUtils watcherUtils = new TextWatcherUtils(mPwdBtn,
                () -> canSetPwd());
        watcherUtils.setPhoneTextWatcher(mPhoneEt, mPhoneIv);
        watcherUtils.setCodeWatcher(mCodeEt, mCodeIv);
        watcherUtils.setPwdWatcher(mPwdEt, mPwdIv);
        mOpenIv.setOnClickListener(view -> isOpenPwdText());
        mGetCodeBtn.setOnClickListener(view -> getCode());
        mPwdBtn.setOnClickListener(view -> setPwd());
    }

    /**
     * 是否显示密码
     */
    private void isOpenPwdText() {
        // Each tap flips the flag first, so the branch below applies the new state: the open icon
        // with plain text, or the closed icon with masking.
        isOpen = !isOpen;
        if (isOpen) {
            mOpenIv.setImageResource(R.mipmap.login_pwd_open);
            mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mOpenIv.setImageResource(R.mipmap.login_pwd_close);
            mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void getCode() {
        // The phone is trimmed but not validated here, so an invalid number still reaches the
        // presenter.
        String phone = mPhoneEt.getText().toString().trim();
        // The fixed second argument "1" is what this screen sends; registration sends "0" to the
        // same getCode call.
        mPresenter.getCode(phone, "1");
    }

    private void setPwd() {
        // Rechecks at click time, so a click that arrives while the fields are invalid does
        // nothing.
        if (!canSetPwd()) {
            return;
        }
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        String pwd = mPwdEt.getText().toString().trim();
        mPresenter.forgetPwd(phone, code, pwd);
    }

    /**
     * Inputs are trimmed before the checks. The phone must pass Utils.isMobileNO, the password
     * must be at least 6 characters, and the code only needs to be non-empty. For example, " 12345
     * " trims to 5 characters and fails.
     */
    private boolean canSetPwd() {
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        String pwd = mPwdEt.getText().toString().trim();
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
        return true;
    }

    @Override
    public void getCodeAgain(long seconds) {
        // Locks the button and greys its text before the countdown starts, so it can't be tapped
        // again while the timer runs.
        mGetCodeBtn.setClickable(false);
        mGetCodeBtn.setTextColor(getResources().getColor(R.color.color_c));
        // intervalRange(1, seconds, 0, 1 s) emits 1..seconds, one per second, starting at once,
        // and the map turns each into seconds minus that value. With 60 the button shows 59s, 58s,
        // … and finally 0s, 59 seconds after the start. The base class's bindToLifecycle()
        // transformer is composed in, and observeOn(mainThread) keeps the view updates below on
        // the UI thread.
        Observable.intervalRange(1, seconds, 0, 1, TimeUnit.SECONDS)
                .map(aLong -> (seconds - aLong))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aLong -> {
                    // The filter does the per-tick work itself: it updates the label on every
                    // value and passes only 0 through to subscribe.
                    LogUtil.e(" time = " + String.valueOf(aLong));
                    mGetCodeBtn.setText(String.valueOf(aLong) + "s");
                    return aLong == 0;
                })
                .subscribe(aLong -> {
                    // Runs once, on the final 0: it restores clickability, the label and the theme
                    // colour.
                    mGetCodeBtn.setClickable(true);
                    mGetCodeBtn.setText("\u91cd\u65b0\u83b7\u53d6");
                    mGetCodeBtn.setTextColor(getResources().getColor(R.color.main_theme));
                });
    }
}
