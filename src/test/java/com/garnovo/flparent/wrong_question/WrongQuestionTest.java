/*
 * Tests the wrong-question screen against the WM test server, opening it through WmLogin from the
 * study screen. wrongQuestions() opens a new screen and waits for the subject tabs and the first
 * rows, and row() reads the adapter item at a list position. One test checks the tab labels with
 * their counts and the paging from 20 to 24 rows. The other reads the math counts, submits an exam
 * straight to the server through post(), and reopens the screen to compare the counts.
 */
package com.garnovo.flparent.wrong_question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.WmLogin;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.wrong_question.activity.WrongQuestionListActivity;
import com.garnovo.flparent.wrong_question.bean.WrongQuestionListBean;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.ServerBase;
import server.WmServer;

/** Wrong questions through the WM server: the subjects, each subject's list page by page, and what a wrong answer adds. */
@RunWith(RobolectricTestRunner.class)
public class WrongQuestionTest extends AppTest {

    /**
     * Each call opens a new screen instance, so counts read before and after a submission come
     * from separate loads; the wait needs exactly two subject tabs and at least one row.
     */
    private static WrongQuestionListActivity wrongQuestions() throws Exception {
        Activity opened = WmLogin.openFromStudy("错题本");
        assertEquals(WrongQuestionListActivity.class, opened.getClass());
        RadioGroup subjects = (RadioGroup) opened.findViewById(R.id.rg_subjects);
        ListView list = (ListView) opened.findViewById(R.id.lv_wrong_question);
        assertTrue(Screens.waitFor(() -> subjects.getChildCount() == 2 && list.getCount() > 0, 10000));
        return (WrongQuestionListActivity) opened;
    }

    /**
     * Reads the adapter's item rather than a row view, so it also works for positions that are not
     * laid out.
     */
    private static WrongQuestionListBean.WrongQuestion row(ListView list, int i) {
        return (WrongQuestionListBean.WrongQuestion) list.getItemAtPosition(i);
    }

    @Test
    public void theSubjectsListTheirWrongQuestionsPageByPage() throws Exception {
        WrongQuestionListActivity wrong = wrongQuestions();
        RadioGroup subjects = (RadioGroup) wrong.findViewById(R.id.rg_subjects);
        ListView list = (ListView) wrong.findViewById(R.id.lv_wrong_question);
        assertEquals("语文(1)", ((RadioButton) subjects.getChildAt(0)).getText().toString());
        assertEquals("数学(24)", ((RadioButton) subjects.getChildAt(1)).getText().toString());
        // The first subject is shown first.
        assertEquals(1, list.getCount());
        // The list is laid out before its texts are read, so that row views exist for
        // Screens.texts to collect.
        WmLogin.layOut(wrong);
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("下列词语书写正确的是：A. 频频点头 B. 频频点投 C. 平平点头")
                && texts.contains("错1次") && texts.contains("2026-12-01 08:30"));

        ((RadioButton) subjects.getChildAt(1)).performClick();
        // Clicking the second tab loads its first page: 20 rows, out of the 24 that the tab label
        // counts.
        assertTrue(Screens.waitFor(() -> list.getCount() == 20, 10000));
        assertEquals("计算：36 + 14 × 2 = ____", row(list, 0).getContent());
        // The last row shown asks for the rest.
        WmLogin.layOut(wrong);
        // Position 19 is the last row of the first page; selecting it and laying out again brings
        // it into view, which is expected to load the remaining 4 rows, for 24 in all.
        list.setSelection(19);
        WmLogin.layOut(wrong);
        assertTrue(Screens.waitFor(() -> list.getCount() == 24, 10000));
        assertEquals("口算：35 + 75 = ____", row(list, 23).getContent());
    }

    @Test
    public void anExerciseAnsweredWrongIsCountedAmongTheWrongQuestions() throws Exception {
        WrongQuestionListActivity before = wrongQuestions();
        // The session key ssk is taken from the login JSON stored under KEY_LOGIN_PARENT_FACILITY,
        // so the direct post acts as the logged-in user.
        String ssk = new JsonParser().parse(PreferencesService.getSetting_Str(before, "KEY_LOGIN_PARENT_FACILITY", ""))
                .getAsJsonObject().get("ssk").getAsString();
        int[] counted = calculations(before);
        // s1's 计算小测 (item 141, paper 702) submitted as the answer sheet submits it: 805 wrong, 806 right.
        String answer = "[{\"id\":\"805\",\"answer\":\"100\",\"answerPic\":\"\"},{\"id\":\"806\",\"answer\":\"8\",\"answerPic\":\"\"}]";
        // The answer JSON is URL-encoded because it contains quotes, braces and commas that would
        // otherwise break the form. With one of the two questions wrong, the server should report
        // a score of 50.
        String sent = post("examId=702&assignmentItemID=141&uid=9101&app=phone.yj_ketang&ssk=" + ssk
                + "&answer=" + URLEncoder.encode(answer, "UTF-8"));
        assertTrue(sent, sent.contains("\"score\":50"));

        // The second read comes from a freshly opened screen: 805's count must rise by exactly
        // one, and 806's must stay the same.
        int[] now = calculations(wrongQuestions());
        assertEquals(counted[0] + 1, now[0]);
        assertEquals(counted[1], now[1]);
        // Sent again, the paper is refused: it was handed in.
        assertTrue(post("examId=702&assignmentItemID=141&uid=9101&app=phone.yj_ketang&ssk=" + ssk + "&answer=[]").contains("\"status\":2"));
    }

    /** The math page's wrong counts of 805 and 806 (its first rows), as the screen shows them. */
    private static int[] calculations(WrongQuestionListActivity wrong) throws Exception {
        ((RadioButton) ((RadioGroup) wrong.findViewById(R.id.rg_subjects)).getChildAt(1)).performClick();
        // The wait requires at least two rows and the expected first calculation, so rows left
        // over from the previously shown tab are not read.
        ListView list = (ListView) wrong.findViewById(R.id.lv_wrong_question);
        assertTrue(Screens.waitFor(() -> list.getCount() > 1 && row(list, 0).getContent().startsWith("计算：36"), 10000));
        assertTrue(row(list, 1).getContent().startsWith("计算：(48"));
        // Index 0 holds 805's count and index 1 holds 806's, which is the order the caller
        // compares.
        return new int[]{row(list, 0).getWrongCount(), row(list, 1).getWrongCount()};
    }

    private static String post(String form) throws Exception {
        // The base URL comes from the system property named by WmServer.URL_PROPERTY. The form
        // body is written, and its stream closed, before the reply is read as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(WmServer.URL_PROPERTY)
                + "/index.php?r=dsapi/sjob/submitExam2").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(ServerBase.readAll(c.getInputStream()), StandardCharsets.UTF_8);
    }
}
