package com.garnovo.flparent.students_watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.MapShown;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.garnovo.flparent.R;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentActivity;
import com.garnovo.flparent.students_watch.activity.WatchHomeActivity;
import com.garnovo.flparent.study.activity.HomeFlActivity;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The student watch's screens, opened from the main screen's watch entry, through the watch server (seed: stubs/server/watch-seed.json). */
@RunWith(RobolectricTestRunner.class)
public class WatchScreensTest {

    @Before
    public void servers() throws Exception {
        Screens.server();
    }

    /** ARouter keeps the first Application it was given; each test has its own. */
    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }

    /** The state the school login leaves (account, its students, the current one), for a parent of the school seed. */
    private static StudentBean logIn(String phone, String watchRegister, String studentId, String name, String parentId) {
        Context app = RuntimeEnvironment.getApplication();
        StudentBean student = new StudentBean();
        student.setFK_USERID(studentId);
        student.setNAME(name);
        student.setPARENTID(parentId);
        student.setPARENTNAME("张爸爸");
        student.setFK_CLASSID(301);
        student.setCLASSNAME("三年级二班");
        student.setORGANIZATIONID("1001");
        student.setORGANIZATIONNAME("实验小学");
        student.setPHONE(phone);
        student.setGENDER(1);
        AccountBean account = new AccountBean();
        account.setUserName(phone);
        account.setPasswd("123456");
        account.setLogin(true);
        account.setWatchRegister(watchRegister);
        Gson gson = new Gson();
        PreferencesService.setSetting_Str(app, "USER_PARENT_INFOR", gson.toJson(student));
        PreferencesService.setSetting_Str(app, "USER_PARENT_STUDENTS_INFOR", "[" + gson.toJson(student) + "]");
        PreferencesService.setSetting_Str(app, "USER_ACCOUNT_STU", gson.toJson(account));
        return student;
    }

    /** 张爸爸 (p1), whose child 张小明 (s1) wears the seeded watch. */
    private static void logInP1() {
        logIn("13900000001", "1", "s1", "张小明", "p1");
    }

    /** The main screen's watch entry: logs in to the watch server and the chat, and opens what it decides. */
    private static Activity openWatch() throws Exception {
        HomeFlActivity main = Robolectric.buildActivity(HomeFlActivity.class).setup().get();
        main.jumpWatchHome(0);
        Activity opened = Screens.next(main, 8000);
        assertNotNull("the watch entry opened nothing; last toast: " + ShadowToast.getTextOfLatestToast(), opened);
        return opened;
    }

    private static String shown(Activity activity) {
        return String.join("|", Screens.texts(activity.getWindow().getDecorView()));
    }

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
        assertTrue(Screens.waitFor(() -> {
            try {
                return MapShown.overlays(map, Circle.class).size() == 1 && MapShown.overlays(map, Polygon.class).size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 5000));
        assertEquals(300, MapShown.overlays(map, Circle.class).get(0).getRadius(), 0.1);
        List<Marker> markers = MapShown.overlays(map, Marker.class);
        assertEquals(29.5117594, markers.get(markers.size() - 1).getPosition().latitude, 1e-6);
    }

    @Test
    public void aParentWithoutAWatchAccountIsRegisteredAndSentToAddADevice() throws Exception {
        logIn("13900000005", "1", "s3", "刘小华", "p2");
        Activity opened = openWatch();
        assertEquals(WatchAddEquipmentActivity.class, opened.getClass());
    }
}
