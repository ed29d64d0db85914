/*
 * Drives two end-to-end flows under Robolectric against a live school server whose host comes from
 * the flparent.school.host system property. The first flow fakes mounted external storage and a
 * connected WiFi network, then lets the login screen raise its update dialog and declines it. It
 * then runs, by hand, the download service that the click started, and compares the saved package
 * byte for byte with the file the server's version check points to. The second flow stores a
 * parent record, sends a push broadcast and follows the resulting notification to the notice
 * screen. The helpers read the latest dialog, search a view tree by text and post JSON.
 */
package com.garnovo.flparent.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.LoginActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.activity.NotificationActivity;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** The version check and the update download from the school server; a JPush message's notification. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndPushTest extends AppTest {

    /** "Later" on the login screen's update offer: the service downloads the server's package over WiFi, and the next check offers to install it. */
    @Test
    public void theCheckOffersTheServersNewerVersionWhichTheServiceDownloadsFromIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package is expected under external storage, so the storage state is set to mounted
        // before the login screen runs its version check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The network is reported as connected WiFi before any screen starts, so the update path
        // sees that connection when the dialog button is clicked.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // setup() runs create, start and resume, which begins the login screen's version check;
        // the dialog appears later, so shows() is polled for up to 10 seconds.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(Screens.waitFor(() -> shows("软件更新(V1.1)"), 10000));
        // The latest dialog is the one shows() just matched, so its decor view holds both the
        // release notes and the buttons.
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(offer).contains("1. 考勤记录按天查看\n2. 修复已知问题"));
        find(offer, "取消").performClick();   // later: downloaded in the background on WiFi

        // Robolectric records started services instead of running them, so the intent is taken
        // from the shadow application and the service is built and given one start command by
        // hand, with flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateDownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AppUpdateDownloadService.class, started).create().startCommand(0, 1);
        // This path under external storage is where the service is expected to write; the test
        // polls for up to 15 seconds for the file to appear.
        File apk = new File(Environment.getExternalStorageDirectory(), "educationAppUpdate/parent/parent2.apk");
        assertTrue(Screens.waitFor(apk::exists, 15000));
        // The expected package is located on its own: VersionNumber 1 is posted to CheckVersion
        // and response.url is read from the reply, so the test checks that the service downloaded
        // what the server currently advertises.
        String url = new com.google.gson.JsonParser().parse(fetch("http://" + System.getProperty("flparent.school.host")
                + "/api/CheckVersion", "{\"VersionNumber\":\"1\"}")).getAsJsonObject()
                .getAsJsonObject("response").get("url").getAsString();
        // The whole remote body and the whole saved file are read into memory and compared with
        // Arrays.equals, so a single missing or extra byte fails the test.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(Arrays.equals(in.readAllBytes(), Files.readAllBytes(apk.toPath())));
        }

        // A fresh login screen runs the check again, and with the file already present it is
        // expected to show the install question instead of the release notes.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(Screens.waitFor(() -> shows("发现新版本，是否立即安装？"), 10000));
    }

    /** A JPush custom message as JPush delivers it (a broadcast to the manifest's receiver), of type 2: notices. */
    @Test
    public void aPushedNoticeShowsANotificationThatOpensTheNoticeScreen() throws Exception {
        // The parent record is stored in preferences under USER_PARENT_INFOR as Gson JSON before
        // the broadcast is sent.
        StudentBean student = new StudentBean();
        student.setFK_USERID("s3");
        student.setPARENTID("p2");
        student.setNAME("刘小华");
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_PARENT_INFOR", new Gson().toJson(student));
        Application app = RuntimeEnvironment.getApplication();
        // The action, the category and the package are set so the broadcast reaches the receiver
        // declared in the manifest; the MESSAGE extra carries the JSON whose messageType 2 marks a
        // notice.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "{\"messageType\":2,\"content\":\"本周五下午三点召开家长会。\"}");
        app.sendBroadcast(push);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted within 5 seconds; a second post would also fail
        // the size check.
        assertTrue(Screens.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1, 5000));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("通知", shadowOf(shown).getContentTitle().toString());
        assertEquals("本周五下午三点召开家长会。", shadowOf(shown).getContentText().toString());

        // Sending the PendingIntent takes the place of the user's tap; Screens.opened() then
        // returns the activity it started.
        shown.contentIntent.send();   // the user taps it
        Activity opened = Screens.opened();
        assertNotNull(opened);
        assertEquals(NotificationActivity.class, opened.getClass());
        // The default false means that a missing isClikePushNotification extra fails the
        // assertion.
        assertTrue(opened.getIntent().getBooleanExtra("isClikePushNotification", false));
        View root = opened.getWindow().getDecorView();
        // The list is filled from the server, so the check waits up to 10 seconds for a known
        // entry instead of looking once.
        assertTrue(Screens.waitFor(() -> Screens.texts(root).contains("家长会通知"), 10000));   // the server's message list
    }

    /**
     * Returns false when no dialog exists or it has been dismissed, so waitFor keeps polling;
     * otherwise the given string must equal one of the dialog's texts exactly.
     */
    private static boolean shows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text);
    }

    /**
     * Depth-first search that returns the first TextView whose characters equal the text. Buttons
     * are TextViews, so "取消" is found this way. contentEquals compares the CharSequence directly,
     * and null comes back when nothing matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Posts JSON to the server, as HttpRunnme does (unsigned). */
    private static String fetch(String url, String json) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST once the body is written; no
        // Content-Type header is set, and the reply is decoded as UTF-8.
        java.net.HttpURLConnection con = (java.net.HttpURLConnection) new URL(url).openConnection();
        con.setDoOutput(true);
        con.getOutputStream().write(json.getBytes("UTF-8"));
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
