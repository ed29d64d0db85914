package com.garnovo.flparent.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnovo.flparent.R;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.coursewarestudy.activity.StudyResourceMainActivity;
import com.garnovo.flparent.parent_school.adapter.CourseRankingAdapter;
import com.garnovo.flparent.parent_school.bean.CourseRankBean;
import com.garnovo.flparent.parent_school.bean.CourseRankItemBean;
import com.garnovo.flparent.study.activity.HomeFlActivity;
import com.garnovo.flparent.study.activity.LeaveAcitivty;
import com.garnovo.flparent.study.activity.LeaveRecordDetailActivity;
import com.garnovo.flparent.study.activity.NotificationActivity;
import com.garnovo.flparent.study.activity.ScoreCheckActivity;
import com.garnovo.flparent.study.activity.SearchModelActivity;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The old app's study tab and the screens it leads to: leave, scores, notices, resources, parent school. */
@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest {

    @Before
    public void servers() throws Exception {
        Screens.server();
    }

    /** ARouter keeps the first Application it was given; each test has its own. */
    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }

    /** The current student, stored as the login stores it. */
    private static StudentBean storeStudent() {
        StudentBean student = new StudentBean();
        student.FK_USERID = "s1";
        student.NAME = "小明";
        String json = new Gson().toJson(student);
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_PARENT_INFOR", json);
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_PARENT_STUDENTS_INFOR", "[" + json + "]");
        return student;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void studyMenuGroupsItsAppsAndOpensEachByItsCode() throws Exception {
        storeStudent();
        HomeFlActivity study = Robolectric.buildActivity(HomeFlActivity.class).setup().get();
        // The menu as the school server answers it (GetAppModel3): 常用 are the ISTATIC 1 items of both lists.
        study.onEventRunEnd(0, "{\"code\":\"200\",\"response\":{"
                + "\"MYMODE\":[{\"APPCODE\":2,\"APPNAME\":\"请假\",\"ISTATIC\":1},{\"APPCODE\":3,\"APPNAME\":\"成绩\",\"ISTATIC\":0}],"
                + "\"OTHERMODE\":[{\"APPCODE\":1,\"APPNAME\":\"公告\",\"ISTATIC\":1},{\"APPCODE\":31,\"APPNAME\":\"帮助\",\"ISTATIC\":0}]}}");
        RecyclerView grid = (RecyclerView) study.findViewById(R.id.home_fl_rv);
        layOut(grid);
        assertEquals(Arrays.asList("常用应用", "请假", "公告", "其他应用", "成绩", "帮助"), Screens.texts(grid));

        Class<?>[] opens = {null, LeaveAcitivty.class, NotificationActivity.class, null, ScoreCheckActivity.class};
        for (int i = 1; i < opens.length; i++) {
            if (opens[i] == null) {
                continue;
            }
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            Activity opened = Screens.opened();
            assertNotNull(opened);
            assertEquals(opens[i], opened.getClass());
        }
        // 帮助 (31) without an address opens no blank page.
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertNull(Screens.opened());
    }

    @Test
    public void studySearchOpensFromTheStudyTabAndAsksForAKeyword() throws Exception {
        storeStudent();
        HomeFlActivity study = Robolectric.buildActivity(HomeFlActivity.class).setup().get();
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
        Activity detail = Robolectric.buildActivity(LeaveRecordDetailActivity.class).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals("数据有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myResourcesWaitForTheResourceCatalog() throws Exception {
        storeStudent();
        Activity resources = Robolectric.buildActivity(StudyResourceMainActivity.class).setup().get();
        View noData = resources.findViewById(R.id.rl_default_no_data);
        // The catalog cannot be loaded here: the screen shows its no-data view.
        assertTrue(Screens.waitFor(() -> noData.getVisibility() == View.VISIBLE, 10000));
        resources.findViewById(R.id.tv_my_resource).performClick();
        assertEquals("资源目录加载中，请稍候", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.opened());
    }

    @Test
    public void courseRankingShowsOnlyTheStepsThatExist() {
        storeStudent();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CourseRankBean rank = new CourseRankBean();
        rank.setStudentid("s1");
        rank.setPublishName("家庭教育第一课");
        rank.setStudentCount(40);
        rank.setResrouceCount(5);
        rank.setMyCompleteCount(3);
        rank.setTotalCompleteCount(20);
        CourseRankItemBean first = new CourseRankItemBean();
        first.setResourceCount(3);
        first.setPersonCount(12);
        CourseRankItemBean second = new CourseRankItemBean();
        second.setResourceCount(5);
        second.setPersonCount(8);
        rank.setRanks(Arrays.asList(first, second));
        List<CourseRankBean> list = Collections.singletonList(rank);

        View row = new CourseRankingAdapter(activity, list).getView(0, null, new FrameLayout(activity));
        assertEquals("小明", ((TextView) row.findViewById(R.id.item_course_rank_student_name)).getText().toString());
        assertEquals("3节课", ((TextView) row.findViewById(R.id.item_course_rank_item1_class_count)).getText().toString());
        assertEquals("达成:12人", ((TextView) row.findViewById(R.id.item_course_rank_item1_class_finish_count)).getText().toString());
        assertEquals("5节课", ((TextView) row.findViewById(R.id.item_course_rank_item2_class_count)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.item_course_rank_item3_class_count).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_course_rank_item3_lin).getVisibility());
    }
}
