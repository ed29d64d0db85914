/*
 * Holds a parent account's user name, password, display name, login flag, watch registration
 * string, group list and bound watch devices, and restores a cached copy from preferences.
 * getUserAccount reads the JSON string stored under USER_ACCOUNT_STU and turns it back into an
 * AccountBean with GsonUtil.fromJson.
 */
package com.garnovo.flparent.activity.bean;

import android.content.Context;
import android.text.TextUtils;

import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.students_watch.bean.YJWatchDeviceBean;
import com.garnovo.flparent.utils.PreferencesService;

import java.util.ArrayList;
import java.util.List;

public class AccountBean {

    public String PARENT_USERSIG;
    private String userName = "";
    private String passwd = "";
    private String PARENTNAME = "";
    //是否登录
    private boolean isLogin = true;
    public String watchRegister = "";
    public List<String> class_group_owner; //群组列表
    public List<YJWatchDeviceBean> parent_watch;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getPARENTNAME() {
        return PARENTNAME;
    }

    public void setPARENTNAME(String PARENTNAME) {
        this.PARENTNAME = PARENTNAME;
    }

    public String getWatchRegister() {
        return watchRegister;
    }

    public void setWatchRegister(String watchRegister) {
        this.watchRegister = watchRegister;
    }

    public List<YJWatchDeviceBean> getParent_watch() {
        // Never returns null. When no list is set it returns a new empty list on each call, so
        // items added to that result are not stored; use setParent_watch to keep a list.
        return parent_watch != null ? parent_watch : new ArrayList<>();
    }

    public void setParent_watch(List<YJWatchDeviceBean> parent_watch) {
        this.parent_watch = parent_watch;
    }

    /**
     * 获取当前安全缓存用户
     */
    public static AccountBean getUserAccount(Context mContext){
        AccountBean mLoginAccount = null;
        String userAccount = PreferencesService.getSetting_Str(mContext, "USER_ACCOUNT_STU","");
        // Returns null when nothing is cached or the cached string is empty, so callers must check
        // for null before using the account.
        if(!TextUtils.isEmpty(userAccount)){
            mLoginAccount = GsonUtil.fromJson(userAccount, AccountBean.class);
        }

        return mLoginAccount;
    }
}
