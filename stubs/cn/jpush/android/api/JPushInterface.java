package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the JPush SDK is not served here).
 * No push server is reached: the alias and tags are kept in this process and reported back to
 * the TagAliasCallback on the main thread; init, stopPush and resumePush are kept as state.
 * Setting them fails while push is not initialised or is stopped.
 */
public class JPushInterface {

    /** Result codes of this stand-in; 0 is success. */
    private static final int NOT_INITED = 1, PUSH_STOPPED = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean inited;
    private static boolean stopped;
    private static String alias;
    private static Set<String> tags = new LinkedHashSet<>();

    public static void init(Context context) {
        inited = true;
    }

    /** The SDK's usage statistics; this stand-in keeps none. */
    public static void onResume(Context context) {
    }

    /** The SDK's usage statistics; this stand-in keeps none. */
    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** A null alias or null tags leave the kept value as it is. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        int code = !inited ? NOT_INITED : stopped ? PUSH_STOPPED : 0;
        if (code == 0) {
            if (alias != null) {
                JPushInterface.alias = alias;
            }
            if (tags != null) {
                JPushInterface.tags = new LinkedHashSet<>(tags);
            }
        }
        report(code, callback);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        setAliasAndTags(context, null, tags, callback);
    }

    private static void report(final int code, final TagAliasCallback callback) {
        final String a = alias;
        final Set<String> t = new LinkedHashSet<>(tags);
        MAIN.post(() -> callback.gotResult(code, a, t));
    }
}
