/*
 * Background service that, on each start, reloads cached user and account data, calls loginIM and
 * then bindJG, and stops itself once both tasks are finished. Their results come back through
 * onSuccess/onError and gotResult. Each failed task is retried up to repeatNum more times before a
 * toast is shown and the task is marked done. The flags isFinishIM and isFinishJG are the state
 * shared by these callbacks, and close() checks them after each one. A successful IM login
 * refreshes the friend group list, broadcasts the login and posts "ok" on EventBus.
 */
package com.garnovo.flparent.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.im.activity.ImLogin;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.im.utils.GroupFriendsInfor;
import com.garnovo.flparent.personal_center.broad_case.IMLoginedBroadCastHandler;
import com.garnovo.flparent.students_watch.bean.YJWatchDeviceBean;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;
import com.garnovo.flparent.utils.http.HttpBean;
import com.garnovo.flparent.utils.http.HttpRunnme;
import com.garnovo.flparent.utils.http.OnEventListener;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 *功能服务
 *
 */
public class FunctionService extends Service implements ImLogin,TagAliasCallback,OnEventListener {
    /**
     * Parsed from the "USER_PARENT_INFOR" preference; when it is null, IM login takes the parent
     * id from another key and JPush binding counts as failed.
     */
    private StudentBean userBean;
    private HttpRunnme runnme;
    private Gson gson=new Gson();

    private IMLoginedBroadCastHandler iMLoginedBroadCastHandler;

    private LoginPresenter loginPresenter;

    /**
     * With repeatNum 2, each task runs at most three times: on failures with a count of 0 and 1 it
     * retries, and on the failure with a count of 2 it gives up.
     */
    private int IMNum=0,JGNum=0,repeatNum=2;
    /**
     * Set on success or after giving up; close() stops the service only when both are true.
     */
    private boolean isFinishJG=false,isFinishIM=false;

    private List<YJWatchDeviceBean> deviceBeanList;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    /**
     * 服务开始
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must run first because loginIM and bindJG use loginPresenter, userBean and
        // deviceBeanList; it also resets counters and flags, so each start command begins a fresh
        // round of attempts.
        init();

        //首先进行IM登录
        loginIM();

        //进行极光帐号绑定
        bindJG();



        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 极光绑定账号
     */
    private void bindJG() {
        //绑定极光
        if(!ValidateUtil.isEmpty(getToken())&&userBean!=null){
            // The service is passed as both the callback and the trailing argument, so the outcome
            // arrives in gotResult.
            loginPresenter.setAliasAndTags(deviceBeanList,userBean,this,this);
        }else{
            System.out.println("----设置标签和别名失败：Token或userBean为空");
            // A missing token or user goes through the same retry path; the token is reread on
            // each retry but userBean is not.
            bindJGFail();
        }
    }

    /**
     * 进行IM登录
     */
    private void loginIM() {
        // If no account is cached, no login is started here and isFinishIM is left false.
        AccountBean userAccount=getUserAccount();
        if(userAccount!=null){
            String parent_userID;
            if (userBean == null){
                // Used when no student is bound; the fallback is an empty string.
                parent_userID = PreferencesService.getSetting_Str("KEY_PARENT_ID_ON_UNBOUNT_STUDENT", "");
            }else{
                parent_userID = userBean.PARENT_USERID;
            }
            // The outcome arrives through onSuccess or onError.
            loginPresenter.longin(parent_userID, "aaaaaa");
        }
    }

    private void init() {
        iMLoginedBroadCastHandler=new IMLoginedBroadCastHandler(this);
        userBean=getUserInfo();
        runnme=new HttpRunnme();
        runnme.setOnEventListener(this);
        loginPresenter=new LoginPresenter(this);

        IMNum=0;
        JGNum=0;
        isFinishJG=false;
        isFinishIM=false;

        deviceBeanList=getLoginWatchDevices();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void close(){
        // close() runs after every callback, so the task that finishes second is the one that
        // stops the service.
        if(isFinishIM&&isFinishJG){
            System.out.println("---关闭服务FunctionService");
            stopSelf();
        }
    }

    /**
     * IM登录成功
     */
    @Override
    public void onSuccess() {
        //设置好友
        GroupFriendsInfor.getInstance().setGrouplist();
        isFinishIM=true;
        iMLoginedBroadCastHandler.sendBroadCastOnIMLogined(true);
        System.out.println("IM登录成功：");
        //发送登录成功的消息
        EventBus.getDefault().post("ok");

        close();
    }

    /**
     * IM登录失败
     */
    @Override
    public void onError(String error) {
        // A false broadcast goes out on every failure, including ones that will be retried.
        iMLoginedBroadCastHandler.sendBroadCastOnIMLogined(false);
        System.out.println("IM登录失败：");
        if(IMNum<repeatNum){
            IMNum++;
            loginIM();
        }else{
            SysUtil.showShortToast(this,"聊天服务登录失败,聊天功能无法使用");
            isFinishIM=true;
        }
        // After a retry is started isFinishIM is still false, so this stops nothing.
        close();
    }

    /**
     * 极光设置结果
     */
    @Override
    public void gotResult(int stateCode, String alias, Set<String> tags) {
        // JPush reports success with code 0; any other code takes the failure path.
        if (stateCode == 0) {

            System.out.println("----设置标签和别名成功："+alias);
            isFinishJG=true;
            uploadDeviceInfo();
        }else{
            bindJGFail();
        }
        close();
    }

    /**
     * 设置标签和别名失败
     */
    private void bindJGFail() {
        System.out.println("----设置标签和别名失败");
        //失败重试
        if(JGNum<repeatNum){
            JGNum++;
            bindJG();
        }else{
            SysUtil.showShortToast(this, "推送服务注册失败，推送功能无法使用！");
            isFinishJG=true;
        }
        // In a recursive failure chain close() runs several times, but it acts only once both
        // flags are true.
        close();
    }

    @Override
    public void onEventRunEnd(int code, String event) {
        switch (code) {
            case 0:
                // Only events with code 0 are parsed, as JSON into HttpBean.
                HttpBean response=gson.fromJson(event, HttpBean.class);
                // A 200 response code is only logged; other codes are ignored.
                if(200==response.code){
                    System.out.println("设备信息上传成功");
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onExceptionEolor(int code, String event) {

    }

    /**
     * 获取极光推送的Token
     */
    private String getToken(){
        // Returns "" when no registration id is cached, which bindJG treats as missing.
        return PreferencesService.getSetting_Str(getApplicationContext(),"EXTRA_REGISTRATION_ID_STU","");
    }
    /**
     * 获取用户信息
     */
    private StudentBean getUserInfo(){
        StudentBean studentBean=null;
        String pss= PreferencesService.getSetting_Str(this,"USER_PARENT_INFOR","");
        if(!TextUtils.isEmpty(pss)){
            // Gson throws on malformed JSON; an empty preference gives null instead.
            studentBean=gson.fromJson(pss, StudentBean.class);
        }
        return studentBean;
    }

    /**
     * 获取登录的手表列表
     */
    private List<YJWatchDeviceBean> getLoginWatchDevices(){
        List<YJWatchDeviceBean> list = null;
        //获取本地缓存的登录成功的watch列表
        AccountBean accountBean = getUserAccount();
        if(accountBean != null){
            // Can still be null if the account holds no watch list.
            list = accountBean.getParent_watch();
        }
        return list;
    }

    /**
     * 获取账户信息
     */
    private AccountBean getUserAccount(){
        AccountBean accountBean=null;
        // This is reread and parsed on every call, so loginIM and getLoginWatchDevices each parse
        // it separately.
        String pss= PreferencesService.getSetting_Str(this,"USER_ACCOUNT_STU","");

        if(!TextUtils.isEmpty(pss)){
            accountBean=gson.fromJson(pss, AccountBean.class);
        }
        return accountBean;
    }


    private void uploadDeviceInfo(){
    }
    /**
     * 获取手机型号
     */
    private String getHandSetInfo() {
        // Brand and model joined by one space, e.g. "Brand Model".
        String handSetInfo = Build.BRAND + " " + Build.MODEL;
        return handSetInfo;
    }

    /**
     * 获取App版本号
     */
    private int getAppVersionCode() {
        int versionCode = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),
                    0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 when the package lookup throws.
        return versionCode;
    }


}
