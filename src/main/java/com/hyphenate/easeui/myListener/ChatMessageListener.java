package com.hyphenate.easeui.myListener;

/**
 * Callback for a chat send: success, progress updates, or failure with an error code and message.
 */
public interface ChatMessageListener {

    /**
     * 发送成功
     * @param msg
     */
    public void onSuccess(String msg);

    /**
     * 发送进度
     * @param progress
     * @param status
     */
    public void onProgress(int progress, String status);

    /**
     * 发送失败
     * @param error
     * @param msg
     */
    public void onError(int error, String msg);
}
