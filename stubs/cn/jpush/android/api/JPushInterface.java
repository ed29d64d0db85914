package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the JPush SDK is not served here).
 * No push server is reached. init registers this installation as the SDK does: it gives it a
 * registration id (made on the first init and kept in the app's SharedPreferences) and sends it,
 * on the main thread, to the app's own receivers in the broadcast cn.jpush.android.intent.REGISTRATION
 * (extra cn.jpush.android.REGISTRATION_ID). The alias and tags are kept in this process and
 * reported back to the TagAliasCallback on the main thread; init, stopPush and resumePush are kept
 * as state. Setting them fails while push is not initialised or is stopped.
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
        final Context app = context.getApplicationContext();
        final Intent registered = new Intent("cn.jpush.android.intent.REGISTRATION")
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", registrationId(app));
        MAIN.post(() -> app.sendBroadcast(registered));
    }

    /** This installation's registration id: made once, then kept. */
    private static String registrationId(Context context) {
        SharedPreferences kept = context.getSharedPreferences("jpush_registration", Context.MODE_PRIVATE);
        String id = kept.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            kept.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** The SDK's usage statistics; this stand-in keeps none. */
    public static void onResume(Context context) {
    }

    /** The SDK's usage statistics; this stand-in keeps none. */
    public static void onPause(Context context) {
    }

    /**
     * This only sets a flag, unlike JPush, whose stopPush stops the push service.
     */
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
