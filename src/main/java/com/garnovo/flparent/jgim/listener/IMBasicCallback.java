/*
 * Splits JMessage's single result callback in two. Response code 0 calls onIMSuccess, and any
 * other code calls onIMError with the SDK's message text.
 */
package com.garnovo.flparent.jgim.listener;

import cn.jpush.im.api.BasicCallback;

/**
 * 极光IM操作结果回调：结果码0为成功，其它为失败并带回错误说明
 */
public abstract class IMBasicCallback extends BasicCallback {

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        if (responseCode == 0) {
            onIMSuccess();
        } else {
            onIMError(responseMessage);
        }
    }

    public abstract void onIMSuccess();

    public abstract void onIMError(String msg);
}
