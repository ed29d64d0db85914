/*
 * Robolectric tests that run the study screens against data from the school seed file. logIn reads
 * that file, finds a student and the student's parent, and stores the account, the parent's
 * students and the current student in preferences as the app reads them. Screens are then built
 * and checked through their text. shown lays out the whole window before collecting its texts, and
 * rowWith, findList and shows depend on that layout, because they look only at child views that
 * exist. drainStarted empties the queue of started intents, so a later Screens.opened() sees only
 * the screen started by the next tap. Calling logIn again replaces all three stored values, so one
 * test can switch student.
 */
package com.garnovo.flparent.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.NetworkFileBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.activity.ChoiseTestActivity;
import com.garnovo.flparent.study.activity.EvaluateDetailsActivity;
import com.garnovo.flparent.study.activity.HomeWorkDetailInfoActivity;
import com.garnovo.flparent.study.activity.HomeWorkFragmentActivity;
import com.garnovo.flparent.study.activity.LeaveAcitivty;
import com.garnovo.flparent.study.activity.LeaveRecordDetailActivity;
import com.garnovo.flparent.study.activity.NotificationActivity;
import com.garnovo.flparent.study.activity.NotificationDetailActivity;
import com.garnovo.flparent.study.activity.NotificationFileShowActivity;
import com.garnovo.flparent.study.activity.OperationHelpActivity;
import com.garnovo.flparent.study.activity.ParentManagementActivity;
import com.garnovo.flparent.study.activity.ScoreCheckActivity;
import com.garnovo.flparent.study.activity.SearchModelActivity;
import com.garnovo.flparent.study.bean.NoticeBean;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Notices, homework, leave, scores, search, evaluations and feedback, through the school server. */
@RunWith(RobolectricTestRunner.class)
public class StudyServerTest extends AppTest {

    /** Stores what LoginActivity stores after a login of this student's parent: the account, the parent's students, the current one. */
    public static StudentBean logIn(String studentId) throws Exception {
        // The path is relative to the working directory the tests run from.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/school-seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray all = seed.getAsJsonArray("students"), parents = seed.getAsJsonArray("parents");
        // Students and parents from the seed's study section are appended to the top-level arrays,
        // so both sets are searched together.
        all.addAll(seed.getAsJsonObject("study").getAsJsonArray("students"));
        parents.addAll(seed.getAsJsonObject("study").getAsJsonArray("parents"));
        Gson gson = new Gson();
        StudentBean current = null;
        for (JsonElement e : all) {
            // If several students match, the last match wins. An id missing from the seed leaves
            // current null, and the next loop then fails with a NullPointerException.
            if (e.getAsJsonObject().get("FK_USERID").getAsString().equals(studentId)) current = gson.fromJson(e, StudentBean.class);
        }
        List<StudentBean> students = new ArrayList<>();
        // The list holds every student with the same PARENT_USERID, including the current student.
        for (JsonElement e : all) {
            StudentBean st = gson.fromJson(e, StudentBean.class);
            if (st.PARENT_USERID.equals(current.PARENT_USERID)) students.add(st);
        }
        JsonObject parent = null;
        for (JsonElement p : parents) {
            // The parent whose USERID is the student's PARENT_USERID gives the account name,
            // password and display name.
            if (p.getAsJsonObject().get("USERID").getAsString().equals(current.PARENT_USERID)) parent = p.getAsJsonObject();
        }
        AccountBean account = new AccountBean();
        account.setUserName(parent.get("ACCOUNT").getAsString());
        account.setPasswd(parent.get("PASSWORD").getAsString());
        account.setPARENTNAME(parent.get("NAME").getAsString());
        // The account is marked as logged in. The three values are saved under the preference keys
        // used for the account, the students and the current student.
        account.setLogin(true);
        Context app = RuntimeEnvironment.getApplication();
        PreferencesService.setSetting_Str(app, "USER_ACCOUNT_STU", gson.toJson(account));
        PreferencesService.setSetting_Str(app, "USER_PARENT_STUDENTS_INFOR", gson.toJson(students));
        PreferencesService.setSetting_Str(app, "USER_PARENT_INFOR", gson.toJson(current));
        return current;
    }

    /** The texts shown in the activity, once laid out. */
    public static List<String> shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 1080 by 1920 size, so list rows are
        // created before Screens.texts reads them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return Screens.texts(root);
    }

    public static boolean shows(Activity activity, String text) throws Exception {
        // Each poll lays out the screen again and looks for an exact match among the shown texts.
        return Screens.waitFor(() -> shown(activity).contains(text), 10000);
    }

    /** Forgets the screens started so far. */
    public static void drainStarted() {
        // The main looper is idled first, so starts that were posted but not yet run are recorded
        // before the queue is emptied.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    public static View rowWith(ListView list, String text) {
        // Only the ListView's child views are searched. These exist after layout and cover only
        // the rows that fit, not every adapter item. The method returns null when no row has the
        // text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void noticesListOpenAndReportReadAndTheirFileIsServed() throws Exception {
        logIn("s1");
        Activity notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ((RadioButton) notices.findViewById(R.id.message_home_rb_1)).setChecked(true);
        assertTrue(shows(notices, "春游通知"));
        assertTrue(shown(notices).contains("数学测验"));
        assertFalse(shown(notices).contains("家长会"));   // s2's notice

        ListView list = findList(notices, "春游通知");
        // The row view is turned into an adapter position, and that position gives back the
        // NoticeBean behind the row.
        int at = list.getPositionForView(rowWith(list, "春游通知"));
        NoticeBean notice = (NoticeBean) list.getItemAtPosition(at);
        // The notice's file, served back by the server at the URL it gave.
        try (InputStream in = new URL(notice.getMEDIA().get(0).getMEDIAURL()).openStream()) {
            assertEquals("8:00 校门口集合；9:00 出发。", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Any intents already queued are dropped, so the detail screen is the one Screens.opened()
        // returns.
        drainStarted();
        list.performItemClick(rowWith(list, "春游通知"), at, 0);
        Activity detail = Screens.opened();
        assertEquals(NotificationDetailActivity.class, detail.getClass());
        assertEquals("本周五去植物园春游，请带好水和午餐。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // Because a notice with a file is used, its row shows the 附件 label.
        assertTrue(Screens.texts(rowWith(list, "春游通知")).contains("附件"));
        // Its file is listed; a tap opens the file screen on the file the server serves.
        ListView files = (ListView) detail.findViewById(R.id.lv_files);
        assertEquals("春游安排.txt", ((NetworkFileBean) files.getItemAtPosition(0)).getMEDIANAME());
        // Only the position matters to the listener here, so a null view is passed.
        files.performItemClick(null, 0, 0);
        Activity file = Screens.opened();
        assertEquals(NotificationFileShowActivity.class, file.getClass());
        assertEquals(notice.getMEDIA().get(0).getMEDIAURL(),
                ((NetworkFileBean) file.getIntent().getSerializableExtra("fileBean")).getMEDIAURL());

        // Reported read: opened again by its id (as the message list opens it), the server says so.
        Activity again = Robolectric.buildActivity(NotificationDetailActivity.class, new Intent().putExtra("id", 1)).setup().get();
        assertTrue(shows(again, "本周五去植物园春游，请带好水和午餐。"));
        assertFalse(again.isFinishing());
        // 0 is Activity.RESULT_CANCELED, the result code when setResult has not been called.
        assertEquals(0, shadowOf(again).getResultCode());   // already read: nothing more reported
    }

    @Test
    public void homeworkRecentAndAllWithDetailAndDelete() throws Exception {
        logIn("s6");
        Activity recent = Robolectric.buildActivity(HomeWorkFragmentActivity.class).setup().get();
        assertTrue(shows(recent, "背诵古诗两首"));
        List<String> texts = shown(recent);
        assertTrue(texts.contains("口算练习第5页"));
        assertFalse(texts.contains("抄写单词"));   // older homework
        assertFalse(texts.contains("数一数"));     // another class's

        ListView list = findList(recent, "背诵古诗两首");
        // Not yet seen: it can't be deleted.
        rowWith(list, "背诵古诗两首").findViewById(R.id.tv_delete).performClick();
        // Idling the looper lets the dialog appear, and its window's texts are then read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未查看此作业，无法删除"));
        drainStarted();
        // The content layout of the same row opens the detail screen. Opening it marks the
        // homework as seen.
        rowWith(list, "背诵古诗两首").findViewById(R.id.ll_content).performClick();
        Activity detail = Screens.opened();
        assertEquals(HomeWorkDetailInfoActivity.class, detail.getClass());
        assertTrue(shows(detail, "背诵《静夜思》《春晓》。"));

        // All homework: the older one too, and the one just seen no longer new.
        Activity all = Robolectric.buildActivity(ParentManagementActivity.class).setup().get();
        assertTrue(shows(all, "抄写单词"));
        ListView allList = findList(all, "背诵古诗两首");
        // After the detail was opened, this row no longer shows the new-message mark.
        assertEquals(View.GONE, rowWith(allList, "背诵古诗两首").findViewById(R.id.tv_have_new_message).getVisibility());

        // The delete goes through the first, recent list. The dialog's confirm button, btn_pos,
        // sends it.
        rowWith(list, "口算练习第5页").findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The wait ends when the row is gone from the recent screen, and the other homework must
        // still be shown.
        assertTrue(Screens.waitFor(() -> !shown(recent).contains("口算练习第5页"), 10000));
        assertEquals("删除作业成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(recent).contains("背诵古诗两首"));
    }

    @Test
    public void leaveRecordsInEachStateAndARecordOpenedFromTheListOrByItsId() throws Exception {
        logIn("s1");
        Activity leave = Robolectric.buildActivity(LeaveAcitivty.class).setup().get();
        assertTrue(shows(leave, "看牙医"));
        List<String> texts = shown(leave);
        // The three state strings must all appear, one for each approval state among this
        // student's records.
        assertTrue(texts.contains(leave.getString(R.string.already_approved)));
        assertTrue(texts.contains(leave.getString(R.string.already_approved_no)));
        assertTrue(texts.contains(leave.getString(R.string.already_approved_on)));
        assertFalse(texts.contains("肚子疼"));   // s2's

        ListView list = findList(leave, "看牙医");
        View row = rowWith(list, "外出旅游");
        drainStarted();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity detail = Screens.opened();
        assertEquals(LeaveRecordDetailActivity.class, detail.getClass());
        // The chosen record's state_reason shows the text of its reply.
        assertEquals("请补交病假条", ((TextView) detail.findViewById(R.id.state_reason)).getText().toString());

        Activity byId = Robolectric.buildActivity(LeaveRecordDetailActivity.class, new Intent().putExtra("id", 1)).setup().get();
        assertTrue(shows(byId, "感冒发烧"));
        assertEquals(byId.getString(R.string.already_approved), ((TextView) byId.findViewById(R.id.state_tv)).getText().toString());
        // A record the server does not hold closes the screen.
        Activity missing = Robolectric.buildActivity(LeaveRecordDetailActivity.class, new Intent().putExtra("id", 999)).setup().get();
        assertTrue(Screens.waitFor(missing::isFinishing, 10000));
    }

    @Test
    public void scoresOfTheFirstExamThenOfTheExamChosen() throws Exception {
        logIn("s1");
        Activity scores = Robolectric.buildActivity(ScoreCheckActivity.class).setup().get();
        assertTrue(shows(scores, "总分: 188"));
        assertTrue(shown(scores).contains("96"));
        drainStarted();
        scores.findViewById(R.id.btn_function).performClick();
        Activity choose = Screens.opened();
        assertEquals(ChoiseTestActivity.class, choose.getClass());
        ListView tests = choose.findViewById(R.id.lv_nearest_test);
        // The chooser is laid out here only so its list rows exist for rowWith.
        shown(choose);
        View row = rowWith(tests, "十二月月考");
        tests.performItemClick(row, tests.getPositionForView(row), 0);
        // The result is passed back by hand. The chooser's result code and intent are given to the
        // scores screen as the answer to the intent it started for a result.
        shadowOf(scores).receiveResult(shadowOf(scores).getNextStartedActivityForResult().intent,
                shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The current texts are used as the failure message, so a failed wait shows what the
        // screen held.
        assertTrue(shown(scores).toString(), shows(scores, "总分: 99"));
        assertTrue(shown(scores).contains("班级排名: 1"));
    }

    @Test
    public void searchFindsTheClassMembersByName() throws Exception {
        logIn("s1");
        Activity search = Robolectric.buildActivity(SearchModelActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("李");
        search.findViewById(R.id.tv_search).performClick();
        // Joining with "|" lets contains match text that sits inside a longer shown string, where
        // List.contains would need an exact string.
        assertTrue(Screens.waitFor(() -> String.join("|", shown(search)).contains("李老师"), 10000));
        ((EditText) search.findViewById(R.id.et_search)).setText("刘");   // a classmate
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(Screens.waitFor(() -> String.join("|", shown(search)).contains("刘小华"), 10000));
        ((EditText) search.findViewById(R.id.et_search)).setText("赵");
        search.findViewById(R.id.tv_search).performClick();
        // A surname that matches nothing makes the no-data layout visible instead of a list.
        assertTrue(Screens.waitFor(() -> search.findViewById(R.id.rl_default_no_data).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void evaluationsAndAFeedbackSentShowsInTheList() throws Exception {
        logIn("s1");
        Activity evaluations = Robolectric.buildActivity(EvaluateDetailsActivity.class).setup().get();
        assertTrue(shows(evaluations, "上课积极发言，作业认真。"));
        assertTrue(shown(evaluations).contains("数学计算要更细心。"));

        // The second login replaces the stored student, so the help screen loads for s6.
        logIn("s6");
        Activity help = Robolectric.buildActivity(OperationHelpActivity.class).setup().get();
        assertTrue(shows(help, "班级圈的照片能下载吗？"));
        ((EditText) help.findViewById(R.id.et_content)).setText("希望多布置阅读作业");
        help.findViewById(R.id.tv_send).performClick();
        // in the list, not just in the box it was typed in
        assertTrue(Screens.waitFor(() -> shown(help).size() > 0 && findList(help, "希望多布置阅读作业") != null, 10000));
    }

    /** The ListView under the activity that shows {@code text}. */
    public static ListView findList(Activity activity, String text) {
        // Every ListView in the window is collected in depth-first order. The first one with a row
        // holding the text is returned, or null.
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), found);
        for (View v : found) {
            if (rowWith((ListView) v, text) != null) return (ListView) v;
        }
        return null;
    }

    private static void find(View v, List<View> into) {
        // A ListView is also a ViewGroup, so the search goes on into its rows and finds any
        // ListView nested there.
        if (v instanceof ListView) into.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) find(((android.view.ViewGroup) v).getChildAt(i), into);
        }
    }
}
