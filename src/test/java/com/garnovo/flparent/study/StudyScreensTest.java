/*
 * Robolectric tests of the study tab's menu and of the screens it opens, checked through the
 * intents the application records and through toasts. storeStudent writes one student into
 * preferences as both the current student and the student list. Some tests use login helpers from
 * other test classes instead. The shadow application keeps started intents in a queue, and each
 * getNextStartedActivity call takes one off. So a test reads the intent right after the tap that
 * caused it, or checks for null to show that nothing started. layOut sizes a view to a fixed 1080
 * by 1920 frame, so a RecyclerView builds its rows before their texts are read.
 */
package com.garnovo.flparent.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.WmLogin;
import com.garnovo.flparent.coursewarestudy.activity.MyResourceFragmentActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.coursewarestudy.activity.StudyResourceMainActivity;
import com.garnovo.flparent.find.activity.FindActivity;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyResponse;
import com.garnovo.flparent.http.YJHttp;
import com.garnovo.flparent.study.activity.HomeFlActivity;
import com.garnovo.flparent.study.activity.LeaveAcitivty;
import com.garnovo.flparent.study.activity.LeaveRecordDetailActivity;
import com.garnovo.flparent.study.activity.NotificationActivity;
import com.garnovo.flparent.study.activity.ScoreCheckActivity;
import com.garnovo.flparent.study.activity.SearchModelActivity;
import com.garnovo.flparent.study.activity.WebViewForHelpActivity;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The old app's study tab and the screens it leads to: leave, scores, notices, resources, parent school. */
@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest extends AppTest {

    /** The current student, stored as the login stores it. */
    private static StudentBean storeStudent() {
        // Only FK_USERID and NAME are set. The other fields keep their defaults in the JSON.
        StudentBean student = new StudentBean();
        student.FK_USERID = "s1";
        student.NAME = "小明";
        String json = new Gson().toJson(student);
        // The same JSON is stored as the current student and, in brackets, as a one-element
        // student array.
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_PARENT_INFOR", json);
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_PARENT_STUDENTS_INFOR", "[" + json + "]");
        return student;
    }

    private static void layOut(View view) {
        // Both measure specs are EXACTLY, so the view takes the full frame whatever its layout
        // parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A RecyclerView creates and binds its children during layout, so without this the grid
        // would have no child views to read.
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void studyMenuGroupsItsAppsAndOpensEachByItsCode() throws Exception {
        storeStudent();
        HomeFlActivity study = Robolectric.buildActivity(HomeFlActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) study.findViewById(R.id.home_fl_rv);
        // The menu as the school server holds it for s1's parent (GetAppModel): 常用 are the ISTATIC 1 items.
        assertTrue(Screens.waitFor(() -> grid.getAdapter().getItemCount() > 2, 10000));
        layOut(grid);
        List<String> shown = Screens.texts(grid);
        // The grid starts with the 常用应用 heading, then the 通知公告 app, then the 其他应用 heading, in that
        // order.
        assertEquals(Arrays.asList("常用应用", "通知公告", "其他应用"), shown.subList(0, 3));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("请假", "成绩", "作业", "使用帮助")));

        // The two arrays are matched by index, so each name is paired with the activity class its
        // tap must start.
        String[] names = {"通知公告", "请假", "成绩", "使用帮助"};
        Class<?>[] opens = {NotificationActivity.class, LeaveAcitivty.class, ScoreCheckActivity.class, WebViewForHelpActivity.class};
        for (int i = 0; i < names.length; i++) {
            WmLogin.tapItem(study, names[i]);
            // Each tap adds one intent and this call removes it, so every pass of the loop sees
            // only its own intent. A tap that starts nothing fails with the app's name as the
            // message.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(names[i], started);
            assertEquals(names[i], opens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void studySearchOpensFromTheStudyTabAndAsksForAKeyword() throws Exception {
        storeStudent();
        HomeFlActivity study = Robolectric.buildActivity(HomeFlActivity.class).setup().get();
        // The search field on the study tab starts SearchModelActivity. Tapping that screen's own
        // search button with no text entered only shows a toast.
        study.findViewById(R.id.tv_search).performClick();
        Activity search = Screens.opened();
        assertNotNull(search);
        assertEquals(SearchModelActivity.class, search.getClass());
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveRecordWithNeitherARecordNorAnIdClosesWithAMessage() throws Exception {
        storeStudent();
        // No record and no id are passed in the intent, so the activity finishes during setup and
        // shows the error toast.
        Activity detail = Robolectric.buildActivity(LeaveRecordDetailActivity.class).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals("数据有误", ShadowToast.getTextOfLatestToast());
    }

    /** Tapped before the WM server's catalog has come, my resources asks to wait and asks again; once it has come, they open. */
    @Test
    public void myResourcesWaitForTheResourceCatalog() throws Exception {
        // This logs in, opens the study tab and taps the 学习资源 item. The tap starts
        // StudyResourceMainActivity with an intent that is built below.
        WmLogin.tapItem(WmLogin.studyTab(WmLogin.logIn()), "学习资源");
        Intent[] asked = new Intent[1];
        // The intent found is kept in the array, so the short-circuit stops further polls from
        // taking more intents off the queue.
        assertTrue(Screens.waitFor(() -> asked[0] != null || (asked[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        // Only create() runs, with the intent that was started, so onStart and onResume have not
        // run before the first tap.
        Activity resources = Robolectric.buildActivity(StudyResourceMainActivity.class, asked[0]).create().get();
        resources.findViewById(R.id.tv_my_resource).performClick();   // its catalog request is on its way
        assertEquals("资源目录加载中，请稍候", ShadowToast.getTextOfLatestToast());
        // Null here shows the early tap started no screen and only showed the toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        android.widget.ListView channels = (android.widget.ListView) resources.findViewById(R.id.lv_channel);
        // Six channels in the list show that the catalog has arrived.
        assertTrue(Screens.waitFor(() -> channels.getCount() == 6, 10000));
        Screens.waitFor(() -> false, 300);   // the second request's answer
        // The same button, tapped again, now starts MyResourceFragmentActivity.
        resources.findViewById(R.id.tv_my_resource).performClick();
        assertEquals(MyResourceFragmentActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findTabRanksEachChildsCoursesAndCountsWhatIsReportedComplete() throws Exception {
        // This logs in as student s6 with the seed data, through the server test's helper.
        StudyServerTest.logIn("s6");
        Activity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        assertTrue(StudyServerTest.shows(find, "家庭教育第一课"));
        View row = StudyServerTest.rowWith((android.widget.ListView) find.findViewById(R.id.lv_find), "家庭教育第一课");
        assertEquals("陈小东", ((TextView) row.findViewById(R.id.item_course_rank_student_name)).getText().toString());
        // The first step asks for 3 lessons and 2 children have reached it. The second step asks
        // for 5 lessons.
        assertEquals("3节课", ((TextView) row.findViewById(R.id.item_course_rank_item1_class_count)).getText().toString());
        assertEquals("达成:2人", ((TextView) row.findViewById(R.id.item_course_rank_item1_class_finish_count)).getText().toString());
        assertEquals("5节课", ((TextView) row.findViewById(R.id.item_course_rank_item2_class_count)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.item_course_rank_item3_lin).getVisibility());   // two steps only

        // Three resources watched to the end and reported complete: the child reaches the first step.
        List<String> answers = new ArrayList<>();
        // Three completions are reported with ids 1 to 3. Each is waited on before the next is
        // sent, so answers stays in the order they were sent.
        for (int id = 1; id <= 3; id++) {
            YJHttp.reportResourceComplete(find, id, id, 1, 600, 1, new MyHttpCallBack<Object>() {
                @Override
                public void onSuccess(MyResponse response, Object data) {
                    // Both callbacks add to answers, so an error message would show up in the list
                    // compared below.
                    answers.add(response.getMsg());
                }

                @Override
                public void onError(String msg) {
                    answers.add(msg);
                }
            });
            // A final copy of id so the lambda can use it.
            int expected = id;
            assertTrue(Screens.waitFor(() -> answers.size() == expected, 10000));
        }
        assertEquals(Arrays.asList("已记录", "已记录", "已记录"), answers);
        // A new FindActivity loads the rankings again after the reports, so the changed counts
        // come from the server.
        Activity again = Robolectric.buildActivity(FindActivity.class).setup().get();
        assertTrue(StudyServerTest.shows(again, "达成:3人"));
        // The child's own count of finished lessons is now 3.
        assertEquals("3", ((TextView) StudyServerTest.rowWith((android.widget.ListView) again.findViewById(R.id.lv_find), "家庭教育第一课")
                .findViewById(R.id.item_course_rank_class_my_finish_count)).getText().toString());
    }
}
