/*
 * Handles IM sign-in and sign-out and registers the JPush alias and tags for a parent account.
 * longin hashes the signature and forwards IMManager's result to the ImLogin callback. The
 * one-argument logout only logs TIMManager's result. setAliasAndTags builds the alias from parent
 * and student IDs and the tags from the class and watch IMEIs. The static bind and unbind helpers
 * edit the stored account's watch list, save it, and start ResetAliasAndTagsService.
 */
package com.garnovo.flparent.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.jgim.listener.IMBasicCallback;
import com.garnovo.flparent.jgim.utils.IMManager;
import com.garnovo.flparent.service.ResetAliasAndTagsService;
import com.garnovo.flparent.students_watch.bean.YJWatchDeviceBean;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginPresenter {

    /**
     * Receives the result of each longin call.
     */
    private ImLogin login;
    public final String tag = "IM";

    public TIMUser getUser() {
        return user;
    }

    /**
     * Filled in by setUser; no method here reads it.
     */
    public TIMUser user = new TIMUser();

    /**
     * The second argument is ignored.
     */
    public LoginPresenter(ImLogin login, Object object) {
        this.login = login;
    }

    public LoginPresenter(ImLogin login) {
        this(login, null);
    }

    public void setUser(String type, String sdkId, String identifier) {
        user.setAccountType(type);
        user.setAppIdAt3rd(sdkId);
        user.setIdentifier(identifier);
    }

    public void longin(String identifier, String userSig) {
        // The identifier is passed unchanged, but the password sent is the MD5 digest of userSig
        // in upper case.
        IMManager.getInstance().login(identifier, MD5Utils.getMD5(userSig).toUpperCase(), new IMBasicCallback() {

            @Override
            public void onIMSuccess() {
                login.onSuccess();
            }

            @Override
            public void onIMError(String str) {
                Log.e("text123 longin = ", "onError:  error  = " + str);
                login.onError(str);
            }

        });
    }

    public void logout() {
        // The result is only logged; the ImLogin callback is not told.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.d(tag, "IM注销失败. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                Log.d(tag, "IM注销成功");
            }
        });
    }

    /**
     * 登出后重新登录
     */
    public void logout(String identifier, String userSig) {
        // longin starts right after IMManager's logout call, with no callback between the two.
        IMManager.getInstance().logout();
        longin(identifier, userSig);
    }

    public void setAliasAndTags(List<YJWatchDeviceBean> list, StudentBean studentBean, TagAliasCallback callback, Context context) {
        // Push is resumed before the checks, so it is resumed even when registration is then
        // refused.
        enabledJpush();
        // Both the student user ID and the parent user ID are required; otherwise a toast is shown
        // and nothing is registered.
        if (null == studentBean || TextUtils.isEmpty(studentBean.getFK_USERID()) || ValidateUtil.isEmpty(studentBean.getPARENT_USERID())) {
            SysUtil.showShortToast(context, R.string.init_fail);
            return;
        }
        Set<String> clarr = new HashSet<>();//标签
        // A class ID of -1 means no class tag; organization code "X1" with class 12 gives the tag
        // "X1_12".
        if (studentBean.getFK_CLASSID() != -1)
            clarr.add(studentBean.ORGANIZATIONCODE + "_" + studentBean.getFK_CLASSID());
        if (!ValidateUtil.isEmpty(list)) {
            // Null beans and empty IMEIs are skipped, and the HashSet collapses repeated IMEIs
            // into one tag.
            for (int i = 0; i < list.size(); i++) {
                YJWatchDeviceBean bean = list.get(i);
                if (bean == null || ValidateUtil.isEmpty(bean.getIMEI()))
                    continue;
                clarr.add(bean.getIMEI());
            }
        }
        // The alias is parent ID, underscore, student ID: parent "p7" and student "s3" give
        // "p7_s3".
        String userID = studentBean.getPARENT_USERID() + "_" + studentBean.getFK_USERID();
        JPushInterface.setAliasAndTags(context, userID, clarr, callback);
    }

    /***
     * 用作绑定手表后重新设置推送别名/标签
     */
    public static void restJG_bind_watch(Context context, String kid, String imei, StudentBean studentBean) {
        if (ValidateUtil.isEmpty(imei))
            return;
        AccountBean ab = AccountBean.getUserAccount(context);
        if (ab != null) {
            // A null kid is stored as an empty string.
            if (kid == null)
                kid = "";
            // The watch is appended without a duplicate check, so binding the same IMEI twice
            // stores two entries.
            ab.getParent_watch().add(new YJWatchDeviceBean(kid, imei));
            PreferencesService.setSetting_Str(context, "USER_ACCOUNT_STU", GsonUtil.toJson(ab));
            Intent intent = new Intent(context, ResetAliasAndTagsService.class);
            // The isBind flag marks this start as a bind; the unbind path starts the service
            // without it.
            intent.putExtra("isBind", true);
            context.startService(intent);
        } else {
            SysUtil.showShortToast(context, "重置推送失败！");
        }
    }

    /***
     * 用作解绑手表后重新设置推送别名/标签
     */
    public static void restJG_unbind_watch(Context context, String imei, StudentBean studentBean) {
        if (ValidateUtil.isEmpty(imei))
            return;
        AccountBean ab = AccountBean.getUserAccount(context);
        if (ab != null) {
            List<YJWatchDeviceBean> list1 = ab.getParent_watch();
            if (!ValidateUtil.isEmpty(list1)) {
                // Matches are gathered first and removed in one removeAll, so the index loop never
                // sees the list shrink, and every entry with that IMEI goes.
                List<YJWatchDeviceBean> ls = new ArrayList<>();
                for (int i = 0; i < list1.size(); i++) {
                    YJWatchDeviceBean bean = list1.get(i);
                    if (bean == null)
                        continue;
                    if (imei.equals(bean.getIMEI())) {
                        ls.add(bean);
                    }
                }
                list1.removeAll(ls);
                // The account is saved only when it had watches, but the service below is started
                // either way.
                PreferencesService.setSetting_Str(context, "USER_ACCOUNT_STU", GsonUtil.toJson(ab));
            }
            Intent intent = new Intent(context, ResetAliasAndTagsService.class);
            context.startService(intent);
        } else {
            SysUtil.showShortToast(context, "重置推送失败！");
        }
    }

    /**
     * Push is resumed only if JPush reports it stopped.
     */
    private void enabledJpush() {
        if (JPushInterface.isPushStopped(ParentApplication.getContext())) {
            JPushInterface.resumePush(ParentApplication.getContext());
        }
    }
}
