/*
 * Service that rebinds the JPush alias and tags from the cached account and user data. When it is
 * started with the extra "isBind" set to true, it rebinds at once. Otherwise it first clears the
 * tags with an empty set and rebinds only if the clear succeeds. The service stops itself after
 * the rebind callback or after a failed clear, and shows a toast on failure.
 */
package com.garnovo.flparent.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.utils.SysUtil;

import java.util.HashSet;
import java.util.Set;

public class ResetAliasAndTagsService extends Service implements TagAliasCallback {
    /**
     * A field kept across starts: a start without extras reuses the value from the previous start.
     */
    private boolean isBind = false;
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
        // The intent can be null, as on a sticky restart by the system, so the extras are read
        // only when present.
        Bundle bundle = intent != null ?intent.getExtras():null;
        if (bundle != null) {
            isBind = bundle.getBoolean("isBind", false);
        }

        Log.i("执行","重置极光服务,是否绑定："+isBind);

        if (isBind) {
            //绑定极光
            resetAliasAndTags();
        }else{
            // An empty tag set clears the tags; the result arrives in gotResult on this service.
            JPushInterface.setTags(ParentApplication.getContext(),new HashSet(),this);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void gotResult(int stateCode, String s, Set<String> set) {
        // The rebind runs only after the clear succeeds; on failure the service stops without
        // rebinding.
        if (stateCode == 0) {
            Log.i("执行","标签清空成功");
            resetAliasAndTags();
        }else{
            SysUtil.showShortToast(this, "推送服务注册失败，推送功能无法使用！");
            stopSelf();
        }
    }

    private void resetAliasAndTags(){
        // The anonymous callback handles the rebind result, and the service itself is passed as
        // the trailing argument.
        new LoginPresenter(null).setAliasAndTags(AccountBean.getUserAccount(this).getParent_watch(),StudentBean.getUsetIfor(this), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (i == 0) {
                    System.out.println("重置标签和别名成功："+s);
                }else{
                    SysUtil.showShortToast(ResetAliasAndTagsService.this, "推送服务注册失败，推送功能无法使用！");
                }
                // Runs on both success and failure, so each rebind attempt ends the service.
                stopSelf();
            }
        },this);
    }
}
