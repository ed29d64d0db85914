/*
 * Drives the login, verification-code, password-reset and registration actions. Each action checks
 * its input, shows a wait dialog, then subscribes to the matching LoginAboutModel call on the io
 * scheduler and receives the result on the Android main thread. compose(mView.bindToLifecycle())
 * ties each request to the view's lifecycle. Every observer overrides onStop to dismiss the dialog
 * shown before the request. A successful login stores the user, posts it on EventBus and opens the
 * main screen. A successful code request asks the view for a 60 countdown.
 */
package com.garnovo.usercenter.mvp_presenter;

import android.text.TextUtils;

import com.app.baselib.bean.LoginInfo;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.net.DefaultObserver;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.AppManager;
import com.app.baselib.utils.Utils;
import com.garnovo.usercenter.mvp_contract.ILoginAbout;
import com.garnovo.usercenter.mvp_model.LoginAboutModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class LoginAboutPresenter extends ILoginAbout.Presenter{

    /**
     * The action methods use mView directly, so the view is registered here before the presenter
     * is returned.
     */
    public static LoginAboutPresenter newInstance(ILoginAbout.View view){
        LoginAboutPresenter presenter = new LoginAboutPresenter();
        presenter.register(view);
        return presenter;
    }

    @Override
    protected ILoginAbout.Model setModel() {
        // Every presenter shares the single model instance kept by LoginAboutModel.
        return LoginAboutModel.getUserMode();
    }


    @Override
    public void login(String userName, String pass) {
        // A failed check returns before showWaitDialog, so no dialog is left open.
        if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(pass)){
            Utils.showToast("用户名或者密码为空");
            return;
        }
        // The dialog must be shown before subscribing, because onStop dismisses it when the
        // request ends.
        mView.showWaitDialog();
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets onSuccess and onStop touch views.
        mMode.loginPwd(userName, pass).compose(mView.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Bean<LoginInfo>>() {
            @Override
            public void onSuccess(Bean<LoginInfo> bean) {
                LoginInfo info = bean.data;
                // The user info is saved before it is posted and before the main screen opens, so
                // anything reacting to either can read the stored user.
                UserAbout.getInstance().saveUserInfo(info);
                EventBus.getDefault().post(info);
                UserAbout.getInstance().gotoMainActivity();
            }

            @Override
            public void onStop() {
                super.onStop();
                mView.dismissWaitDialog();
            }
        });
    }

    @Override
    public void loginCode(String phone, String code) {
        if(TextUtils.isEmpty(phone)){
            Utils.showToast("手机号或者验证码为空");
            return;
        }
        // The emptiness check comes first. For example, an empty phone gets the empty-input toast,
        // and a non-empty but malformed one gets this toast.
        if(!Utils.isMobileNO(phone)){
            Utils.showToast("请输入正确手机号码");
            return;
        }
        mView.showWaitDialog();
        mMode.loginCode(phone, code).compose(mView.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Bean<LoginInfo>>() {
            @Override
            public void onSuccess(Bean<LoginInfo> bean) {
                LoginInfo info = bean.data;
                UserAbout.getInstance().saveUserInfo(info);
                EventBus.getDefault().post(info);
                UserAbout.getInstance().gotoMainActivity();
            }

            @Override
            public void onStop() {
                super.onStop();
                mView.dismissWaitDialog();
            }
        });
    }

    @Override
    public void getCode(String userName, String codeType) {
        if(TextUtils.isEmpty(userName)){
            Utils.showToast("请输入号码");
            return;
        }
        if(!Utils.isMobileNO(userName)){
            Utils.showToast("请输入正确手机号码");
            return;
        }
        mView.showWaitDialog();
        mMode.getCode(userName,codeType).compose(mView.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Bean<String>>() {
            @Override
            public void onSuccess(Bean<String> bean) {
                // 60 is handed to the view's countdown on success. A failed request starts no
                // countdown.
                mView.getCodeAgain(60);
            }

            @Override
            public void onStop() {
                super.onStop();
                mView.dismissWaitDialog();
            }
        });
    }


    @Override
    public void getLoginCode(String userName) {
        if(TextUtils.isEmpty(userName)){
            Utils.showToast("请输入号码");
            return;
        }
        if(!Utils.isMobileNO(userName)){
            Utils.showToast("请输入正确手机号码");
            return;
        }
        mView.showWaitDialog();
        mMode.getLoginCode(userName).compose(mView.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Bean<String>>() {
            @Override
            public void onSuccess(Bean<String> bean) {
                mView.getCodeAgain(60);
            }

            @Override
            public void onStop() {
                super.onStop();
                mView.dismissWaitDialog();
            }
        });
    }

    @Override
    public void forgetPwd(String phone, String code, String pass) {
        // The checks run in order and stop at the first failure. For example, a valid phone with
        // an empty code shows only the code prompt, and the password is not checked.
        if(TextUtils.isEmpty(phone)){
            Utils.showToast("请输入号码");
            return;
        }

        if(!Utils.isMobileNO(phone)){
            Utils.showToast("请输入正确手机号码");
            return;
        }

        if(TextUtils.isEmpty(code)){
            Utils.showToast("请输入验证码");
            return;
        }

        if(TextUtils.isEmpty(pass)){
            Utils.showToast("请输入密码");
            return;
        }

        mView.showWaitDialog();
        mMode.forgetPwd(phone, code, pass).compose(mView.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Bean<String>>() {
            @Override
            public void onSuccess(Bean<String> bean) {
                // The server's own message is shown, then the top activity is finished to leave
                // the reset screen.
                Utils.showToast(bean.message);
                AppManager.getInstance().finishTopActivity();
            }

            @Override
            public void onStop() {
                super.onStop();
                mView.dismissWaitDialog();
            }
        });
    }

    @Override
    public void register(String phone, String code, String pass) {
        // No input checks run here. phone, code and pass reach the model as given, where the
        // password is hashed.
        mView.showWaitDialog();
        mMode.register(phone, code, pass).compose(mView.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Bean<String>>() {
            @Override
            public void onSuccess(Bean<String> bean) {
                Utils.showToast(bean.message);
                // After registration succeeds, the top activity is finished, the same way as after
                // a password reset.
                AppManager.getInstance().finishTopActivity();
            }

            @Override
            public void onStop() {
                super.onStop();
                mView.dismissWaitDialog();
            }
        });
    }
}
