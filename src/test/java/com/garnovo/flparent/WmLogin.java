package com.garnovo.flparent;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.study.activity.HomeFlActivity;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import server.WmServer;

/**
 * The school login's result for the seeded parent p1 (13900000001) and his child s1, put in place
 * as LoginActivity/StartActivity and WMLoginHelper leave it (the student, the account, the
 * student's WM information from GetGraduationAndUrl); the study menu's entries then log in to the
 * WM server (WMLoginHelper) and open their screens.
 */
public final class WmLogin {

    private WmLogin() {
    }

    /** The school's answer to GetGraduationAndUrl for s1: this machine's WM server, every item open. */
    public static void schoolLogin() {
        StudentBean student = new StudentBean();
        student.FK_USERID = "s1";
        student.PARENT_USERID = "p1";
        student.NAME = "张小明";
        student.FK_CLASSID = 301;
        student.ORGANIZATIONID = "1001";
        Gson gson = new Gson();
        ParentApplication app = (ParentApplication) RuntimeEnvironment.getApplication();
        PreferencesService.setSetting_Str(app, "USER_PARENT_INFOR", gson.toJson(student));
        PreferencesService.setSetting_Str(app, "USER_PARENT_STUDENTS_INFOR", "[" + gson.toJson(student) + "]");
        PreferencesService.setSetting_Str(app, "USER_ACCOUNT_STU", "{\"userName\":\"13900000001\",\"passwd\":\"123456\",\"isLogin\":true}");
        String wm = System.getProperty(WmServer.URL_PROPERTY);
        String urls = "{\"code\":\"200\",\"response\":[{\"FK_USERID\":\"s1\",\"CLASSID\":301,\"ORGANIZATIONID\":1001,\"GRADUATION\":0,"
                + "\"WMURL\":\"" + wm + "\",\"WMUPLOADURL\":\"" + wm + "\",\"WMOPENED\":1,\"WMOPENITEMS\":\"11111\"}]}";
        PreferencesService.setSetting_Str(app, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId=p1", urls);
        app.wmGraduationAndUrllist = gson.fromJson(urls, GraduationAndUrlResponse.class).getResponse();
    }

    /**
     * The study tab's entry of {@code type} (0 homework, 1 study resources, 2 wrong questions,
     * 3 book management) as its menu item runs it (BaseActivity.checkWMLogin), and the screen it opens.
     */
    public static Activity openFromStudy(int type) throws Exception {
        schoolLogin();
        HomeFlActivity study = studyTab();
        Method check = BaseActivity.class.getDeclaredMethod("checkWMLogin", int.class, Activity.class);
        check.setAccessible(true);
        check.invoke(study, type, study);
        Activity opened = Screens.next(study, 10000);
        assertNotNull("nothing opened from the study menu", opened);
        return opened;
    }

    /**
     * The study tab, created: its menu (the school server's GetAppModel, asked on start) is not
     * waited for; its entries' WM login is what the tests here run.
     */
    public static HomeFlActivity studyTab() {
        return Robolectric.buildActivity(HomeFlActivity.class).create().get();
    }

    /** Lays the screen out at phone size, so lists make their rows. */
    public static void layOut(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
