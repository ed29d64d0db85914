/*
 * Base for Fragments on the JMessage IM screens. The fragment registers itself as an event
 * receiver in onCreate and unregisters in onDestroy, so subclasses get events only between those
 * two calls. It also keeps the host activity and looks up the logged-in account.
 */
package com.garnovo.flparent.jgim.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;

import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.BaseFrament;
import com.garnovo.flparent.activity.bean.AccountBean;

import java.util.List;

/**
 * 极光IM页面Fragment的基类：创建时注册极光IM事件接收（子类的 onEvent / onEventMainThread 方法收到事件），
 * 销毁时取消注册；另外提供所在界面和登录账号
 */
public class IMBaseFragment extends BaseFrament {

    /**
     * 所在的界面
     */
    protected BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because of this cast, the fragment can only attach to a BaseActivity; any other host
        // throws ClassCastException.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * 获取用户登录账号
     */
    public AccountBean getUserAccount() {
        return AccountBean.getUserAccount(getActivity());
    }

    /**
     * 是否是当前账号的班级群群主
     */
    public boolean isClassGroupOwner(String userId) {
        AccountBean accountBean = getUserAccount();
        // A null owner list counts as owning no group.
        List<String> class_group_owner = accountBean.class_group_owner;
        if (class_group_owner != null) {
            for (String owner : class_group_owner) {
                if (TextUtils.equals(owner, userId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
