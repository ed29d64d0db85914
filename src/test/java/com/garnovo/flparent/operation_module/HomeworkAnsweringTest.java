/*
 * Drives the homework screens against the WM server, whose URL is held in a system property.
 * WmLogin logs in and opens the job list from the study tab. The tests then open a job by its
 * title, answer a paper through the answer sheet, the answering pager and the text and drawing
 * screens, submit it, and check the toasts, statuses and scores that come back. Each new screen is
 * fetched with Screens.next after the click that starts it. Lists are laid out with WmLogin.layOut
 * before their rows are read.
 */
package com.garnovo.flparent.operation_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.WmLogin;
import com.garnovo.flparent.activity.LoginActivity;
import com.garnovo.flparent.operation_module.activity.AnswerExerciseActivity;
import com.garnovo.flparent.operation_module.activity.EditTextJobActvity;
import com.garnovo.flparent.operation_module.activity.JobDetailsActvity;
import com.garnovo.flparent.operation_module.activity.JobListActvity;
import com.garnovo.flparent.operation_module.activity.ScanningPaperActvity;
import com.garnovo.flparent.operation_module.activity.StudentExamScoreInfoActivity;
import com.garnovo.flparent.operation_module.activity.TestPaperStructureForAnswerActivity;
import com.garnovo.flparent.utils.PreferencesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Homework through the WM server: the school login, the study menu's WM login, the job list, a job, answering, scores. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkAnsweringTest extends AppTest {

    /** The job list, loaded. */
    private static JobListActvity jobList() throws Exception {
        // Opens the study menu's 作业 item, which must lead to the job list.
        Activity opened = WmLogin.openFromStudy("作业");
        assertEquals(JobListActvity.class, opened.getClass());
        ListView jobs = (ListView) opened.findViewById(R.id.lv_jobs);
        // Waits up to 10 s for the first page; the list stays empty until the server answers.
        assertTrue(Screens.waitFor(() -> jobs.getCount() > 0, 10000));
        return (JobListActvity) opened;
    }

    /** The job of that title in the list, opened. */
    private static JobDetailsActvity openJob(JobListActvity list, String title) throws Exception {
        ListView jobs = (ListView) list.findViewById(R.id.lv_jobs);
        for (int i = 0; i < jobs.getCount(); i++) {
            // Matches on the bean's title through the adapter, so no layout is needed to find the
            // job.
            if (title.equals(((com.garnovo.flparent.operation_module.bean.StuhomeworkBean) jobs.getItemAtPosition(i)).getTitle())) {
                // A null view is passed, so only the position selects the job.
                jobs.performItemClick(null, i, i);
                JobDetailsActvity job = (JobDetailsActvity) Screens.next(list, 5000);
                ListView items = (ListView) job.findViewById(R.id.correcting_job_LV);
                // The details screen loads its items on its own, so they are waited for before the
                // layout pass.
                assertTrue(Screens.waitFor(() -> items.getCount() > 0, 10000));
                WmLogin.layOut(job);
                return job;
            }
        }
        throw new AssertionError("no job " + title);
    }

    /** The row of the job's item with that title. */
    private static View itemRow(JobDetailsActvity job, String title) {
        // Lays out first so the visible rows exist, then reads each row's title from tilei_job_tv;
        // only on-screen rows are searched.
        WmLogin.layOut(job);
        ListView items = (ListView) job.findViewById(R.id.correcting_job_LV);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tilei_job_tv)).getText().toString())) return row;
        }
        throw new AssertionError("no item " + title);
    }

    @Test
    public void studyMenuLogsInToTheWmServerAndListsTheJobsPageByPage() throws Exception {
        JobListActvity list = jobList();
        // The student's WM information (GetGraduationAndUrl), then machine login, user login and the
        // related students, stored as the app reads them.
        String urls = PreferencesService.getSetting_Str(list, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId=p1", "");
        // The stored WM information must name student s1 and carry the same URL the server is
        // running at.
        assertTrue(urls, urls.contains("\"FK_USERID\":\"s1\"") && urls.contains("\"WMURL\":\"" + System.getProperty(server.WmServer.URL_PROPERTY) + "\""));
        String facility = PreferencesService.getSetting_Str(list, "KEY_LOGIN_PARENT_FACILITY", "");
        // The machine login's stored result must contain an "ssk" field.
        assertTrue(facility, facility.contains("\"ssk\""));
        assertEquals("9101", list.getCurrentWmStudentInfo().getId());
        assertTrue(PreferencesService.getSetting_Str(list, "KEY_USER_PARENT_INFOR_DATA", "").contains("\"id\":\"9001\""));

        ListView jobs = (ListView) list.findViewById(R.id.lv_jobs);
        // The first page holds 10 jobs; after the next page adds three, the count is 13.
        assertEquals(10, jobs.getCount());
        List<String> texts = WmLogin.shown(list);
        assertTrue(texts.toString(), texts.contains("第一单元测试") && texts.contains("混合运算练习"));
        // The last row shown asks for the next page: s1's other three jobs.
        jobs.setSelection(9);
        WmLogin.layOut(list);
        assertTrue(Screens.waitFor(() -> jobs.getCount() == 13, 10000));
        // Position 12 is the thirteenth and last job.
        assertEquals("计算小测", ((com.garnovo.flparent.operation_module.bean.StuhomeworkBean) jobs.getItemAtPosition(12)).getTitle());
    }

    @Test
    public void aPaperIsAnsweredWithChoiceTextAndDrawnAnswersAndSubmitted() throws Exception {
        JobDetailsActvity job = openJob(jobList(), "第一单元测试");
        List<String> texts = WmLogin.shown(job);
        assertTrue(texts.toString(), texts.contains("语文") && texts.contains("需要答题") && texts.contains("无需答题")
                && texts.contains("三年级语文第一单元测试") && texts.contains("秋天的雨 朗读视频"));
        // The job's content text keeps its line break between the two tasks.
        assertEquals("完成第一单元测试卷\n观看朗读视频", ((TextView) job.findViewById(R.id.content_text_tv)).getText().toString());

        // manual_bt on the paper's row opens the answer sheet for answering by hand.
        itemRow(job, "三年级语文第一单元测试").findViewById(R.id.manual_bt).performClick();
        TestPaperStructureForAnswerActivity sheet = (TestPaperStructureForAnswerActivity) Screens.next(job, 5000);
        GridView cells = (GridView) sheet.findViewById(R.id.gv_questions);
        // The sheet must list four questions.
        assertTrue(Screens.waitFor(() -> cells.getCount() == 4, 10000));

        // Cell 0 opens the answering screen at the first question.
        cells.performItemClick(null, 0, 0);
        AnswerExerciseActivity answering = (AnswerExerciseActivity) Screens.next(sheet, 5000);
        assertTrue(WmLogin.shown(answering).toString(), WmLogin.shown(answering).contains("“凉爽”的“爽”读音是：A. shuǎng B. shuāng C. sǎng"));
        // Three answers through the text screen plus one drawing make four, one for each cell of
        // the sheet.
        answerByText(answering, "A");      // a choice
        answerByText(answering, "A");      // a choice
        answerByText(answering, "打开");   // a text answer
        // 804 is answered by drawing: the drawing is uploaded and its address kept as the answer.
        currentPage(answering).findViewById(R.id.btn_draw_answer).performClick();
        Activity draw = Screens.next(answering, 5000);
        draw.findViewById(R.id.btn_function).performClick();
        // The drawing screen finishing is the sign that its upload has been answered.
        assertTrue(Screens.waitFor(draw::isFinishing, 10000));
        assertEquals(View.VISIBLE, currentPage(answering).findViewById(R.id.iv_answer_pic).getVisibility());
        assertFalse(WmLogin.shown(answering).contains("未作答"));   // the drawing is the answer
        // Going back returns to the sheet, whose btn_function submits the answers.
        answering.onBackPressed();

        // waitFor with a condition that never holds serves only as a 200 ms pause before
        // submitting.
        Screens.waitFor(() -> false, 200);
        sheet.findViewById(R.id.btn_function).performClick();
        // The assertion message is the latest toast, so a failure reports what was shown instead.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), Screens.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The job reloads: the paper is done, and its score is the server's marking of the answers.
        assertTrue(Screens.waitFor(() -> "已完成".equals(((TextView) itemRow(job, "三年级语文第一单元测试")
                .findViewById(R.id.nubler_person_tv)).getText().toString()), 10000));
        // Row 0 is the paper; a done paper's row opens its score screen.
        ListView items = (ListView) job.findViewById(R.id.correcting_job_LV);
        items.performItemClick(null, 0, 0);
        Activity score = Screens.next(job, 5000);
        assertEquals(StudentExamScoreInfoActivity.class, score.getClass());
        TextView mine = (TextView) score.findViewById(R.id.tv_score);
        // The score must read 100 once the server has marked the answers.
        assertTrue(Screens.waitFor(() -> "100".equals(mine.getText().toString()), 10000));

        // Watching the video finishes the job's other item (finishItem): the whole job is done.
        items.performItemClick(null, 1, 1);
        assertEquals(com.garnovo.flparent.operation_module.activity.VdeoActivity.class, Screens.next(job, 5000).getClass());
        // A 500 ms pause that leaves time for the finish report to be answered.
        Screens.waitFor(() -> false, 500);   // the finish report's answer
        // jobList opens the list afresh, so its first job reflects the finished state.
        JobListActvity list = jobList();
        assertTrue(Screens.waitFor(() -> {
            com.garnovo.flparent.operation_module.bean.StuhomeworkBean first =
                    (com.garnovo.flparent.operation_module.bean.StuhomeworkBean) ((ListView) list.findViewById(R.id.lv_jobs)).getItemAtPosition(0);
            return "第一单元测试".equals(first.getTitle()) && first.getStatus() == 1;
        }, 10000));
        assertTrue(WmLogin.shown(list).contains("已完成"));
    }

    /** The answering screen's current exercise page. */
    private static View currentPage(AnswerExerciseActivity answering) {
        // The page view comes from the adapter's fragment for the current item, after a layout
        // pass so that the fragment's view exists.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) answering.findViewById(R.id.page_vp);
        WmLogin.layOut(answering);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Types the answer on the current exercise through the text answer screen. */
    private static void answerByText(AnswerExerciseActivity answering, String text) throws Exception {
        currentPage(answering).findViewById(R.id.btn_text_answer).performClick();
        // The request is peeked before the edit screen is fetched, so its result can later be
        // delivered against this same request.
        Intent asked = shadowOf(answering).peekNextStartedActivityForResult().intent;
        EditTextJobActvity edit = (EditTextJobActvity) Screens.next(answering, 5000);
        ((EditText) edit.findViewById(R.id.text_answer_et)).setText(text);
        edit.findViewById(R.id.btn_function).performClick();
        // receiveResult hands the edit screen's result intent to the answering screen as the reply
        // to the request peeked above.
        shadowOf(answering).receiveResult(asked, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // A 100 ms pause so the answering screen can process the result before the next answer.
        Screens.waitFor(() -> false, 100);
    }

    @Test
    public void aScannedAnswerCardIsRecognisedAndSubmitted() throws Exception {
        JobDetailsActvity job = openJob(jobList(), "混合运算练习");
        // scanning_paper_BT opens the scan screen for this paper.
        itemRow(job, "三年级数学混合运算练习卷").findViewById(R.id.scanning_paper_BT).performClick();
        ScanningPaperActvity scan = (ScanningPaperActvity) Screens.next(job, 5000);
        scan.findViewById(R.id.btn_take_photo).performClick();
        // The photo button starts the camera; its intent carries the file the picture must be
        // written to, in EXTRA_OUTPUT.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent folder is created first so the write below has somewhere to go.
        photo.getParentFile().mkdirs();
        // A short byte array is written as the photo file's content.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Returning RESULT_OK from the camera lets the scan screen send the file and submit, which
        // the toast below confirms.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue(Screens.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(Screens.waitFor(() -> "已完成".equals(((TextView) itemRow(job, "三年级数学混合运算练习卷")
                .findViewById(R.id.nubler_person_tv)).getText().toString()), 10000));
    }

    @Test
    public void anAnsweredPaperShowsItsScoreAgainstTheClass() throws Exception {
        // This paper's first row already opens the score screen, with no answering step.
        JobDetailsActvity job = openJob(jobList(), "上周语文测试");
        ((ListView) job.findViewById(R.id.correcting_job_LV)).performItemClick(null, 0, 0);
        Activity score = Screens.next(job, 5000);
        assertEquals(StudentExamScoreInfoActivity.class, score.getClass());
        TextView mine = (TextView) score.findViewById(R.id.tv_score);
        assertTrue(Screens.waitFor(() -> "75".equals(mine.getText().toString()), 10000));
        assertEquals("满分: 100", ((TextView) score.findViewById(R.id.tv_total_score)).getText().toString());
        assertEquals("最高分: 100", ((TextView) score.findViewById(R.id.tv_max_score)).getText().toString());
        // Only the average's label is checked, not its value.
        assertTrue(((TextView) score.findViewById(R.id.tv_avg_score)).getText().toString().startsWith("平均分: "));
    }

    @Test
    public void aWrongPasswordOpensNothingAndAnUnknownSessionLogsOut() throws Exception {
        // The school login's saved account no longer holds the WM account's password.
        Activity study = WmLogin.studyTab(WmLogin.logIn());
        // The saved account now carries the password "wrong" for the WM login to send.
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_ACCOUNT_STU",
                "{\"userName\":\"13900000001\",\"passwd\":\"wrong\",\"isLogin\":true}");
        WmLogin.tapItem(study, "作业");
        assertTrue(Screens.waitFor(() -> "返回数据有误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The failed login shows the toast and must start no screen.
        assertEquals(null, Screens.opened());

        // A session the server does not hold (status 401) is an expired login: back to the login screen.
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "KEY_LOGIN_PARENT_FACILITY",
                "{\"status\":0,\"ssk\":\"not-a-session\"}");
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "KEY_WM_CURRENT_STUDENT_INFO",
                "{\"id\":\"9101\",\"outsideuid\":\"s1\",\"classId\":\"301\"}");
        // Building the job list directly makes its first request use that session.
        JobListActvity list = Robolectric.buildActivity(JobListActvity.class).setup().get();
        // The 401 answer must lead to LoginActivity within 10 s, together with the expired-login
        // toast.
        Activity next = Screens.next(list, 10000);
        assertNotNull(next);
        assertEquals(LoginActivity.class, next.getClass());
        assertEquals("登陆失效，请重新登陆！", ShadowToast.getTextOfLatestToast());
        // A request without the app's own key is refused before its session is looked at.
        java.net.URL other = new java.net.URL(System.getProperty(server.WmServer.URL_PROPERTY)
                + "/index.php?r=dsapi/resource/catalog&app=other&ssk=not-a-session");
        // The reply is read with a plain URL connection, outside the app, and must carry status
        // 403.
        assertTrue(new String(server.ServerBase.readAll(other.openStream()), "UTF-8").contains("\"status\":403"));
    }
}
