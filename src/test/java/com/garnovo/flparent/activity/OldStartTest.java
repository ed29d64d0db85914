/*
 * Drives the app's start and login screens under Robolectric against the replacement school server
 * and checks where each path leads. Tests pick the start screen's path by what they store before
 * launching: no "PARENT" setting gives the guide, "PARENT" false gives the poster, and a saved
 * account makes the app log in again through the server. logIn, which other test classes also use,
 * fills in the login screen, taps login and follows Screens.next to whatever starts. The token
 * tests rewrite the stored JWTs' exp through aged and jwt. The scan test registers a camera and
 * hands a generated QR bitmap back as its result.
 */
package com.garnovo.flparent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.personal_center.activity.SystemMessageActivity;
import com.garnovo.flparent.service.FunctionService;
import com.garnovo.flparent.students_watch.activity.GetRCodeForLoginActivity;
import com.garnovo.flparent.utils.JwtUtils;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The old app's start and login, through its launcher and ParentApplication, against the school server. */
@RunWith(RobolectricTestRunner.class)
public class OldStartTest extends AppTest {

    /** Types the account on the login screen and taps login; the screen the app opens next. */
    public static Activity logIn(String user, String password) throws Exception {
        // LoginActivity is built directly instead of launched, so the start screen's guide, poster
        // and countdown are skipped.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_passwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The click only sends the request; next idles the looper, grants any permission asked on
        // the way, and returns null if nothing starts within 15 s, so callers assert on the
        // result.
        return Screens.next(login, 15000);
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensTheMainScreen() throws Exception {
        // Nothing is stored beforehand, so the launcher is expected to show the guide pager.
        Activity start = Screens.launch();
        assertEquals(StartActivity.class, start.getClass());
        View guide = start.findViewById(R.id.strat_vp);
        // The guide turns visible only after the start screen's own work runs, so the test waits
        // for it.
        assertTrue(Screens.waitFor(() -> guide.getVisibility() == View.VISIBLE, 5000));
        ViewPager pages = (ViewPager) guide;
        // Passing false switches pages at once, with no smooth scroll left to animate.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);   // the user swipes to the last page
        // A condition that never holds makes waitFor simply run the looper for 200 ms, so the
        // pager builds the last page's views before they are searched.
        Screens.waitFor(() -> false, 200);
        // Every child with a click listener is tapped, because the pager's child order says
        // nothing about which child holds the last page.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        // opened idles the looper and starts the next started intent, or returns null if there is
        // none.
        Activity next = Screens.opened();
        assertNotNull(next);
        assertEquals(MainActivity.class, next.getClass());
    }

    @Test
    public void laterStartShowsTheServersPosterAndGoesOn() throws Exception {
        // Storing "PARENT" false skips the guide, so the start screen fetches and shows the
        // server's poster.
        PreferencesService.setSetting_Boo(RuntimeEnvironment.getApplication(), "PARENT", false);   // the guide was seen
        Activity start = Screens.launch();
        View poster = start.findViewById(R.id.rl_post);
        assertTrue(Screens.waitFor(() -> poster.getVisibility() == View.VISIBLE, 10000));
        // A non-null drawable shows the poster image was loaded into the view, not just the
        // container made visible.
        assertNotNull(((ImageView) start.findViewById(R.id.iv_post)).getDrawable());
        assertEquals(View.GONE, start.findViewById(R.id.strat_vp).getVisibility());
        // Nothing is tapped here: the main screen comes from the poster's countdown, so the 10 s
        // limit must outlast it.
        Activity next = Screens.next(start, 10000);   // the poster's seconds run out
        assertNotNull(next);
        assertEquals(MainActivity.class, next.getClass());
    }

    /** A later start with a saved login logs in again through the server; a login the server refuses goes to the login screen. */
    @Test
    public void laterStartLogsTheSavedAccountInAgainOrAsksForALogin() throws Exception {
        PreferencesService.setSetting_Boo(RuntimeEnvironment.getApplication(), "PARENT", false);
        saveLogin("13900000001", "123456");
        Activity start = Screens.launch();
        Activity next = Screens.next(start, 15000);
        assertEquals(MainActivity.class, next.getClass());
        // The student's name comes from the server's login answer, showing the saved account
        // really logged in again.
        assertEquals("张小明", ((MainActivity) next).getUsetIfor().getNAME());

        // The same account with a password the server rejects must now end on the login screen,
        // not the main screen.
        saveLogin("13900000001", "changed-elsewhere");
        Activity again = Screens.launch();
        assertEquals(LoginActivity.class, Screens.next(again, 15000).getClass());
    }

    /** The account as LoginActivity saves it after a login. */
    private static void saveLogin(String user, String password) {
        AccountBean account = new AccountBean();
        account.setUserName(user);
        account.setPasswd(password);
        // setLogin(true) marks the account as logged in, which is what makes the later start try
        // the saved login at all.
        account.setLogin(true);
        // The key and the Gson form must match what LoginActivity saves, or the launch would find
        // no saved login.
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_ACCOUNT_STU", new Gson().toJson(account));
    }

    @Test
    public void tappingThePosterOpensItsPageFromTheServer() throws Exception {
        PreferencesService.setSetting_Boo(RuntimeEnvironment.getApplication(), "PARENT", false);
        Activity start = Screens.launch();
        View poster = start.findViewById(R.id.rl_post);
        assertTrue(Screens.waitFor(() -> poster.getVisibility() == View.VISIBLE, 10000));
        start.findViewById(R.id.iv_post).performClick();
        Activity page = Screens.opened();
        assertEquals(WebViewForPostDetailsActivity.class, page.getClass());
        // The shadow WebView only records the URL, so the page is then fetched over HTTP here to
        // check the server serves the poster's page.
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("新学期开学季"));
        }
    }

    @Test
    public void loginWithoutANameAsksForIt() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // With the name field empty the toast comes from the app's own check, so the expected text
        // is read from the string resource.
        assertEquals(login.getString(R.string.user_name_null), ShadowToast.getTextOfLatestToast());
    }

    /** The login also starts FunctionService, which logs in to the chat and registers for push; both succeed. */
    @Test
    public void loginWithASeededParentOpensTheMainScreenWithTheParentsStudent() throws Exception {
        Activity main = logIn("13900000002", "654321");
        assertNotNull(main);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("刘小华", ((MainActivity) main).getUsetIfor().getNAME());
        assertEquals("p2", ((MainActivity) main).getUsetIfor().getPARENT_USERID());
        // A non-empty token proves the login answer was stored, unlike the wrong-password case
        // below.
        assertFalse(PreferencesService.getSetting_Str("user_token", "").isEmpty());
        // the account keeps the watches the school holds for the parent (the push tags are made from them)
        AccountBean kept = new Gson().fromJson(PreferencesService.getSetting_Str("USER_ACCOUNT_STU", ""), AccountBean.class);
        assertEquals(1, kept.getParent_watch().size());
        // The account keeps exactly the one watch the school server holds for p2, with this IMEI.
        assertEquals("865432100000004", kept.getParent_watch().get(0).getIMEI());

        // Robolectric records the service start but does not run it, so the service is built and
        // started by hand with the same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FunctionService.class.getName(), started.getComponent().getClassName());
        // startCommand gets flags 0 and start id 1, as the first start after create.
        FunctionService service = Robolectric.buildService(FunctionService.class, started).create().startCommand(0, 1).get();
        // The service stopping itself is taken as both jobs being done; the missing failure toast
        // then shows push registration succeeded.
        assertTrue(Screens.waitFor(() -> shadowOf(service).isStoppedBySelf(), 10000));
        assertFalse(ShadowToast.showedToast("推送服务注册失败，推送功能无法使用！"));
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_userName)).setText("13900000002");
        ((EditText) login.findViewById(R.id.et_passwd)).setText("wrong-pass");
        TextView button = login.findViewById(R.id.btn_login);
        button.performClick();
        // The button is made unclickable while the request runs, so a second tap can't send it
        // twice.
        assertFalse(button.isClickable());
        // The button turning clickable again marks the server's answer as handled, so the dialog
        // can be read.
        assertTrue(Screens.waitFor(button::isClickable, 15000));   // the button is given back
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(Screens.texts(shown.getWindow().getDecorView()).contains("密码错误，请重新输入"));
        // A refused login must leave no token behind.
        assertTrue(PreferencesService.getSetting_Str("user_token", "").isEmpty());
    }

    /** There is no camera here: a camera app is registered, and its picture of the web page's code is handed back. */
    @Test
    public void scanLoginConfirmsTheCodeOnceThroughTheServer() throws Exception {
        assertNotNull(logIn("13900000002", "654321"));
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // nanoTime makes the code's text new for each run, since the servers start once per JVM
        // and keep used codes.
        Bitmap code = qrCode("weblogin-" + System.nanoTime());

        Activity scan = Robolectric.buildActivity(GetRCodeForLoginActivity.class).setup().get();
        scan.findViewById(R.id.get_rcode_btn_scan).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // The bitmap goes in the "data" extra, where a capture activity's small picture is
        // returned.
        shadowOf(scan).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", code));
        // The screen finishing is how the success is seen; the toast confirms it was a login.
        assertTrue(Screens.waitFor(scan::isFinishing, 10000));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // the same code again (the page was not refreshed): the server has used it up
        Activity again = Robolectric.buildActivity(GetRCodeForLoginActivity.class).setup().get();
        again.findViewById(R.id.get_rcode_btn_scan).performClick();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", code));
        // The second scan of the same code must get the server's used-up message, and the screen
        // stays open.
        assertTrue(Screens.waitFor(() -> "二维码已失效，请刷新网页".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(again.isFinishing());
    }

    /** The stored tokens age (their payload's exp, which the app reads): the next request refreshes them first. */
    @Test
    public void aNearlyExpiredTokenIsRefreshedBeforeTheNextRequest() throws Exception {
        assertNotNull(logIn("13900000002", "654321"));
        // exp is in seconds: at 1700000000 s now, hourAgo is 1699996400.
        long hourAgo = System.currentTimeMillis() / 1000 - 3600;
        String token = aged(PreferencesService.getSetting_Str("user_token", ""), hourAgo);
        String refresh = aged(PreferencesService.getSetting_Str("user_token_refresh", ""), hourAgo);
        PreferencesService.setSetting_Str("user_token", token);
        PreferencesService.setSetting_Str("user_token_refresh", refresh);
        // Before any request, the aged refresh token already fails compareTime, so the refresh is
        // the app's to make.
        assertFalse(JwtUtils.compareTime(refresh));

        Activity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        View root = messages.getWindow().getDecorView();
        // The message list arriving means the request went through after the refresh.
        assertTrue(Screens.waitFor(() -> Screens.texts(root).contains("欢迎使用家校通"), 15000));
        String renewed = PreferencesService.getSetting_Str("user_token_refresh", "");
        assertNotEquals(refresh, renewed);
        assertTrue(JwtUtils.compareTime(renewed));
        // Both tokens must be new, and the new refresh token must pass compareTime again.
        assertNotEquals(token, PreferencesService.getSetting_Str("user_token", ""));
    }

    @Test
    public void aRefreshTheServerRefusesClearsTheTokensWithTheCodesMessage() throws Exception {
        assertNotNull(logIn("13900000002", "654321"));
        // a refresh token the server never issued, due for refresh
        PreferencesService.setSetting_Str("user_token_refresh",
                jwt("{\"sub\":\"p2\",\"exp\":" + (System.currentTimeMillis() / 1000 - 60) + ",\"jti\":\"never-issued\"}"));
        // Only the request this screen makes matters, so the activity is not kept.
        Robolectric.buildActivity(SystemMessageActivity.class).setup();
        assertTrue(Screens.waitFor(() -> "认证过期，需要重新登录".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals("", PreferencesService.getSetting_Str("user_token", "x"));
        assertEquals("", PreferencesService.getSetting_Str("user_token_refresh", "x"));
    }

    /** The token with its payload's exp set to {@code exp} (seconds). */
    private static String aged(String token, long exp) {
        // The middle of the three dot-separated parts is the payload, encoded base64url as JWTs
        // are.
        String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        // Only the first "exp":digits is replaced; e.g. "exp":1700003600 becomes "exp":1699996400,
        // and the rest of the payload stays as it was.
        return jwt(payload.replaceFirst("\"exp\":\\d+", "\"exp\":" + exp));
    }

    /** An unsigned JWT with this payload. */
    private static String jwt(String payload) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // Header, payload and an empty signature joined by dots, unpadded base64url, give the
        // usual three-part form.
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static Bitmap qrCode(String text) throws Exception {
        // The QR code is encoded as a 200 by 200 module matrix, one bit per pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Pixels are row-major: x 3, y 2 lands at index 403; set bits become opaque black
                // and the rest opaque white.
                pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }
}
