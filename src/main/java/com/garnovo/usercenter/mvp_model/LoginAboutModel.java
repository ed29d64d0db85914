/*
 * Builds request parameters for each login-related call and hands them to the shared base API from
 * ApiManager. Each method returns that Observable without subscribing, so the presenter decides
 * threading and lifecycle. Calls that carry a password send its MD5 hash from MD5Utils, not the
 * plain text. Both login calls also send the app tag from UserAbout as userType and a fixed
 * deviceType. One instance is kept in a static field and reused.
 */
package com.garnovo.usercenter.mvp_model;

import com.app.baselib.bean.LoginInfo;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.net.ApiManager;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.MD5Utils;
import com.garnovo.usercenter.mvp_contract.ILoginAbout;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;

public class LoginAboutModel implements ILoginAbout.Model {

    /**
     * Created on the first getUserMode call and returned on every later call.
     */
    private static LoginAboutModel tag;

    public static LoginAboutModel getUserMode() {
        if(tag==null) {
            tag = new LoginAboutModel();
        }
        return tag;
    }
    @Override
    public Observable<Bean<LoginInfo>> loginPwd(String userName, String pass) {
        Map<String,String> map = new HashMap<>();
        map.put("userName",userName);
        // The key here is passWord, while forgetPwd and register use password, so each map's keys
        // must match what its own endpoint reads.
        map.put("passWord",MD5Utils.getMD5(pass));
        map.put("userType", UserAbout.getInstance().getAppTag());
        // deviceType is the constant "1" on both login endpoints.
        map.put("deviceType","1");
        return ApiManager.getInstance().getBaseApi().login(map);
    }

    @Override
    public Observable<Bean<LoginInfo>> loginCode(String phone, String code) {
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("code",code);
        map.put("userType", UserAbout.getInstance().getAppTag());
        map.put("deviceType","1");
        return ApiManager.getInstance().getBaseApi().loginByCode(map);
    }

    @Override
    public Observable<Bean<String>> getCode( String phone,String codeType) {
        // codeType is passed through unchanged and no userType is added, unlike getLoginCode.
        return ApiManager.getInstance().getBaseApi().getSmsCode(phone,codeType);
    }

    @Override
    public Observable<Bean<String>> getLoginCode(String phone) {
        // The login-code endpoint also receives the app tag, so the code is requested for this
        // app's user type.
        String userType = UserAbout.getInstance().getAppTag();
        return ApiManager.getInstance().getBaseApi().getLoginCode(phone,userType);
    }

    @Override
    public Observable<Bean<String>> forgetPwd(String phone, String code, String pass) {
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("code",code);
        map.put("password",MD5Utils.getMD5(pass));
        // Unlike the login maps, no userType or deviceType is added for reset or registration.
        return ApiManager.getInstance().getBaseApi().forgetPwd(map);
    }

    @Override
    public Observable<Bean<String>> register(String phone, String code, String pass) {
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("code",code);
        map.put("password",MD5Utils.getMD5(pass));
        return ApiManager.getInstance().getBaseApi().registerParent(map);
    }
}
