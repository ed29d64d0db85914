/*
 * Registers the activity as a JMessage event receiver when it is created and unregisters it when
 * it is destroyed, so subclass event handlers run only while the activity exists.
 */
package com.garnovo.flparent.jgim.base;

import android.os.Bundle;

import cn.jpush.im.android.api.JMessageClient;

import com.garnovo.flparent.activity.BaseFranmetActivity;

/**
 * 极光IM界面的基类：创建时注册极光IM事件接收（子类的 onEvent / onEventMainThread 方法收到消息事件），
 * 销毁时取消注册
 */
public class IMBaseFragmentActivity extends BaseFranmetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }
}
