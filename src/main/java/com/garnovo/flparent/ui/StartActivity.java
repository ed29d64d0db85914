/*
 * Splash screen that waits at least SplashTime milliseconds while, when a stored token exists,
 * logging in again with it. Both observables are zipped, so the observer runs after the slower one
 * emits, or at once if the login fails. On failure or error the stored token is cleared before the
 * permission check. The permission callback repeats the check until it reports true. Then gotoNext
 * opens the main screen when a token is still stored, otherwise the role screen, and closes this
 * activity.
 */
package com.garnovo.flparent.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.baselib.AppConstant;
import com.app.baselib.base_model.UserModel;
import com.app.baselib.bean.LoginInfo;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.mvp_base.ui.BaseActivity;
import com.app.baselib.net.DefaultObserver;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.NetResultParseUtil;
import com.app.baselib.utils.PermissionUtil;
import com.app.baselib.utils.SpUtil;
import com.app.baselib.utils.SpUtilConstant;
import com.garnovo.flparent.R;
import com.garnovo.usercenter.ui.StartRoleActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class StartActivity extends BaseActivity {
    /**
     * Minimum splash duration in milliseconds, applied by delaying the placeholder observable.
     */
    private int SplashTime = 1000;  //闪屏时长
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        // Set up before showTime starts the requests whose results lead to checkStartPermission.
        initPermissionUtil(mPermissionCallBack);
        showTime();
    }

    /**
     * Re-runs the start check on a false result and moves on only when it reports true.
     */
    PermissionUtil.PermissionCallBack mPermissionCallBack = (requestCode, code) -> {
        if (!code) {
                mPermissionUtil.checkStartPermission();
        }
        if (code) {
            gotoNext();
        }
    };

    /**
     * 实现闪屏至少展示SplashTime毫秒
     */
    private void showTime() {
        // onFail and onError clear the token before the check, so gotoNext then routes to the role
        // screen.
        DefaultObserver<Bean<String>> defaultObserver = new DefaultObserver<Bean<String>>() {

            @Override
            public void onSuccess(Bean<String> stringBean) {
                mPermissionUtil.checkStartPermission();
            }

            @Override
            public void onFail(String code, String msg) {
                super.onFail(code, msg);
                //清除本地token，需重新登录
                SpUtil.putString(SpUtilConstant.apiKey, "");
                mPermissionUtil.checkStartPermission();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //清除本地token，需重新登录
                SpUtil.putString(SpUtilConstant.apiKey, "");
                mPermissionUtil.checkStartPermission();
            }
        };
        // Zip needs one item from each source before it emits. The combined value is a fixed
        // success bean, so which observer method runs depends only on whether the sources fail,
        // not on what they return.
        Observable.zip(getShowTimeObservable(), getUserInfo(), (integerBean, integerBean2) -> {
            //这里返回的内容不用管
            Bean<String> bean = new Bean<>();
            bean.code = AppConstant.httpBaseSuccessCode;
            return bean;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(defaultObserver);
    }

    private Observable<Bean<String>> getShowTimeObservable() {
        Bean<String> bean = new Bean<>();
        bean.code = AppConstant.httpBaseSuccessCode;
        // Emits a success bean only after SplashTime, which sets the shortest time before zip can
        // emit.
        return Observable.just(bean).delay(SplashTime, TimeUnit.MILLISECONDS);
    }

    private Observable<Bean<String>> getUserInfo() {
        String userInfo = SpUtil.getString(SpUtilConstant.apiKey);
        // With no token there is nothing to verify: an immediate success bean lets the delay alone
        // decide the splash length.
        if (TextUtils.isEmpty(userInfo)) {
            Bean<String> bean = new Bean<>();
            bean.code = AppConstant.httpBaseSuccessCode;
            return Observable.just(bean);
        }
        return UserModel.getUserMode().loginByToken()
                .flatMap((Function<Bean<LoginInfo>, ObservableSource<Bean<String>>>) loginInfoBean -> {
                    // Saves the user only when the response parses as successful; the bean is
                    // converted for zip in either case.
                    if (NetResultParseUtil.parseNetResult(loginInfoBean)) {
                        LoginInfo data = loginInfoBean.data;
                        //保存用户信息
                        UserAbout.getInstance().saveUserInfo(data);
                    }
                    return NetResultParseUtil.parseBeanToStr(loginInfoBean);
                });
    }

    private void gotoNext() {
        String userInfo = SpUtil.getString(SpUtilConstant.apiKey);
        SpUtil.getBoolean(SpUtilConstant.isFirstOpen);
        //已经登录
        if (!TextUtils.isEmpty(userInfo)) {
            UserAbout.getInstance().gotoMainActivity();
        } else {
            //跳转登录
            StartRoleActivity.gotoActivity(StartActivity.this);
        }
        // Removes the splash from the back stack, so Back on the next screen does not return here.
        finish();
    }

}
