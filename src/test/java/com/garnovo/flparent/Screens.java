package com.garnovo.flparent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.baselib.net.ApiManager;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.SchoolServer;
import server.ServerBase;
import server.WatchServer;
import server.WmServer;

/** Runs the app as a user does under Robolectric: starts screens, answers the permission request, follows each screen started. */
public final class Screens {

    /**
     * The request last answered. next() polls many times while one request is still pending, and
     * this stops grantAsked from answering it more than once.
     */
    private static ShadowActivity.PermissionsRequest answered;

    private static ApiServer server;
    private static SchoolServer school;
    private static WmServer wm;
    private static WatchServer watch;

    private Screens() {
    }

    /**
     * The replacement servers on 127.0.0.1, started once: the newer API's on a free port, with the app
     * pointed at it; the school, WM and watch servers on the ports of their settings (the test run's
     * properties), which the app reads once, when its classes load. Once a JVM: another Robolectric
     * sandbox finds them running.
     */
    public static void server() throws Exception {
        // A system property outlives each Robolectric sandbox, while the sandbox's own static
        // fields start over. Only the first caller in the JVM finds the key absent and starts the
        // servers.
        if (server == null && System.getProperties().putIfAbsent("flparent.servers.started", "true") == null) {
            // Port 0 lets the system pick a free port. The base URL can only be set once the port
            // is known.
            server = ApiServer.start(0);
            System.setProperty(ApiManager.BASE_URL_PROPERTY, server.baseUrl());
            // These ports must be the ones already in the properties, because the app read those
            // values when its classes loaded.
            school = SchoolServer.start(ServerBase.portOf(System.getProperty(SchoolServer.HOST_PROPERTY)));
            wm = WmServer.start(ServerBase.portOf(System.getProperty(WmServer.URL_PROPERTY)));
            watch = WatchServer.start(ServerBase.portOf(System.getProperty(WatchServer.URL_PROPERTY)));
        }
    }

    /** The manifest's launcher activity, started with the real Application. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) throws Exception {
        // The intent must name a component: an implicit intent throws here, and so does a class
        // that is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the screen through create, start, resume and visible, as a user would see
        // it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper and the background work run until {@code from} starts a screen, and starts it; null if none within the time. */
    public static Activity next(Activity from, long millis) throws Exception {
        // The deadline is wall-clock time, because the network work runs on real threads.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The main looper's clock moves 20 ms each pass, so delayed posts and countdowns come
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            grantAsked(from);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {   // not the system's permission screen
                return start(intent);
            }
            // This real pause lets background threads move on between passes.
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper, its delayed work and the background work until {@code done} holds or the time is up. */
    public static boolean waitFor(BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The condition is checked again after the loop, so one that turned true on the last pass
        // still counts.
        return done.getAsBoolean();
    }

    /** The screen that the app started last, started; null if none. */
    public static Activity opened() throws Exception {
        // idle() runs only work that is due now; delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is taken off the queue, so it is not returned a second time.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** The user taps "allow" on a pending permission request. */
    private static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null || asked == answered) {
            return;
        }
        answered = asked;
        // Granting at the application level makes later permission checks pass. The activity's
        // callback is then told the same.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // There is one result per permission asked for, and all of them are granted.
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /** A seeded parent's bound student, stored as the login stores it (the current student). */
    public static void storeStudent(String id, String parent, String name, int classId) {
        StudentBean student = new StudentBean();
        student.setFK_USERID(id);
        student.setPARENTID(parent);
        student.setNAME(name);
        student.setFK_CLASSID(classId);
        // The key and the JSON form must match what the app reads back as the current student.
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_PARENT_INFOR", new Gson().toJson(student));
    }

    /** Screens to destroy when the test ends, so that their countdown timers reach no later test. */
    private static final List<Activity> toDestroy = new ArrayList<>();

    public static void destroyAtEnd(Activity screen) {
        toDestroy.add(screen);
    }

    /**
     * Screens already destroyed are skipped. The list is cleared because, being static, it would
     * otherwise carry into the next test.
     */
    static void destroyScreens() {
        for (Activity screen : toDestroy) {
            if (!screen.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            }
        }
        toDestroy.clear();
    }

    /** The text of each shown view under {@code view}. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree; INVISIBLE and GONE are both skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Texts come in depth-first order, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
