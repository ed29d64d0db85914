package cn.jpush.im.android.api.options;

/**
 * Stand-in for JMessage's cn.jpush.im.android.api.options.MessageSendingOptions (the JMessage SDK
 * is not served here): options for one send. Only the offline-keeping flag is used.
 */
public class MessageSendingOptions {

    private boolean retainOffline = true;

    public void setRetainOffline(boolean retainOffline) {
        this.retainOffline = retainOffline;
    }
}
