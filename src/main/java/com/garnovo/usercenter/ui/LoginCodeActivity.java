/*
 * Logs in with a phone number and a verification code through the shared ILoginAbout presenter.
 * onCreate binds the views, then initView attaches the phone and code watchers. Those watchers
 * keep the login button in line with canLogin, and the same check guards the click. The get-code
 * button asks the presenter for a login code, and getCodeAgain, the View callback, runs the
 * countdown that locks and then frees that button. No input is cached: every check and request
 * reads the fields again.
 */
package com.garnovo.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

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

public class LoginCodeActivity extends BaseMVPActivity<ILoginAbout.Presenter> implements ILoginAbout.View {

    private AppCompatImageView mPhoneIv;
    private AppCompatImageView mCodeIv;
    private AppCompatEditText mPhoneEt;
    private AppCompatEditText mCodeEt;
    private AppCompatButton mGetCodeBtn;
    private AppCompatButton mCodeLoginBtn;

    public static void gotoActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, LoginCodeActivity.class));
    }

    @Override
    protected ILoginAbout.Presenter setPresenter() {
        // The presenter gets this activity as its View; getCodeAgain is the callback this screen
        // implements.
        return LoginAboutPresenter.newInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_code_activity);
        mPhoneIv = findViewById(R.id.login_code_phone_iv);
        mCodeIv = findViewById(R.id.login_code_iv);
        mGetCodeBtn = findViewById(R.id.login_get_code_btn);
        mPhoneEt = findViewById(R.id.login_phone_et);
        mCodeEt = findViewById(R.id.login_code_et);
        mCodeLoginBtn = findViewById(R.id.login_code_btn);
        initView();
    }

    private void initView() {
        TextWatcherUtils watcherUtils = new TextWatcherUtils(mCodeLoginBtn,
                () -> canLogin());
        watcherUtils.setPhoneTextWatcher(mPhoneEt, mPhoneIv);
        watcherUtils.setCodeWatcher(mCodeEt, mCodeIv);
        mCodeLoginBtn.setOnClickListener(view -> codeLogin());
        mGetCodeBtn.setOnClickListener(view -> getCode());
    }

    private void codeLogin() {
        // Rechecks on click, so a press while the inputs are invalid sends nothing.
        if (!canLogin()) {
            return;
        }
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        mPresenter.loginCode(phone, code);
    }

    private void getCode() {
        // Sends the trimmed phone with no local format check; getLoginCode is the request for
        // login codes, separate from the getCode used by other screens.
        String phone = mPhoneEt.getText().toString().trim();
        mPresenter.getLoginCode(phone);
    }

    /**
     * Both fields are trimmed. The phone must pass Utils.isMobileNO and the code must be at least
     * 6 characters, so " 12345 " trims to 5 and is rejected. This is stricter than password
     * recovery, which only needs a non-empty code.
     */
    private boolean canLogin() {
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        if (!Utils.isMobileNO(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (code.length() < 6) {
            return false;
        }
        return true;
    }

    @Override
    public void getCodeAgain(long seconds) {
        // Locks and greys the button until the countdown below reaches 0.
        mGetCodeBtn.setClickable(false);
        mGetCodeBtn.setTextColor(getResources().getColor(R.color.color_c));
        // With seconds = 60, intervalRange emits 1..60 from time 0, one per second, and the map
        // turns them into 59..0. Each value updates the label in the filter, and only 0 reaches
        // subscribe, 59 seconds later. observeOn(mainThread) is what lets the lambdas touch views.
        Observable.intervalRange(1, seconds, 0, 1, TimeUnit.SECONDS)
                .map(aLong -> (seconds - aLong))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aLong -> {
                    LogUtil.e(" time = " + String.valueOf(aLong));
                    mGetCodeBtn.setText(String.valueOf(aLong) + "s");
                    // Passing only 0 means the reset below runs exactly once per countdown.
                    return aLong == 0;
                })
                .subscribe(aLong -> {
                    // Final step: makes the button clickable again with its reset label and theme
                    // colour.
                    mGetCodeBtn.setClickable(true);
                    mGetCodeBtn.setText("\u91cd\u65b0\u83b7\u53d6");
                    mGetCodeBtn.setTextColor(getResources().getColor(R.color.main_theme));
                });
    }
}
