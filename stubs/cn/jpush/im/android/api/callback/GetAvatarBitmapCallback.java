package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.callback.GetAvatarBitmapCallback (the JMessage SDK is not served
 * here): an avatar read as a bitmap. Called on the main thread.
 */
public abstract class GetAvatarBitmapCallback {

    public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);
}
