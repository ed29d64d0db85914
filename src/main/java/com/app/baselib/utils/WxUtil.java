/*
 * A share request is only logged as an error with its scene, title and url, and the user sees a
 * toast saying sharing is unsupported; nothing is sent.
 */
package com.app.baselib.utils;

/**
 * 微信分享的替身：本构建没有接入微信 SDK（WXAPI），不会真正分享，
 * 只记录日志并提示用户。
 */
public class WxUtil {

    /**
     * 分享网页
     *
     * @param scene 0 微信好友，1 朋友圈
     */
    public static void shareUrlMsg(String url, String imgUrl, String title, String description, int scene) {
        LogUtil.e("WxUtil", "share not available: scene = " + scene + ", title = " + title + ", url = " + url);
        Utils.showToast("暂不支持微信分享");
    }
}
