/*
 * Defines the MVP contract for the login-related screens. The View adds a resend-countdown
 * callback to the base activity view, the Presenter declares the user actions (password or code
 * login, requesting codes, password reset, registration), and the Model returns RxJava Observables
 * of Bean-wrapped server replies. BasePresenter is parameterised with this View and Model.
 */
package com.garnovo.usercenter.mvp_contract;

import com.app.baselib.bean.LoginInfo;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.mvp_base.BasePresenter;
import com.app.baselib.mvp_base.IBaseMVP;

import io.reactivex.rxjava3.core.Observable;

public interface ILoginAbout {
    interface View extends IBaseMVP.IViewActivity{
        /**
         * The presenter passes 60 here after a code request succeeds, so the view can start its
         * resend countdown.
         */
        void getCodeAgain(long timer);
    }

    abstract class Presenter extends BasePresenter<View,Model>{
        public abstract void login(String userName, String pass);
        public abstract void loginCode(String phone, String code);
        public abstract void getCode( String phone,String codeType);
        public abstract void getLoginCode(String phone);
        public abstract void forgetPwd(String phone,String code,String pass);
        public abstract void register(String phone,String code,String pass);
    }

    interface Model extends IBaseMVP.IMode{
        Observable<Bean<LoginInfo>> loginPwd(String userName, String pass);
        Observable<Bean<LoginInfo>> loginCode(String phone, String code);
        Observable<Bean<String>> getCode( String phone,String codeType);
        Observable<Bean<String>> getLoginCode(String phone);
        Observable<Bean<String>> forgetPwd(String phone,String code,String pass);
        Observable<Bean<String>> register(String phone,String code,String pass);
    }
}
