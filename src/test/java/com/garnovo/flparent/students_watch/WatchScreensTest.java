package com.garnovo.flparent.students_watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.MapShown;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.WmLogin;
import com.garnovo.flparent.activity.OldStartTest;
import com.garnovo.flparent.attendance.activity.AttendanceActivity;
import com.garnovo.flparent.formework.http.MyHttpClient;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.jgpush.WatchClickNotificationReceiver;
import com.garnovo.flparent.students_watch.activity.AboutDevActivity;
import com.garnovo.flparent.students_watch.activity.DevSetAlarmClockActivity;
import com.garnovo.flparent.students_watch.activity.DeviceCodeActivity;
import com.garnovo.flparent.students_watch.activity.FindDevActivity;
import com.garnovo.flparent.students_watch.activity.GuardiansActivity;
import com.garnovo.flparent.students_watch.activity.GuardinsAbserverActivity;
import com.garnovo.flparent.students_watch.activity.GuardinsAdminActivity;
import com.garnovo.flparent.students_watch.activity.HXSmallTalkActivity;
import com.garnovo.flparent.students_watch.activity.MessageActivity;
import com.garnovo.flparent.students_watch.activity.SecurityFenceActivity;
import com.garnovo.flparent.students_watch.activity.SetDevBanActivity;
import com.garnovo.flparent.students_watch.activity.SetLocateModeActivity;
import com.garnovo.flparent.students_watch.activity.SetLocateModeTime;
import com.garnovo.flparent.students_watch.activity.SetTimeActivity;
import com.garnovo.flparent.students_watch.activity.UserSetActivity;
import com.garnovo.flparent.students_watch.activity.UserSetNameActivity;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentActivity;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentRelationshipActivity;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentRequestActivity;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentSelectStudentActivity;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentSelectStudentInfoActivity;
import com.garnovo.flparent.students_watch.activity.WatchFenceNoticeActivity;
import com.garnovo.flparent.students_watch.activity.WatchHomeActivity;
import com.garnovo.flparent.students_watch.activity.WatchMessageLocationActivity;
import com.garnovo.flparent.students_watch.activity.WatchStepGaugeActivity;
import com.garnovo.flparent.students_watch.activity.WatchTakeWristActivity;
import com.garnovo.flparent.students_watch.activity.WatchTrajectoryActivity;
import com.garnovo.flparent.students_watch.adapter.GuardiansAdapter;
import com.garnovo.flparent.students_watch.bean.GuardianInfo;
import com.garnovo.flparent.students_watch.watchHelper.EMMessageHelper;
import com.garnovo.flparent.view.RefreshRecyclerView;
import com.garnovo.flparent.view.dialog.ProgressDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/** The student watch's screens, opened from the 学校 tab's watch item after a login, through the watch server (seed: stubs/server/watch-seed.json). */
@RunWith(RobolectricTestRunner.class)
public class WatchScreensTest extends AppTest {

    /** Every request still in flight is answered and the screens opened are closed (the home's refresh timer stopped) before the next test: an answer arriving after the test would lay out its screen in the next test's set-up. */
    @After
    public void settle() throws Exception {
        // The in-flight requests are read from MyHttpClient's private field by reflection, and an
        // empty map is taken to mean no answer is still to come. Renaming that field makes settle
        // fail at run time with NoSuchFieldException, not at compile time.
        Field requests = MyHttpClient.class.getDeclaredField("requesterMap");
        requests.setAccessible(true);
        Map<?, ?> inFlight = (Map<?, ?>) requests.get(MyHttpClient.Instance());
        assertTrue("requests still unanswered: " + inFlight.keySet(), Screens.waitFor(inFlight::isEmpty, 5000));
        // Every activity the lifecycle monitor reports in a stage from CREATED through RESTARTED
        // is destroyed. The range follows Stage's declaration order, so a stage declared between
        // those two is covered too.
        for (Stage stage : EnumSet.range(Stage.CREATED, Stage.RESTARTED)) {
            for (Activity open : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                // This calls onDestroy directly without finishing the activity. That is what stops
                // the home's refresh timer before the next test's set-up.
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(open);
            }
        }
    }

    /** The main screen of the parent who logged in last. */
    private static TabActivity main;

    /** A parent of the school seed logs in on the login screen (the school's login gives the account, its children and the watch's opening). */
    private static void logIn(String phone, String password) throws Exception {
        // The cast holds only if the login ends on the tab screen. main is replaced on each login,
        // so openWatch always starts from the last parent who logged in.
        main = (TabActivity) OldStartTest.logIn(phone, password);
    }

    /** 张爸爸 (p1), whose children 张小明 and 张小红 wear the seeded watches. */
    private static void logInP1() throws Exception {
        logIn("13900000001", "123456");
    }

    /** The 学校 tab's watch item: logs in to the watch server and the chat, and opens what it decides. */
    private static Activity openWatch() throws Exception {
        Activity study = WmLogin.studyTab(main);
        WmLogin.tapItem(study, "守护手表");
        // The wait is 8000 ms, longer than elsewhere, because the item logs in to the watch server
        // and the chat before it opens anything.
        Activity opened = Screens.next(study, 8000);
        // When the item refuses, it shows a toast and opens nothing, so the latest toast is put in
        // the failure message.
        assertNotNull("the watch item opened nothing; last toast: " + ShadowToast.getTextOfLatestToast(), opened);
        return opened;
    }

    /** The home's title tapped: the list of the parent's watches, laid out. */
    private static ListView watchList(Activity home) {
        home.findViewById(R.id.subtitle_watch_home_title_ll).performClick();
        // This is the latest popup window the application shows, so it must be read right after
        // the title tap.
        ListView watches = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_students);
        // The popup's ListView has no children until it is laid out. getChildAt below depends on
        // this layout.
        layOut(watches);
        return watches;
    }

    /** The user picks the watch of that name from the home's title list. */
    private static void pickWatch(Activity home, String name) throws Exception {
        // The home's progress dialogs are waited out first, for at most 3000 ms, before its title
        // list is opened.
        settled();
        ListView watches = watchList(home);
        // The row index equals the list position only because every row is laid out at once, with
        // nothing scrolled.
        int at = Screens.texts(watches).indexOf(name);
        watches.performItemClick(watches.getChildAt(at), at, at);
        assertEquals(name, text(home, R.id.title_centre_tv));
    }

    /** Taps {@code view} and starts the screen it opens (after its requests are answered); null if it opens none. */
    private static Activity tap(View view) throws Exception {
        // Pending main-looper work runs first, so screens it starts are queued now and are drained
        // below rather than taken for the tap's result.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes each intent it returns. The loop drains every start made
        // before the tap, so Screens.next below sees only the screen this tap opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        view.performClick();
        return Screens.next((Activity) view.getContext(), 5000);
    }

    /** Once the progress dialogs of the screens' requests have closed. */
    private static void settled() throws Exception {
        // The result of waitFor is ignored. After 3000 ms the test goes on even if a progress
        // dialog still shows.
        Screens.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 3000);
    }

    /** The showing dialog titled {@code title}, once it shows. */
    private static Dialog dialog(String title) throws Exception {
        // This is a one-element array because the lambda can only capture effectively final
        // locals.
        Dialog[] found = new Dialog[1];
        assertTrue(title, Screens.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.findViewById(R.id.txt_title);
                // Closed dialogs are skipped. If several showing dialogs carry the title, the last
                // one in the shown list is returned.
                if (d.isShowing() && t != null && title.equals(t.getText().toString())) found[0] = d;
            }
            return found[0] != null;
        }, 5000));
        return found[0];
    }

    /**
     * Only the latest toast is compared. Another toast shown after the expected one makes this
     * wait the full 5000 ms and return false.
     */
    private static boolean toasted(String text) throws Exception {
        return Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * MapShown.overlays throws checked exceptions. Wrapping them in AssertionError lets the
     * waitFor lambdas call this helper.
     */
    private static <T> List<T> overlays(MapView map, Class<T> kind) {
        try {
            return MapShown.overlays(map, kind);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lists create their rows only when laid out, so this measures and lays out at exactly
     * 1080×1920. Rows that would fall below that height do not exist as children.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * The id must name a TextView in this screen's layout. Otherwise this throws a cast or
     * null-pointer exception, not an assertion error.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void watchHomeShowsTheWatchsStateLastPositionAndFences() throws Exception {
        logInP1();
        Activity home = openWatch();
        assertEquals(WatchHomeActivity.class, home.getClass());
        assertTrue(Screens.waitFor(() -> text(home, R.id.watch_home_tv_address).contains("杨家坪正街1号"), 5000));
        assertTrue(text(home, R.id.watch_home_tv_refresh_location_time).startsWith("定位时间："));
        assertEquals("张小明", text(home, R.id.title_centre_tv));
        assertTrue(Screens.waitFor(() -> "设备电量76%".equals(text(home, R.id.watch_home_tv_electricity)), 5000));
        MapView map = home.findViewById(R.id.watch_home_mapView);
        assertTrue(Screens.waitFor(() -> overlays(map, Circle.class).size() == 1 && overlays(map, Polygon.class).size() == 1, 5000));
        // The seeded circle fence has a radius of 300 m. The 0.1 tolerance is for the double.
        assertEquals(300, overlays(map, Circle.class).get(0).getRadius(), 0.1);
        List<Marker> markers = overlays(map, Marker.class);
        // The last marker added is taken to be the watch's position, so the order in which
        // overlays are added matters here.
        assertEquals(29.5117594, markers.get(markers.size() - 1).getPosition().latitude, 1e-6);
    }

    /** A parent with two children's watches: the home's title lists them, and the one chosen is shown with its own state. */
    @Test
    public void theHomeSwitchesBetweenTheParentsWatches() throws Exception {
        logInP1();
        Activity home = openWatch();
        // the first watch's refresh answered (a request is not sent again while the same one is in flight)
        assertTrue(Screens.waitFor(() -> overlays(home.findViewById(R.id.watch_home_mapView), Circle.class).size() == 1
                && "设备电量76%".equals(text(home, R.id.watch_home_tv_electricity)) && !text(home, R.id.watch_home_tv_address).isEmpty(), 5000));
        // A condition that never holds turns waitFor into a 200 ms pause before the title list is
        // opened.
        Screens.waitFor(() -> false, 200);
        ListView watches = watchList(home);
        assertEquals("张小明|张小红", String.join("|", Screens.texts(watches)));
        // Position 1 is the second watch listed.
        watches.performItemClick(watches.getChildAt(1), 1, 1);
        assertEquals("张小红", text(home, R.id.title_centre_tv));
        assertTrue(Screens.waitFor(() -> text(home, R.id.watch_home_tv_address).contains("谢家湾正街2号"), 5000));
        assertTrue(Screens.waitFor(() -> "设备电量45%".equals(text(home, R.id.watch_home_tv_electricity)), 5000));
        // The second watch has no circle fence, so switching to it must clear the first watch's
        // circle.
        assertTrue(Screens.waitFor(() -> overlays(home.findViewById(R.id.watch_home_mapView), Circle.class).isEmpty(), 5000));
    }

    /** Refreshing the position shows where the watch was asked to locate itself (when the home found it online): now. */
    @Test
    public void locatingNowShowsThePositionOfNow() throws Exception {
        logInP1();
        // This truncates to whole seconds because the shown location time has second precision.
        // For example, 123456789 ms becomes 123456000, so a report made in the same second as the
        // opening still counts.
        long opened = System.currentTimeMillis() / 1000 * 1000;
        Activity home = openWatch();
        assertTrue(Screens.waitFor(() -> !text(home, R.id.watch_home_tv_address).isEmpty(), 5000));
        SimpleDateFormat second = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        View refresh = home.findViewById(R.id.watch_home_tv_refresh_location);
        long[] tapped = {0};
        // the user refreshes (again, each second) until the watch's report, made since the home opened, has come in
        assertTrue(Screens.waitFor(() -> {
            // Refresh is tapped at most once a second. tapped starts at 0, so the first poll taps
            // at once.
            if (System.currentTimeMillis() - tapped[0] > 1000) {
                tapped[0] = System.currentTimeMillis();
                refresh.performClick();
            }
            String shown = text(home, R.id.watch_home_tv_refresh_location_time).replace("定位时间：", "");
            try {
                // The >= accepts a report stamped in the very second the home opened.
                return second.parse(shown).getTime() >= opened;
            } catch (java.text.ParseException notYet) {
                return false;
            }
        }, 5000));
    }

    /** Once the app has dropped the watch login (as it does when a watch login fails), the server refuses the open home's requests, and the home says so. */
    @Test
    public void requestsWithoutTheWatchLoginAreRefused() throws Exception {
        logInP1();
        Activity home = openWatch();
        assertTrue(Screens.waitFor(() -> !text(home, R.id.watch_home_tv_address).isEmpty(), 5000));
        // The progress dialogs are waited out first, so the watch login is dropped only after the
        // opening requests are answered.
        settled();
        ((ParentApplication) home.getApplication()).clearAllWatchUserInfo();
        home.findViewById(R.id.watch_home_tv_refresh_location).performClick();
        assertTrue(toasted("登录已失效，请重新登录"));
    }

    /** The trajectory button: today's positions, as markers and one line through them. */
    @Test
    public void trajectoryDrawsTheDaysRoute() throws Exception {
        logInP1();
        Activity trajectory = tap(openWatch().findViewById(R.id.watch_home_iv_trajectory));
        assertEquals(WatchTrajectoryActivity.class, trajectory.getClass());
        MapView map = trajectory.findViewById(R.id.watch_trajectory_mapView);
        assertTrue(Screens.waitFor(() -> overlays(map, Polyline.class).size() == 1, 5000));
        List<LatLng> route = overlays(map, Polyline.class).get(0).getPoints();
        // The route has at least seven points, with one marker for each.
        assertTrue(route.size() >= 7);
        assertEquals(route.size(), overlays(map, Marker.class).size());
        // LatLng equality compares the doubles exactly, so the first point must be the seeded
        // first position as is.
        assertEquals(new LatLng(29.5117594, 106.5127626), route.get(0));
        assertTrue(route.contains(new LatLng(29.51589, 106.51796)));
    }

    /** The home's attendance: the school names the watch's student (张小明), whose attendance shows though 张小红 is the account's current child (张妈妈's first). */
    @Test
    public void attendanceFromTheWatchHomeIsTheWatchsStudents() throws Exception {
        logIn("13900000003", "123456");
        Activity home = openWatch();
        assertEquals("张小明", text(home, R.id.title_centre_tv));
        Activity attendance = tap(home.findViewById(R.id.watch_home_tv_attendance));
        assertEquals(AttendanceActivity.class, attendance.getClass());
        assertTrue(Screens.waitFor(() -> "张小明".equals(text(attendance, R.id.title_centre_tv)), 5000));
        ListView today = attendance.findViewById(R.id.lv_attendance);
        assertTrue(Screens.waitFor(() -> String.join("|", Screens.texts(today)).contains("07:42"), 5000));
    }

    /** Finding the watch: an online watch is sent the command; an offline one (shown so on the home) is not. */
    @Test
    public void findingTheWatchNeedsItOnline() throws Exception {
        logInP1();
        Activity find = tap(openWatch().findViewById(R.id.watch_home_tv_serach_equipment));
        assertEquals(FindDevActivity.class, find.getClass());
        find.findViewById(R.id.find_dev_btn).performClick();
        assertTrue(toasted("设备寻找中..."));

        logIn("13900000002", "654321");
        Activity offline = openWatch();
        assertTrue(Screens.waitFor(() -> "设备离线".equals(text(offline, R.id.watch_home_tv_devices_state)), 5000));
        // The offline watch's find screen is opened the same way as the online one's.
        tap(offline.findViewById(R.id.watch_home_tv_serach_equipment)).findViewById(R.id.find_dev_btn).performClick();
        assertTrue(toasted("设备不在线"));
    }

    /** The watch home's add button; the IMEI is asked for, and one the server doesn't hold is refused with its message. */
    @Test
    public void addingADeviceNeedsAnImeiTheServerHolds() throws Exception {
        logInP1();
        Activity add = tap(openWatch().findViewById(R.id.watch_home_tv_add_equipment));
        assertEquals(WatchAddEquipmentActivity.class, add.getClass());
        add.findViewById(R.id.watch_add_equipment_btn_next).performClick();
        // The missing IMEI is refused at once without a request, so the latest toast is read
        // directly instead of waited for.
        assertEquals("请输入设备IMEI号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.watch_add_equipment_et_imei)).setText("865432100009999");
        add.findViewById(R.id.watch_add_equipment_btn_next).performClick();
        assertTrue(toasted("设备不存在，请检查IMEI号"));
    }

    /** A watch nobody has bound: relationship name, then the parent's students, then the student's details for the binding. */
    @Test
    public void bindingAFreeWatchAsksTheRelationshipThenTheStudent() throws Exception {
        logInP1();
        Activity add = tap(openWatch().findViewById(R.id.watch_home_tv_add_equipment));
        ((EditText) add.findViewById(R.id.watch_add_equipment_et_imei)).setText("865432100000002");
        Activity relationship = tap(add.findViewById(R.id.watch_add_equipment_btn_next));
        assertEquals(WatchAddEquipmentRelationshipActivity.class, relationship.getClass());
        relationship.findViewById(R.id.watch_add_equipment_relationship_btn_next).performClick();
        // The missing relationship name is refused at once, the same way.
        assertEquals("请输入关系名称", ShadowToast.getTextOfLatestToast());
        ((EditText) relationship.findViewById(R.id.watch_add_equipment_relationship_et_name)).setText("爸爸");
        Activity students = tap(relationship.findViewById(R.id.watch_add_equipment_relationship_btn_next));
        assertEquals(WatchAddEquipmentSelectStudentActivity.class, students.getClass());
        RecyclerView list = ((RefreshRecyclerView) students.findViewById(R.id.watch_add_equipment_select_studet_recyclerView)).getRecyclerView();
        layOut(list);
        // Tapping the name in the first student row opens that student's details.
        Activity info = tap(list.getChildAt(0).findViewById(R.id.item_watch_add_select_student_name));
        assertEquals(WatchAddEquipmentSelectStudentInfoActivity.class, info.getClass());
        assertEquals("张小明", ((EditText) info.findViewById(R.id.watch_add_equipment_studet_into_name)).getText().toString());
        assertEquals("男", text(info, R.id.watch_add_equipment_studet_into_sex));
    }

    /** A new watch account binds a free watch as its admin: the student's details submitted, the school and watch servers bind it, and the watch entry then opens it. */
    @Test
    public void bindingAFreeWatchAsAdmin() throws Exception {
        logIn("13900000010", "123456");
        Activity add = openWatch();
        ((EditText) add.findViewById(R.id.watch_add_equipment_et_imei)).setText("865432100000002");
        Activity relationship = tap(add.findViewById(R.id.watch_add_equipment_btn_next));
        ((EditText) relationship.findViewById(R.id.watch_add_equipment_relationship_et_name)).setText("爸爸");
        Activity students = tap(relationship.findViewById(R.id.watch_add_equipment_relationship_btn_next));
        RecyclerView list = ((RefreshRecyclerView) students.findViewById(R.id.watch_add_equipment_select_studet_recyclerView)).getRecyclerView();
        layOut(list);
        Activity info = tap(list.getChildAt(0).findViewById(R.id.item_watch_add_select_student_name));
        ((EditText) info.findViewById(R.id.watch_add_equipment_studet_into_phone)).setText("13600000002");   // the watch's number
        info.findViewById(R.id.watch_add_equipment_studet_into_submit).performClick();
        assertTrue(toasted("绑定成功"));
        // A successful binding closes the details screen.
        assertTrue(info.isFinishing());
        // The watch entry, opened again, now leads to the home instead of the add screen.
        Activity home = openWatch();
        assertEquals(WatchHomeActivity.class, home.getClass());
        assertEquals("张小红", text(home, R.id.title_centre_tv));
    }

    /** A watch with an admin: the relationship name goes to the admin as a binding request (a chat command), and the request screen shows. */
    @Test
    public void askingToWatchABoundWatchSendsARequestToItsAdmin() throws Exception {
        logIn("13900000002", "654321");
        Activity add = tap(openWatch().findViewById(R.id.watch_home_tv_add_equipment));
        ((EditText) add.findViewById(R.id.watch_add_equipment_et_imei)).setText("865432100000001");
        Activity relationship = tap(add.findViewById(R.id.watch_add_equipment_btn_next));
        ((EditText) relationship.findViewById(R.id.watch_add_equipment_relationship_et_name)).setText("舅舅");
        Activity request = tap(relationship.findViewById(R.id.watch_add_equipment_relationship_btn_next));
        assertEquals(WatchAddEquipmentRequestActivity.class, request.getClass());
        assertEquals("返回首页", text(request, R.id.watch_add_equipment_request_btn_once));
        // w1 is the admin's chat id, the conversation the request goes to.
        List<EMMessage> toAdmin = EMClient.getInstance().chatManager().getConversation("w1").getAllMessages();
        // The last message is the command just sent.
        EMMessage sent = toAdmin.get(toAdmin.size() - 1);
        assertEquals("BindingDevice", ((EMCmdMessageBody) sent.getBody()).action());
        JSONObject ext = sent.getJSONObjectAttribute("ext");
        // These keys, brackets included, are what the binding command carries. The test below
        // sends them in the same form.
        assertEquals("w3", ext.getString("bind[user_id]"));
        assertEquals("舅舅", ext.getString("bind[nickname]"));
        assertEquals("d1", ext.getString("device_id"));
    }

    /** The admin (张爸爸, of 张小红's watch) receives a binding request (the command a requester's app sends, through the chat) on the open app, agrees, and the requester (张妈妈) is listed as a guardian. */
    @Test
    public void theAdminAgreesToARequestAndTheRequesterBecomesAGuardian() throws Exception {
        logInP1();
        Activity messages = WmLogin.tab(main, R.id.radio_button0);   // the app's main screen takes the chat's commands
        Activity home = openWatch();
        pickWatch(home, "张小红");
        JSONObject ext = new JSONObject();
        ext.put("device_id", "d5");
        ext.put("bind[type]", "observer");
        ext.put("bind[user_id]", "w2");
        ext.put("bind[nickname]", "妈妈");
        ext.put("bind[imei]", "865432100000005");
        ext.put("bind[parentid]", "p3");
        EMMessageHelper.sendCmdMessage("BindingDevice", "w1", "13900000003", ext, null);
        // The dialog's title carries the nickname sent as bind[nickname].
        dialog("是否允许妈妈绑定设备").findViewById(R.id.btn_pos).performClick();
        assertTrue(toasted("绑定成功"));
        Activity guardians = tap(home.findViewById(R.id.watch_home_tv_guardian));
        assertTrue(Screens.waitFor(() -> listed(guardians, R.id.guardians_rrv).contains("妈妈|13900000003"), 5000));
        // The tab screen that takes the chat's commands is closed here.
        messages.finish();
    }

    /** A guardian (not the admin) unbinds the watch from its settings; the watch entry then finds no device. */
    @Test
    public void aGuardianUnbindsTheWatchFromItsSettings() throws Exception {
        logIn("13900000004", "123456");
        Activity settings = tap(openWatch().findViewById(R.id.watch_home_tv_set));
        Activity account = tap(settings.findViewById(R.id.set_watch_user_set_ll));
        assertEquals(UserSetActivity.class, account.getClass());
        assertEquals("IMEI号:865432100000001", text(account, R.id.user_imei_tv));
        account.findViewById(R.id.user_set_btn).performClick();
        // Two dialogs come in order: first the confirmation, then the result, and each must be
        // accepted.
        dialog("提示").findViewById(R.id.btn_pos).performClick();
        dialog("设备解绑成功！！！").findViewById(R.id.btn_pos).performClick();
        assertTrue(account.isFinishing());
        assertEquals(WatchAddEquipmentActivity.class, openWatch().getClass());
    }

    /** The admin (张爸爸, of 张小红's watch) unbinds it from its settings: the school unbinds the student, the watch server all its guardians and group; the watch entry then lists only 张小明's. */
    @Test
    public void theAdminUnbindsTheWatchFromItsSettings() throws Exception {
        logInP1();
        Activity home = openWatch();
        pickWatch(home, "张小红");
        Activity settings = tap(home.findViewById(R.id.watch_home_tv_set));
        Activity account = tap(settings.findViewById(R.id.set_watch_user_set_ll));
        assertEquals("IMEI号:865432100000005", text(account, R.id.user_imei_tv));
        account.findViewById(R.id.user_set_btn).performClick();
        dialog("提示").findViewById(R.id.btn_pos).performClick();
        dialog("设备解绑成功！！！").findViewById(R.id.btn_pos).performClick();
        assertTrue(account.isFinishing());
        // The title list is read from a freshly opened home, so it reflects the server after the
        // unbinding.
        assertEquals("张小明", String.join("|", Screens.texts(watchList(openWatch()))));
    }

    /** 刘小华's watch (of 刘妈妈, p2, its admin) and its fence list, opened from the watch home's title button. */
    private static Activity fencesOfP2() throws Exception {
        logIn("13900000002", "654321");
        // The right button of the home's title opens the fence list.
        Activity fences = tap(openWatch().findViewById(R.id.subtitle_watch_home_tv_right));
        assertEquals(SecurityFenceActivity.class, fences.getClass());
        return fences;
    }

    private static String rows(Activity fences) {
        RecyclerView list = ((RefreshRecyclerView) fences.findViewById(R.id.security_fence_rv_list)).getRecyclerView();
        layOut(list);
        return String.join("|", Screens.texts(list));
    }

    /** The fence list's "添加" sheet, item {@code which} (0 circle, 1 polygon): the add-fence screen. */
    private static Activity addFence(Activity fences, int which) throws Exception {
        fences.findViewById(R.id.subtitle2_btn_right_one).performClick();
        // The sheet is the latest dialog. Its items in order are 0 for a circle and 1 for a
        // polygon.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        return tap(items.getChildAt(which));
    }

    /** The fence screen closes with its result, which the list receives as the app would hand it back. */
    private static void submitted(Activity fences, Activity edit, String toast) throws Exception {
        edit.findViewById(R.id.add_fence_btn_submit).performClick();
        assertTrue(toasted(toast));
        assertTrue(edit.isFinishing());
        // Robolectric does not hand a finished screen's result to the screen that started it. The
        // list gets it here, with the edit screen's own starting intent as the request, as the app
        // would deliver it.
        shadowOf(fences).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** A finger taps the map at (x, y) pixels. */
    private static void tapMap(View map, float x, float y) throws Exception {
        // Both events share one down time, and the up comes 50 ms after the down, so the map sees
        // a tap and not a long press.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // This pauses 50 ms so the map can handle the tap before the next one.
        Screens.waitFor(() -> false, 50);
    }

    @Test
    public void fenceListShowsTheWatchsFences() throws Exception {
        logInP1();
        Activity fences = tap(openWatch().findViewById(R.id.subtitle_watch_home_tv_right));
        assertTrue(Screens.waitFor(() -> rows(fences).contains("学校"), 5000));
        // A circle row lists its name, then its radius, then its address. A polygon row lists its
        // name, then 多边形围栏.
        assertTrue(rows(fences), rows(fences).startsWith("家|半径300米|重庆市九龙坡区杨家坪正街1号|学校|多边形围栏|"));
    }

    /** A circle: the tapped point's address (the search stand-in's), a name, the default radius; the list shows it after, and so does the home's map. */
    @Test
    public void addingACircleFence() throws Exception {
        logIn("13900000002", "654321");
        Activity home = openWatch();
        MapView homeMap = home.findViewById(R.id.watch_home_mapView);
        assertTrue(Screens.waitFor(() -> !overlays(homeMap, Circle.class).isEmpty(), 5000));
        settled();
        // The count is taken before the add, so the check below is relative to the fences the seed
        // already holds.
        int circles = overlays(homeMap, Circle.class).size();
        Activity fences = tap(home.findViewById(R.id.subtitle_watch_home_tv_right));
        Activity add = addFence(fences, 0);
        MapView map = add.findViewById(R.id.add_fence_mapView);
        tapMap(map, 200, 300);
        assertTrue(Screens.waitFor(() -> overlays(map, Circle.class).size() == 1, 5000));
        // A tapped point gets a circle of 150 m before any radius is chosen.
        assertEquals(150, overlays(map, Circle.class).get(0).getRadius(), 0.1);
        ((EditText) add.findViewById(R.id.add_fence_et_fence_name)).setText("公园");
        submitted(fences, add, "添加成功");
        assertTrue(Screens.waitFor(() -> rows(fences).contains("公园|半径150米"), 5000));
        fences.finish();
        // The home gets the fence list's result the same way the list got the edit screen's.
        shadowOf(home).receiveResult(fences.getIntent(), shadowOf(fences).getResultCode(), shadowOf(fences).getResultIntent());
        assertTrue(Screens.waitFor(() -> overlays(homeMap, Circle.class).size() == circles + 1, 5000));
        // The new circle is told apart from the seeded ones by its 150 m radius.
        assertTrue(overlays(homeMap, Circle.class).stream().anyMatch(c -> c.getRadius() == 150));
    }

    @Test
    public void addingAPolygonFence() throws Exception {
        Activity fences = fencesOfP2();
        Activity add = addFence(fences, 1);
        MapView map = add.findViewById(R.id.add_fence_mapView);
        tapMap(map, 40, 40);
        tapMap(map, 200, 40);
        tapMap(map, 120, 160);
        // The last polygon drawn is the one holding all three taps.
        assertEquals(3, overlays(map, Polygon.class).get(overlays(map, Polygon.class).size() - 1).getPoints().size());
        ((EditText) add.findViewById(R.id.add_fence_et_fence_name)).setText("操场");
        submitted(fences, add, "添加成功");
        assertTrue(Screens.waitFor(() -> rows(fences).contains("操场|多边形围栏"), 5000));
    }

    @Test
    public void polygonFenceNeedsThreePointsAndAName() throws Exception {
        Activity add = addFence(fencesOfP2(), 1);
        View map = add.findViewById(R.id.add_fence_mapView);
        tapMap(map, 40, 40);
        tapMap(map, 120, 40);
        add.findViewById(R.id.add_fence_btn_submit).performClick();
        // Two points are refused before the name is checked.
        assertEquals("至少选择三个点", ShadowToast.getTextOfLatestToast());
        tapMap(map, 120, 120);
        add.findViewById(R.id.add_fence_btn_submit).performClick();
        // With three points, the missing name is refused next.
        assertEquals("请输入围栏名字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void polygonFenceRefusesAPointThatCrossesAnEdge() throws Exception {
        Activity add = addFence(fencesOfP2(), 1);
        View map = add.findViewById(R.id.add_fence_mapView);
        tapMap(map, 40, 40);
        tapMap(map, 120, 120);
        tapMap(map, 120, 40);
        tapMap(map, 40, 120);   // its edge from the last point crosses the first edge
        assertEquals("不能相交", ShadowToast.getTextOfLatestToast());
    }

    /** A fence's row opens it for editing with its name and radius; the changes are kept and listed. */
    @Test
    public void editingAFence() throws Exception {
        Activity fences = fencesOfP2();
        assertTrue(Screens.waitFor(() -> rows(fences).contains("小区"), 5000));
        RecyclerView list = ((RefreshRecyclerView) fences.findViewById(R.id.security_fence_rv_list)).getRecyclerView();
        Activity edit = tap(list.getChildAt(0).findViewById(R.id.item_security_fence));
        assertEquals("小区", ((EditText) edit.findViewById(R.id.add_fence_et_fence_name)).getText().toString());
        MapView map = edit.findViewById(R.id.add_fence_mapView);
        // This is the seeded radius of the fence in the first row.
        assertEquals(200, overlays(map, Circle.class).get(0).getRadius(), 0.1);
        ((SeekBar) edit.findViewById(R.id.add_fence_seekBar)).setProgress(250);
        ((EditText) edit.findViewById(R.id.add_fence_et_fence_name)).setText("小区南门");
        submitted(fences, edit, "修改成功");
        assertTrue(Screens.waitFor(() -> rows(fences).startsWith("小区南门|半径300米"), 5000));
    }

    /** A long press asks, then deletes the fence; the list reopened no longer has it. */
    @Test
    public void deletingAFence() throws Exception {
        Activity fences = fencesOfP2();
        assertTrue(Screens.waitFor(() -> rows(fences).contains("旧址"), 5000));
        RecyclerView list = ((RefreshRecyclerView) fences.findViewById(R.id.security_fence_rv_list)).getRecyclerView();
        // Child 1 is the row of the fence to delete, the second one listed.
        list.getChildAt(1).findViewById(R.id.item_security_fence).performLongClick();
        dialog("提示").findViewById(R.id.btn_pos).performClick();
        assertTrue(toasted("删除成功"));
        // This is checked without waiting, because the list has dropped the row by the time the
        // toast shows.
        assertFalse(rows(fences).contains("旧址"));
        // The list is opened afresh, so the deletion is confirmed from the server and not just
        // from the local list.
        Activity again = fencesOfP2();
        assertTrue(Screens.waitFor(() -> rows(again).contains("小区"), 5000));
        assertFalse(rows(again).contains("旧址"));
    }

    /** A fence alarm's notice (the watch home open): the fence messages, newest first; one opens its place on a map. */
    @Test
    public void fenceAlarmFromItsNoticeShowsWhereItHappened() throws Exception {
        logInP1();
        Activity home = openWatch();
        WatchClickNotificationReceiver.jumpWatchActivity(home, 13);
        Activity notices = Screens.next(home, 5000);
        // Screens.next returns whatever screen the receiver started, so the check is done here.
        assertEquals(WatchFenceNoticeActivity.class, notices.getClass());
        RecyclerView list = ((RefreshRecyclerView) notices.findViewById(R.id.watch_fence_notice_recyclerView)).getRecyclerView();
        // Layout is redone on each poll because the rows arrive with the answer after the screen
        // opens.
        assertTrue(Screens.waitFor(() -> {
            layOut(list);
            return String.join("|", Screens.texts(list)).contains("张小明已离开学校");
        }, 5000));
        assertTrue(String.join("|", Screens.texts(list)).startsWith("张小明已进入家"));
        // Child 1 is the second row listed.
        Activity place = tap(list.getChildAt(1).findViewById(R.id.item_watch_fence_notice));
        assertEquals(WatchMessageLocationActivity.class, place.getClass());
        List<Marker> markers = overlays(place.findViewById(R.id.watch_home_mapView), Marker.class);
        assertEquals(new LatLng(29.51589, 106.51796), markers.get(markers.size() - 1).getPosition());
    }

    /** The screen the user comes back to once the one above it has closed. */
    private static void backTo(Activity activity) {
        // Robolectric does not move the lower screen through restart, start and resume when the
        // one above finishes. These three calls, in this order, make it re-read what the closed
        // screen changed.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    private static String listed(Activity activity, int recyclerId) {
        View v = activity.findViewById(recyclerId);
        // This accepts either the RefreshRecyclerView wrapper or a plain RecyclerView under the
        // id.
        RecyclerView list = v instanceof RefreshRecyclerView ? ((RefreshRecyclerView) v).getRecyclerView() : (RecyclerView) v;
        layOut(list);
        return String.join("|", Screens.texts(list));
    }

    /** The child of {@code recyclerId} whose texts include {@code text}. */
    private static View row(Activity activity, int recyclerId, String text) {
        View v = activity.findViewById(recyclerId);
        RecyclerView list = v instanceof RefreshRecyclerView ? ((RefreshRecyclerView) v).getRecyclerView() : (RecyclerView) v;
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches only when one of its texts equals the given text exactly.
            if (Screens.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + listed(activity, recyclerId));
    }

    private static int background(Activity activity, int id) {
        // This is the drawable resource the view's background was created from. It is compared
        // against R.drawable.watch_on or watch_off.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** A new alarm clock: its time, a tag, its repeat days; the list shows it as the server keeps it. */
    @Test
    public void addingAnAlarmClockWithItsTagAndRepeatDays() throws Exception {
        logInP1();
        Activity alarms = tap(openWatch().findViewById(R.id.watch_home_tv_alarm_clock));
        // This is an alarm the seed already holds, listed as time, repeat and tag.
        assertTrue(Screens.waitFor(() -> listed(alarms, R.id.dev_alarm_clock_rrv).contains("06:50|工作日|起床"), 5000));
        Activity edit = tap(alarms.findViewById(R.id.btn_1));
        assertEquals(DevSetAlarmClockActivity.class, edit.getClass());
        TimePicker time = edit.findViewById(R.id.time_picker);
        time.setCurrentHour(7);
        time.setCurrentMinute(15);
        Activity tag = tap(edit.findViewById(R.id.set_alarm_time_tag_ll));
        ((EditText) tag.findViewById(R.id.set_alarm_clock_et)).setText("上学");
        tag.findViewById(R.id.set_alarm_clock_btn).performClick();
        // The edit screen takes the tag only when it comes back to the front.
        backTo(edit);
        assertEquals("上学", text(edit, R.id.set_alarm_time_tag_tv));
        Activity repeat = tap(edit.findViewById(R.id.set_time_repeat_ll));
        for (int day : new int[]{R.id.set_repeat_time_cb_1, R.id.set_repeat_time_cb_2, R.id.set_repeat_time_cb_3,
                R.id.set_repeat_time_cb_4, R.id.set_repeat_time_cb_5}) {
            ((CheckBox) repeat.findViewById(day)).setChecked(true);
        }
        repeat.findViewById(R.id.set_repeat_time_btn).performClick();
        backTo(edit);
        // The five boxes checked, 1 to 5, are shown as 工作日.
        assertEquals("工作日", text(edit, R.id.set_time_repeat_tv));
        edit.findViewById(R.id.btn_function).performClick();
        // Saving closes the edit screen once the server has answered.
        assertTrue(Screens.waitFor(edit::isFinishing, 5000));
        backTo(alarms);
        assertTrue(Screens.waitFor(() -> listed(alarms, R.id.dev_alarm_clock_rrv).contains("07:15|工作日|上学"), 5000));
    }

    /** An alarm's row opens it; the time changed is kept. */
    @Test
    public void editingAnAlarmClock() throws Exception {
        logInP1();
        Activity alarms = tap(openWatch().findViewById(R.id.watch_home_tv_alarm_clock));
        assertTrue(Screens.waitFor(() -> listed(alarms, R.id.dev_alarm_clock_rrv).contains("午休"), 5000));
        Activity edit = tap(row(alarms, R.id.dev_alarm_clock_rrv, "午休").findViewById(R.id.item_dev_clock_ll));
        TimePicker time = edit.findViewById(R.id.time_picker);
        assertEquals(12, (int) time.getCurrentHour());
        assertEquals("每天", text(edit, R.id.set_time_repeat_tv));
        time.setCurrentHour(13);
        time.setCurrentMinute(0);
        edit.findViewById(R.id.btn_function).performClick();
        assertTrue(Screens.waitFor(edit::isFinishing, 5000));
        backTo(alarms);
        assertTrue(Screens.waitFor(() -> listed(alarms, R.id.dev_alarm_clock_rrv).contains("13:00|每天|午休"), 5000));
    }

    /** A watch banned in class time shows it on the home; its bar opens the class times; the ban turned off is kept; a morning time after noon is refused. */
    @Test
    public void classTimeBanShowsItsTimesAndIsTurnedOff() throws Exception {
        logInP1();
        Activity home = openWatch();
        assertTrue(Screens.waitFor(() -> "设备禁用中".equals(text(home, R.id.watch_home_tv_devices_state)), 5000));
        Activity ban = tap(home.findViewById(R.id.watch_home_ll_devices_state));
        assertEquals(SetDevBanActivity.class, ban.getClass());
        assertEquals("08:00|11:30|14:00|16:30|工作日", String.join("|", text(ban, R.id.set_dev_ben_start_tv), text(ban, R.id.set_dev_ben_end_tv),
                text(ban, R.id.set_dev_ben_x_start_tv), text(ban, R.id.set_dev_ben_x_end_tv), text(ban, R.id.set_dev_ben_other_tv)));
        assertEquals(R.drawable.watch_on, background(ban, R.id.set_dev_ben_im));
        ban.findViewById(R.id.set_dev_ben_ll).performClick();
        assertTrue(Screens.waitFor(() -> background(ban, R.id.set_dev_ben_im) == R.drawable.watch_off, 5000));
        ban.findViewById(R.id.set_dev_ben_end_ll).performClick();
        // The picker opened by the end time is the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(12, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An end of 12:30 is refused for the morning, and the shown time stays at 11:30.
        assertTrue(toasted("上午时间请设置在12点之前"));
        assertEquals("11:30", text(ban, R.id.set_dev_ben_end_tv));
        Activity again = openWatch();
        assertTrue(Screens.waitFor(() -> !text(again, R.id.watch_home_tv_address).isEmpty(), 5000));
        // For 1500 ms the reopened home must not reach the banned state, so the turned-off ban was
        // kept.
        assertFalse(Screens.waitFor(() -> "设备禁用中".equals(text(again, R.id.watch_home_tv_devices_state)), 1500));
    }

    /** The locate mode chosen is lit and kept: the screen opened again lights it from the server. */
    @Test
    public void locateModeChosenIsKept() throws Exception {
        logInP1();
        Activity mode = tap(openWatch().findViewById(R.id.watch_home_tv_position_mode));
        assertEquals(SetLocateModeActivity.class, mode.getClass());
        // The mode's lamps are lit from the server's answer, so that answer is waited for before
        // the click.
        settled();
        mode.findViewById(R.id.set_locate_mode_sd_ll).performClick();
        assertTrue(Screens.waitFor(() -> background(mode, R.id.set_locate_mode_sd_im) == R.drawable.watch_on, 5000));
        assertEquals(R.drawable.watch_off, background(mode, R.id.set_locate_mode_zd_im));
        Activity again = tap(openWatch().findViewById(R.id.watch_home_tv_position_mode));
        assertTrue(Screens.waitFor(() -> background(again, R.id.set_locate_mode_sd_im) == R.drawable.watch_on, 5000));
    }

    /** Locating in set times: the mode turned on asks for a time slot; the slot added is listed from the server. */
    @Test
    public void locateTimesAreAddedAsSlots() throws Exception {
        logInP1();
        Activity mode = tap(openWatch().findViewById(R.id.watch_home_tv_position_mode));
        settled();
        Activity times = tap(mode.findViewById(R.id.set_locate_mode_qt_ll));
        assertEquals(SetLocateModeTime.class, times.getClass());
        times.findViewById(R.id.set_locate_mode_ll).performClick();
        assertTrue(Screens.waitFor(() -> times.findViewById(R.id.set_locate_mode_add_time_ll).getVisibility() == View.VISIBLE, 5000));
        // Leaving with the mode on and no slot is refused with a toast, and the screen stays.
        times.findViewById(R.id.text_back).performClick();
        assertEquals("请添加时段", ShadowToast.getTextOfLatestToast());
        Activity slot = tap(times.findViewById(R.id.set_locate_mode_add_time_btn));
        assertEquals(SetTimeActivity.class, slot.getClass());
        ((TimePicker) slot.findViewById(R.id.set_time_start_picker)).setCurrentHour(7);
        ((TimePicker) slot.findViewById(R.id.set_time_start_picker)).setCurrentMinute(0);
        ((TimePicker) slot.findViewById(R.id.set_time_end_picker)).setCurrentHour(8);
        ((TimePicker) slot.findViewById(R.id.set_time_end_picker)).setCurrentMinute(30);
        // Boxes 0 and 6 are listed as 周日、周六, in that order.
        for (int day : new int[]{R.id.set_time_cb_0, R.id.set_time_cb_6}) ((CheckBox) slot.findViewById(day)).setChecked(true);
        slot.findViewById(R.id.set_time_btn_save).performClick();
        assertTrue(Screens.waitFor(slot::isFinishing, 5000));
        backTo(times);
        // The hours are not zero-padded: 7:00~8:30.
        assertTrue(Screens.waitFor(() -> listed(times, R.id.set_locate_mode_item_rlv).contains("时段1|7:00~8:30"), 5000));
        assertTrue(listed(times, R.id.set_locate_mode_item_rlv).contains("周日、周六"));
        // A full key press is sent, down and then up.
        times.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        times.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(times.isFinishing());   // with a slot, the back key leaves
    }

    /** The admin renames the watch from its account settings; the home shows the new name from the server. */
    @Test
    public void theAdminRenamesTheWatch() throws Exception {
        logIn("13900000002", "654321");
        Activity settings = tap(openWatch().findViewById(R.id.watch_home_tv_set));
        Activity account = tap(settings.findViewById(R.id.set_watch_user_set_ll));
        assertEquals("刘小华", text(account, R.id.user_set_name_tv));
        assertEquals("13600000004", text(account, R.id.user_set_phone_tv));
        Activity name = tap(account.findViewById(R.id.user_set_name_ll));
        assertEquals(UserSetNameActivity.class, name.getClass());
        ((EditText) name.findViewById(R.id.watch_user_set_name_et)).setText("");
        name.findViewById(R.id.watch_user_set_name_btn).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.watch_user_set_name_et)).setText("小华");
        name.findViewById(R.id.watch_user_set_name_btn).performClick();
        assertTrue(Screens.waitFor(name::isFinishing, 5000));
        backTo(account);
        assertEquals("小华", text(account, R.id.user_set_name_tv));
        // The title comes from the home opened afresh, so the new name is the server's.
        assertEquals("小华", text(openWatch(), R.id.title_centre_tv));
    }

    /** A guardian (not the admin) may look at the watch's details but not change them; they show the seeded student's. */
    @Test
    public void aGuardianSeesTheWatchsDetailsButMayNotChangeThem() throws Exception {
        logIn("13900000003", "123456");
        Activity settings = tap(openWatch().findViewById(R.id.watch_home_tv_set));
        Activity account = tap(settings.findViewById(R.id.set_watch_user_set_ll));
        assertEquals("男", text(account, R.id.user_set_sex_tv));
        assertEquals("2017-03-12", text(account, R.id.user_set_day_tv));
        account.findViewById(R.id.user_set_name_ll).performClick();
        // A guardian who is not the admin is refused at once, with no screen opened.
        assertEquals("只有管理员才可以修改", ShadowToast.getTextOfLatestToast());
        Activity code = tap(account.findViewById(R.id.user_set_code_ll));
        assertEquals(DeviceCodeActivity.class, code.getClass());
        assertNotNull(((ImageView) code.findViewById(R.id.device_code_iv)).getDrawable());
        assertEquals(AboutDevActivity.class, tap(settings.findViewById(R.id.set_watch_about_ll)).getClass());
    }

    /** The guardians list: the admin marked; one's own row opens one's details to rename oneself; another's opens theirs. */
    @Test
    public void guardiansListAndRenamingOneself() throws Exception {
        logInP1();
        Activity guardians = tap(openWatch().findViewById(R.id.watch_home_tv_guardian));
        assertEquals(GuardiansActivity.class, guardians.getClass());
        assertTrue(Screens.waitFor(() -> listed(guardians, R.id.guardians_rrv).contains("妈妈"), 5000));
        assertTrue(listed(guardians, R.id.guardians_rrv).startsWith("爸爸|13900000001|管理员|妈妈|13900000003"));
        Activity other = tap(row(guardians, R.id.guardians_rrv, "妈妈").findViewById(R.id.item_ll));
        assertEquals(GuardinsAbserverActivity.class, other.getClass());
        assertEquals("13900000003", text(other, R.id.observer_phone_tv));
        Activity me = tap(row(guardians, R.id.guardians_rrv, "爸爸").findViewById(R.id.item_ll));
        assertEquals(GuardinsAdminActivity.class, me.getClass());
        assertEquals("爸爸", text(me, R.id.admin_name_tv));
        Activity rename = tap(me.findViewById(R.id.admin_name_ll));
        ((EditText) rename.findViewById(R.id.revise_name_et)).setText("老爸");
        rename.findViewById(R.id.revise_name_btn).performClick();
        assertTrue(Screens.waitFor(rename::isFinishing, 5000));
        backTo(guardians);
        assertTrue(Screens.waitFor(() -> listed(guardians, R.id.guardians_rrv).startsWith("老爸|13900000001|管理员"), 5000));
    }

    /** The step count: the latest day's steps, their distance, the goal; a new goal is kept. */
    @Test
    public void stepsShowTheLatestCountAndANewGoalIsKept() throws Exception {
        logInP1();
        Activity steps = tap(openWatch().findViewById(R.id.watch_home_tv_step_gauge));
        assertEquals(WatchStepGaugeActivity.class, steps.getClass());
        assertTrue(Screens.waitFor(() -> "4321".equals(text(steps, R.id.watch_step_gauge_tv_actual_num)), 5000));
        assertTrue(text(steps, R.id.watch_step_gauge_tv_actual_m_num).startsWith("1728"));
        assertTrue(Screens.waitFor(() -> "目标8000步".equals(text(steps, R.id.watch_step_gauge_tv_target_num)), 5000));
        steps.findViewById(R.id.watch_step_gauge_rl_set_num).performClick();
        Dialog goals = ShadowDialog.getLatestDialog();
        ListView options = goals.findViewById(R.id.options_dialog_listView);
        // The view passed is null. Position 5 is the sixth option.
        options.performItemClick(null, 5, 5);   // 6000
        goals.findViewById(R.id.options_dialog_tv_ok).performClick();
        assertTrue(Screens.waitFor(() -> "6000步".equals(text(steps, R.id.watch_step_gauge_tv_set_num)), 5000));
        Activity again = tap(openWatch().findViewById(R.id.watch_home_tv_step_gauge));
        assertTrue(Screens.waitFor(() -> "目标6000步".equals(text(again, R.id.watch_step_gauge_tv_target_num)), 5000));
    }

    /** The home's help button: the watch's SOS messages, newest first; one opens its place on a map. */
    @Test
    public void helpMessagesAndTheirPlaces() throws Exception {
        logInP1();
        Activity help = tap(openWatch().findViewById(R.id.watch_home_iv_prompt_warning));
        assertEquals(MessageActivity.class, help.getClass());
        assertTrue(Screens.waitFor(() -> listed(help, R.id.watch_message_recyclerView).contains("西城大道8号"), 5000));
        String rows = listed(help, R.id.watch_message_recyclerView);
        assertTrue(rows, rows.startsWith("张小明发来了一条求助消息|"));
        assertTrue(rows.indexOf("西城大道8号") < rows.indexOf("实验小学"));
        Activity place = tap(row(help, R.id.watch_message_recyclerView, "重庆市九龙坡区实验小学").findViewById(R.id.item_message_ll));
        assertEquals(WatchMessageLocationActivity.class, place.getClass());
        List<Marker> markers = overlays(place.findViewById(R.id.watch_home_mapView), Marker.class);
        assertEquals(new LatLng(29.51589, 106.51796), markers.get(markers.size() - 1).getPosition());
    }

    /** The home's watch button: when the watch was taken off and put on, newest first. */
    @Test
    public void takeOffWristAlarms() throws Exception {
        logInP1();
        Activity wrist = tap(openWatch().findViewById(R.id.watch_home_iv_prompt_watch));
        assertEquals(WatchTakeWristActivity.class, wrist.getClass());
        assertTrue(Screens.waitFor(() -> listed(wrist, R.id.watch_take_wrist_recyclerView).contains("脱下手表了"), 5000));
        String rows = listed(wrist, R.id.watch_take_wrist_recyclerView);
        assertTrue(rows, rows.matches("张小明已经戴上手表\\|\\S+ 00:03\\|张小明脱下手表了\\|\\S+ 21:10\\|张小明已经戴上手表\\|\\S+ 07:00"));
    }

    /** The home's chat button: the watch group's chat (the Hyphenate stand-in); a text sent is shown in it. */
    @Test
    public void watchChatSendsATextToTheWatchsGroup() throws Exception {
        logInP1();
        Activity chat = tap(openWatch().findViewById(R.id.watch_home_iv_message));
        assertEquals(HXSmallTalkActivity.class, chat.getClass());
        ((EditText) chat.findViewById(R.id.hx_small_talk_et_content)).setText("放学在校门口等我");
        chat.findViewById(R.id.hx_small_talk_btn_send).performClick();
        // Sending clears the input field right away.
        assertEquals("", ((EditText) chat.findViewById(R.id.hx_small_talk_et_content)).getText().toString());
        assertTrue(Screens.waitFor(() -> String.join("|", Screens.texts(chat.findViewById(R.id.hx_small_talk_list))).contains("放学在校门口等我"), 5000));
        // hx-g1 is the watch group's conversation, and the last message in it is the text just
        // sent.
        List<EMMessage> group = EMClient.getInstance().chatManager().getConversation("hx-g1").getAllMessages();
        assertEquals("放学在校门口等我", ((EMTextMessageBody) group.get(group.size() - 1).getBody()).getMessage());
        // The input is empty again here, so this send is refused.
        chat.findViewById(R.id.hx_small_talk_btn_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    /** One's own head picture: picked from the album and cropped, it is uploaded, kept in one's property and served back. */
    @Test
    public void aGuardiansHeadPictureIsUploadedAndServedBack() throws Exception {
        logIn("13900000003", "123456");
        Activity guardians = tap(openWatch().findViewById(R.id.watch_home_tv_guardian));
        assertTrue(Screens.waitFor(() -> listed(guardians, R.id.guardians_rrv).contains("妈妈"), 5000));
        Activity me = tap(row(guardians, R.id.guardians_rrv, "妈妈").findViewById(R.id.item_ll));
        assertEquals(GuardinsAdminActivity.class, me.getClass());
        me.findViewById(R.id.admin_head_civ).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.but_open_album).performClick();
        // The file stands for the picked album picture: a 250×250 JPEG at quality 80.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(41, 190, 170));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Intent album = shadowOf(me).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album answers with the file's Uri, after which the screen asks to crop it.
        shadowOf(me).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(me).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers with the bitmap in the "data" extra. A copy is passed so the original
        // is not handed over.
        shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo.copy(Bitmap.Config.ARGB_8888, false)));
        // mInfo is static, so the avatar is read from the class and not from the screen instance.
        assertTrue(Screens.waitFor(() -> GuardinsAdminActivity.mInfo.propertyObj.avatar.startsWith("http://127.0.0.1"), 5000));
        String avatar = GuardinsAdminActivity.mInfo.propertyObj.avatar;
        assertTrue(avatar, avatar.endsWith("/choose.jpg"));   // the cropped picture's file, as the app saved it
        HttpURLConnection served = (HttpURLConnection) new URL(avatar).openConnection();
        try (InputStream in = served.getInputStream()) {
            // readAllBytes needs Java 9 or later.
            byte[] jpeg = in.readAllBytes();
            // A JPEG file starts with the bytes 0xFF 0xD8, so this proves a picture was served
            // back.
            assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
        }
        backTo(guardians);
        assertTrue(Screens.waitFor(() -> {
            // The account's own row is item 1, after the admin's row.
            GuardianInfo mine = ((GuardiansAdapter) ((RefreshRecyclerView) guardians.findViewById(R.id.guardians_rrv)).getRecyclerView().getAdapter()).getItem(1);
            return mine.propertyObj != null && avatar.equals(mine.propertyObj.avatar);
        }, 5000));
    }

    /** Settings' remote shutdown: asked, then the command is sent to the watch. */
    @Test
    public void remoteShutdownIsSentToTheWatch() throws Exception {
        logInP1();
        Activity settings = tap(openWatch().findViewById(R.id.watch_home_tv_set));
        settings.findViewById(R.id.set_watch_remote_off_ll).performClick();
        dialog("确定远程关闭手表？").findViewById(R.id.btn_pos).performClick();
        assertTrue(toasted("关机指令已发送"));
    }

    /** A parent who has not opened the watch (刘爸爸: the school's login gives no watch_register) is asked to. */
    @Test
    public void aParentWithoutTheWatchOpenedIsAskedToOpenIt() throws Exception {
        logIn("13900000009", "123456");
        // Nothing opens here, so the item is tapped without waiting for a screen.
        WmLogin.tapItem(WmLogin.studyTab(main), "守护手表");
        assertTrue(toasted("请开通手表设备"));
    }

    @Test
    public void aParentWithoutAWatchAccountIsRegisteredAndSentToAddADevice() throws Exception {
        logIn("13900000005", "123456");
        Activity opened = openWatch();
        assertEquals(WatchAddEquipmentActivity.class, opened.getClass());
    }
}
