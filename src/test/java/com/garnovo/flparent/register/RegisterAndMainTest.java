/*
 * Walks the old app's login, registration, password reset, main tabs, study menu, news and
 * attendance screens against the school server under Robolectric. Server-backed steps are awaited
 * with Screens.waitFor, and their results are read from toasts, views or recorded intents.
 * sendCode is the helper other tests reuse: it copies System.out while tapping send, so it can
 * read back the SMS code printed for a phone, and newPhone supplies a number for a fresh account.
 * Robolectric's TabHost records a tab's intent without starting it, so shown reads the current
 * tab's target class and the tests build those screens themselves.
 */
package com.garnovo.flparent.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.LoginActivity;
import com.garnovo.flparent.activity.MainActivity;
import com.garnovo.flparent.activity.OldStartTest;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.attendance.activity.AttendanceActivity;
import com.garnovo.flparent.attendance.activity.AttendanceHistoryActivity;
import com.garnovo.flparent.attendance.activity.HistoryAttendanceDetailsActivity;
import com.garnovo.flparent.attendance.activity.ManageStudentAttendanceCardActivity;
import com.garnovo.flparent.attendance.activity.ModifyStudentAttendanceCardActivty;
import com.garnovo.flparent.education_dynamics.activity.ArticleDetailsActivity;
import com.garnovo.flparent.education_dynamics.activity.EducationDynamicMainActivity;
import com.garnovo.flparent.education_dynamics.activity.GoSchoolActivity;
import com.garnovo.flparent.education_dynamics.activity.TotalDynamicsActivity;
import com.garnovo.flparent.personal_center.activity.UserCenterActivity;
import com.garnovo.flparent.register.activity.ConfirmStudentInfoActivity;
import com.garnovo.flparent.register.activity.ForgetPasswordActivity;
import com.garnovo.flparent.register.activity.NewRegisterActivity;
import com.garnovo.flparent.register.activity.RegisterSucceedActivity;
import com.garnovo.flparent.register.activity.SetPasswordActivity;
import com.garnovo.flparent.study.activity.HomeFlActivity;
import com.garnovo.flparent.study.activity.HomeFlMsgActivity;
import com.garnovo.flparent.study.activity.MainMenuManageActivity;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The old app's login links, parent registration, the main screen's tabs and menus, news and attendance, through the school server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndMainTest extends AppTest {

    private static void storeStudent() {
        // Stores student s3 of parent p2 as the bound child, so that screens needing a student
        // have one without going through a login.
        Screens.storeStudent("s3", "p2", "刘小华", 301);
    }

    /** Taps "send code" and reads the code the server logged for the phone, as its SMS gateway would send it. */
    public static String sendCode(Activity screen, String phone) throws Exception {
        // Destroying the screen when the test ends stops the countdown that starts after a code is
        // sent.
        Screens.destroyAtEnd(screen);   // its countdown goes on for a minute
        // The original stream is kept, so it can be restored and still receive every line while
        // the copy is being made.
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Writes go to both the buffer and the console, so the output still shows up; UTF-8 is
        // needed because the logged line holds Chinese text.
        System.setOut(new PrintStream(log, true, "UTF-8") {
            @Override
            public void write(byte[] buf, int off, int len) {
                super.write(buf, off, len);
                console.write(buf, off, len);
            }
        });
        // Only the output printed between the tap and the success toast is captured, which keeps
        // out codes logged by earlier sends.
        try {
            ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
            screen.findViewById(R.id.tv_send_message).performClick();
            assertTrue(Screens.waitFor(() -> "发送验证码成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            // Restoring the stream in finally means a failed wait does not leave all later output
            // going into the buffer.
            System.setOut(console);
        }
        // For a phone 13712345678 and the line "[sms] to 13712345678: 验证码 482913", group 1 is
        // "482913"; the phone is all digits, so inserting it into the pattern needs no escaping.
        Matcher m = Pattern.compile("\\[sms] to " + phone + ": 验证码 (\\d+)").matcher(log.toString("UTF-8"));
        // find stops at the first match; a failure here means no code was printed for this phone
        // during the tap.
        assertTrue(m.find());
        return m.group(1);
    }

    /** A phone number no account holds yet. */
    public static String newPhone() {
        // nanoTime modulo 10^8 is padded to eight digits, so a remainder of 12345 gives
        // 13700012345; time-based digits make a clash with an earlier run unlikely.
        return "137" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The list's row views, as the list lays them out. */
    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate a fresh row, which works even
        // before the list has been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** The screen that the host's current tab holds (Robolectric's TabHost keeps the tab's intent without starting it). */
    private static String shown(TabActivity host) {
        TabHost tabs = host.getTabHost();
        // The TabHost's shadow gives the current spec, and that spec's own shadow holds the intent
        // the tab would start.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(tabs)).getCurrentTabSpec());
        // Returns the class name of the screen the tab would show, which is what the tests
        // compare.
        return spec.getContentAsIntent().getComponent().getClassName();
    }

    @Test
    public void loginLinksOpenRegisterAndForgetPasswordWhoseAccountIsFilledBack() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_to_register).performClick();
        Activity register = Screens.opened();
        assertNotNull(register);
        assertEquals(NewRegisterActivity.class, register.getClass());

        login.findViewById(R.id.tv_forget_password).performClick();
        // Forget password is started for a result, which Robolectric records instead of running.
        ShadowActivity.IntentForResult forgot = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ForgetPasswordActivity.class.getName(), forgot.intent.getComponent().getClassName());

        // the reset password is stored in the account, as ForgetPasswordActivity does; login shows it on return
        AccountBean account = new AccountBean();
        account.setUserName("13800138000");
        account.setPasswd("newpass1");
        PreferencesService.setSetting_Str(login, "USER_ACCOUNT_STU", new Gson().toJson(account));
        // Delivering RESULT_OK with no data makes the login screen read the stored account back
        // into its fields.
        shadowOf(login).receiveResult(forgot.intent, Activity.RESULT_OK, null);
        assertEquals("13800138000", ((TextView) login.findViewById(R.id.et_userName)).getText().toString());
        assertEquals("newpass1", ((EditText) login.findViewById(R.id.et_passwd)).getText().toString());
    }

    @Test
    public void loginAsksForThePasswordAndShowsTheServersMessageForAnUnknownAccount() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_userName)).setText("13800138000");
        // With no password, the check fails locally and shows the empty-password string before any
        // request.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.pass_null), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_passwd)).setText("secret1");
        Button button = login.findViewById(R.id.btn_login);
        button.performClick();
        // While the request is in flight the button stays unclickable, which guards against a
        // second login being sent.
        assertFalse(button.isClickable());
        // The button becomes clickable again once the server answers, which may take up to 15 s;
        // the toast then holds the server's message.
        assertTrue(Screens.waitFor(button::isClickable, 15000));
        assertEquals("该账号不存在", ShadowToast.getTextOfLatestToast());
    }

    /** The class's invite code finds the class, the child's name finds the student, the SMS code registers the parent, and 进入首页 logs in with the child. */
    @Test
    public void registerWithTheClassInviteCodeThenEnterTheMainScreenWithTheChild() throws Exception {
        Activity confirm = Robolectric.buildActivity(ConfirmStudentInfoActivity.class).setup().get();
        // An invite code the server does not know gives the wrong-code toast.
        type(confirm, R.id.et_input_code, "SY0000");
        assertTrue(Screens.waitFor(() -> "邀请码有误！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A partial code is typed before the full one, as a person would type it; the class is
        // only expected once the full code has been entered.
        type(confirm, R.id.et_input_code, "SY102");
        type(confirm, R.id.et_input_code, "SY1022");
        TextView school = confirm.findViewById(R.id.tv_school);
        // The school and class names come back from the server's lookup of the code, so they are
        // awaited.
        assertTrue(Screens.waitFor(() -> "实验小学".contentEquals(school.getText()), 10000));
        assertEquals("一年级二班", ((TextView) confirm.findViewById(R.id.tv_class)).getText().toString());
        // A name not found in that class is refused by the server, and the next screen does not
        // open.
        type(confirm, R.id.et_name, "没有这人");
        confirm.findViewById(R.id.but_next).performClick();
        assertTrue(Screens.waitFor(() -> "该班级没有这个学生".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(confirm, R.id.et_name, "张小红");
        confirm.findViewById(R.id.but_next).performClick();
        // A known name moves on to the password screen, which holds the phone, code and password
        // fields.
        Activity password = Screens.next(confirm, 10000);
        assertEquals(SetPasswordActivity.class, password.getClass());

        String phone = newPhone();
        // The SMS code is read from the server's output for the new phone, as a real SMS would
        // deliver it.
        String code = sendCode(password, phone);
        type(password, R.id.et_check_code, code);
        type(password, R.id.et_password, "abc123");
        type(password, R.id.et_repassword, "abc123");
        password.findViewById(R.id.but_register).performClick();
        // Registration succeeded once the success screen opens.
        Activity done = Screens.next(password, 10000);
        assertEquals(RegisterSucceedActivity.class, done.getClass());

        done.findViewById(R.id.but_go_home_page).performClick();   // 进入首页
        // Entering the home page logs in, which can take longer, so the wait is 15 s.
        Activity main = Screens.next(done, 15000);
        // If nothing opened, the last toast is put in the failure message to show what the app
        // reported.
        assertNotNull("进入首页 opened nothing; last toast: " + ShadowToast.getTextOfLatestToast(), main);
        assertEquals(MainActivity.class, main.getClass());
        // The child chosen during registration is bound to the new parent, along with its class.
        StudentBean child = ((MainActivity) main).getUsetIfor();
        assertEquals("张小红", child.getNAME());
        assertEquals("一年级二班", child.getCLASSNAME());
    }

    /** A parent registered by phone forgets the password, sets a new one by SMS code, and logs in with it; the code is used once. */
    @Test
    public void registerByPhoneThenResetThePasswordBySmsAndLogInWithTheNewOne() throws Exception {
        String phone = newPhone();
        Activity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        // This first code is kept so it can be tried again after later codes have been sent.
        String code = sendCode(register, phone);
        type(register, R.id.et_check_code, code);
        type(register, R.id.et_name_et, "新家长");
        type(register, R.id.et_password, "first1");
        type(register, R.id.et_repassword, "first1");
        register.findViewById(R.id.but_register).performClick();
        assertEquals(RegisterSucceedActivity.class, Screens.next(register, 10000).getClass());

        Activity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // A reset code is sent to the same phone, and the new password is set with it.
        type(forgot, R.id.et_check_code, sendCode(forgot, phone));
        type(forgot, R.id.et_password, "second2");
        type(forgot, R.id.et_repassword, "second2");
        forgot.findViewById(R.id.but_submit).performClick();
        // The reset screen finishes after the server accepts the change.
        assertTrue(Screens.waitFor(forgot::isFinishing, 10000));
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());

        Activity again = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // A fresh code is sent, then the field is overwritten with the registration code, so the
        // server must check the code the field now holds.
        type(again, R.id.et_check_code, sendCode(again, phone));
        type(again, R.id.et_check_code, code);   // an old code
        type(again, R.id.et_password, "third3");
        type(again, R.id.et_repassword, "third3");
        again.findViewById(R.id.but_submit).performClick();
        // The old code is refused, so the earlier password stays in force for the login below.
        assertTrue(Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Activity main = OldStartTest.logIn(phone, "second2");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(null, ((MainActivity) main).getUsetIfor());   // no child yet
    }

    @Test
    public void registerAsksForEachFieldInTurnAndHoldsAPendingCodeToItsPhone() throws Exception {
        Activity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        View submit = register.findViewById(R.id.but_register);
        submit.performClick();
        // The phone is checked first, and each later message appears only once the earlier field
        // is valid.
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.et_phone)).setText("12345");
        // With any phone typed but no code sent, submit asks for a code to be sent first.
        submit.performClick();
        assertEquals("请点击发送短信验证码!", ShadowToast.getTextOfLatestToast());
        // Sending checks the phone's format, and the 5-digit number is refused.
        register.findViewById(R.id.tv_send_message).performClick();
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

        // a code sent on an earlier visit, its countdown still running: the screen resumes it
        PreferencesService.setSetting_Long(register, "KEY_PARENT_SEND_MESSAGE_CODE_TIME", System.currentTimeMillis() + 30000);
        PreferencesService.setSetting_Str(register, "KEY_PARENT_SEND_MESSAGE_PHONE", "13800138000");
        Activity again = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        TextView send = again.findViewById(R.id.tv_send_message);
        // The resumed countdown keeps the send link unclickable until it ends.
        assertFalse(send.isClickable());
        // The countdown text ends in a seconds unit, and it is awaited because it is updated on a
        // timer.
        assertTrue(Screens.waitFor(() -> send.getText().toString().trim().endsWith("s"), 3000));
        View submitAgain = again.findViewById(R.id.but_register);
        ((EditText) again.findViewById(R.id.et_phone)).setText("13900139000");
        // Submitting with a phone that differs from the stored one is refused, so a code cannot be
        // used for another number.
        submitAgain.performClick();
        assertEquals("发送验证码成功后请勿修改手机号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) again.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) again.findViewById(R.id.et_check_code)).setText("1234");
        ((EditText) again.findViewById(R.id.et_name_et)).setText("王家长");
        ((EditText) again.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) again.findViewById(R.id.et_repassword)).setText("abc124");
        // Every field before it passes, so the mismatched repeat password is the message shown.
        submitAgain.performClick();
        assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainTabsSwitchForABoundStudentAndAskOthersToLogIn() throws Exception {
        // No student is stored, so the main screen starts on the news tab.
        TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("C_TAB", main.getTabHost().getCurrentTabTag());   // no student: the news tab
        assertEquals(EducationDynamicMainActivity.class.getName(), shown(main));
        main.findViewById(R.id.radio_button4).performClick();
        assertEquals(UserCenterActivity.class.getName(), shown(main));

        // Without a student, the first tab is selected but the login dialog is shown over it.
        main.findViewById(R.id.radio_button0).performClick();
        assertEquals("E_TAB", main.getTabHost().getCurrentTabTag());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请登录/注册", ((TextView) ask.findViewById(R.id.txt_title)).getText().toString());
        ask.findViewById(R.id.btn_pos).performClick();
        // The dialog's positive button opens the login screen.
        Activity next = Screens.opened();
        assertNotNull(next);
        assertEquals(LoginActivity.class, next.getClass());

        // With a stored student, tabs 1 and 0 now hold the study home and its message screen
        // instead of asking for a login.
        storeStudent();
        main.findViewById(R.id.radio_button1).performClick();
        assertEquals(HomeFlActivity.class.getName(), shown(main));
        main.findViewById(R.id.radio_button0).performClick();
        assertEquals(HomeFlMsgActivity.class.getName(), shown(main));
    }

    /** The study tab's menu is the server's; managing it (one removed, one added) saves an order that later opens show. */
    @Test
    public void studyMenuComesFromTheServerAndAManagedOrderIsKept() throws Exception {
        storeStudent();
        // The study home's menu only appears once the server's menu has loaded.
        Activity home = Robolectric.buildActivity(HomeFlActivity.class).setup().get();
        View homeRoot = home.getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> Screens.texts(homeRoot).contains("考勤"), 10000));

        Activity manage = Robolectric.buildActivity(MainMenuManageActivity.class).setup().get();
        AdapterView<?> mine = manage.findViewById(R.id.dgv_my_menus);
        AdapterView<?> others = manage.findViewById(R.id.gv_other_menus);
        // Both grids are filled asynchronously, and the management steps need both of them.
        assertTrue(Screens.waitFor(() -> mine.getAdapter().getCount() > 0 && others.getAdapter().getCount() > 0, 10000));
        assertEquals(java.util.Arrays.asList("考勤", "请假", "成绩", "班级圈"), names(mine));
        // The first tap enters edit mode, which is what makes the delete and add icons act.
        manage.findViewById(R.id.btn_function).performClick();   // 管理
        // Rows are found by menu name, not by a fixed position, so a change in the server's order
        // does not break the taps.
        mine.getAdapter().getView(names(mine).indexOf("成绩"), null, mine).findViewById(R.id.iv_delete).performClick();
        others.getAdapter().getView(names(others).indexOf("班级相册"), null, others).findViewById(R.id.iv_add).performClick();
        // The second tap ends editing and sends the new order to the server.
        manage.findViewById(R.id.btn_function).performClick();   // 完成: the order is reported
        assertTrue(Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Activity reopened = Robolectric.buildActivity(MainMenuManageActivity.class).setup().get();
        AdapterView<?> mineAgain = reopened.findViewById(R.id.dgv_my_menus);
        assertTrue(Screens.waitFor(() -> mineAgain.getAdapter().getCount() > 0, 10000));
        // The removed item is gone and the added one is last, and a fresh screen reads this order
        // back.
        assertEquals(java.util.Arrays.asList("考勤", "请假", "班级圈", "班级相册"), names(mineAgain));

        Activity homeAgain = Robolectric.buildActivity(HomeFlActivity.class).setup().get();
        View root = homeAgain.getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> Screens.texts(root).contains("班级相册"), 10000));
        List<String> shown = Screens.texts(root);
        // The study home shows the saved order too, with the added item after the one before it in
        // the list.
        assertTrue(shown.indexOf("班级圈") < shown.indexOf("班级相册"));
    }

    private static List<String> names(AdapterView<?> grid) {
        List<String> out = new java.util.ArrayList<>();
        // Each item is cast to MainMenuBean; both grids of the management screen are read through
        // this helper.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((com.garnovo.flparent.study.bean.MainMenuBean) grid.getAdapter().getItem(i)).getAPPNAME());
        }
        return out;
    }

    /** The news screen is the main screen's tab C; Robolectric's TabHost doesn't start tab content, so each is started as the tab holds it. */
    @Test
    public void newsListsTheServersSchoolsAndASchoolsArticlesWhoseDetailIsTheServersPage() throws Exception {
        TabActivity news = Robolectric.buildActivity(EducationDynamicMainActivity.class).setup().get();
        // The news screen opens on the all-news tab by default.
        assertEquals(TotalDynamicsActivity.class.getName(), shown(news));
        news.findViewById(R.id.tv_go_school).performClick();
        assertEquals(GoSchoolActivity.class.getName(), shown(news));

        Activity schools = Robolectric.buildActivity(GoSchoolActivity.class).setup().get();
        ListView areas = schools.findViewById(R.id.lv_view);
        // Exactly two areas are expected, and the list is hidden until they load.
        assertTrue(Screens.waitFor(() -> areas.getVisibility() == View.VISIBLE && areas.getAdapter().getCount() == 2, 10000));
        View city = row(areas, 0);
        assertEquals("城区", ((TextView) city.findViewById(R.id.tv_area)).getText().toString());
        ListView inCity = city.findViewById(R.id.lv_school);
        // Each area row holds its own nested list of schools; the first area has two.
        assertEquals(2, inCity.getAdapter().getCount());
        // Position 1 in the nested list is the second school, and the click opens that school's
        // article list.
        inCity.performItemClick(row(inCity, 1), 1, 1);   // 第二中学
        Activity school = Screens.opened();
        assertEquals(TotalDynamicsActivity.class, school.getClass());
        ListView articles = school.findViewById(R.id.lv_article);
        // The adapter's count includes the header views, so articles have loaded only once the
        // count exceeds the header count.
        assertTrue(Screens.waitFor(() -> articles.getAdapter().getCount() > articles.getHeaderViewsCount(), 10000));
        assertEquals(1, articles.getAdapter().getCount() - articles.getHeaderViewsCount());   // topic 1 of this school only
        assertTrue(Screens.texts(school.getWindow().getDecorView()).contains("第二中学"));

        // The first article sits right after the headers, so its position equals the header count.
        int first = articles.getHeaderViewsCount();
        articles.performItemClick(articles.getAdapter().getView(first, null, articles), first, first);
        Activity detail = Screens.opened();
        assertEquals(ArticleDetailsActivity.class, detail.getClass());
        WebView page = detail.findViewById(R.id.web_view_for_education);
        // The detail screen loads its page asynchronously, so the last URL loaded by the WebView
        // shadow is polled.
        assertTrue(Screens.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null, 10000));
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is fetched over the network to check that the server serves the article's text.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("青春期沟通的三个要点"));
        }
    }

    /** The way in is a menu item that the school server sends to HomeFlActivity, so the screen is started directly. */
    @Test
    public void attendanceShowsTodayThenTheHistoryAndADaysRecords() throws Exception {
        // Stores the child whose attendance records the assertions below expect.
        Screens.storeStudent("s1", "p1", "张小明", 301);
        Activity attendance = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        ListView today = attendance.findViewById(R.id.lv_attendance);
        // Today's list is hidden until it loads, and it holds a single entry record.
        assertTrue(Screens.waitFor(() -> today.getVisibility() == View.VISIBLE && today.getAdapter().getCount() == 1, 10000));
        assertEquals("进校时间", ((TextView) row(today, 0).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("07:42", ((TextView) row(today, 0).findViewById(R.id.tv_time)).getText().toString());

        attendance.findViewById(R.id.ll_current_attendnce).performClick();
        // The history screen's intent is read from the shadow, and its extra must carry this
        // student's id.
        Intent historyIntent = shadowOf(attendance).getNextStartedActivity();
        assertEquals("s1", historyIntent.getStringExtra("studentId"));
        // The recorded intent is started by hand, since Robolectric does not start it on its own.
        Activity history = Screens.start(historyIntent);
        // The summary counts come from the server: four days, one late and one early leave.
        assertTrue(Screens.waitFor(() -> "4".contentEquals(((TextView) history.findViewById(R.id.tv_total_number)).getText()), 10000));
        assertEquals("1", ((TextView) history.findViewById(R.id.tv_delay_number)).getText().toString());
        assertEquals("1", ((TextView) history.findViewById(R.id.tv_leave_early_number)).getText().toString());
        ListView days = history.findViewById(R.id.lv_history);
        assertEquals(4, days.getAdapter().getCount());
        assertEquals("迟到", ((TextView) row(days, 2).findViewById(R.id.tv_status)).getText().toString());

        // Row 2 of the history is the late day, and tapping it opens that day's records.
        days.performItemClick(row(days, 2), 2, 2);   // the late day
        Activity oneDay = Screens.opened();
        assertEquals(HistoryAttendanceDetailsActivity.class, oneDay.getClass());
        ListView records = oneDay.findViewById(R.id.lv_time);
        // Header views are counted by the adapter, so they are subtracted to get the number of
        // records.
        int header = records.getHeaderViewsCount();
        assertTrue(Screens.waitFor(() -> records.getAdapter().getCount() - header == 2, 10000));
        assertEquals("迟到", ((TextView) oneDay.findViewById(R.id.tv_status)).getText().toString());   // the header's
        // The first record after the header holds that day's time.
        assertEquals("08:12", ((TextView) row(records, header).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void bindingAnAttendanceCardRefusesAnotherChildsAndShowsTheNewOne() throws Exception {
        storeStudent();
        Activity attendance = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        // The title shows the child's name once the screen has loaded the student.
        assertTrue(Screens.waitFor(() -> "刘小华".equals(title(attendance)), 10000));
        attendance.findViewById(R.id.btn_function).performClick();
        Activity card = Screens.opened();
        assertEquals(ManageStudentAttendanceCardActivity.class, card.getClass());
        card.findViewById(R.id.iv_add_card).performClick();
        Activity modify = Screens.opened();
        assertEquals(ModifyStudentAttendanceCardActivty.class, modify.getClass());
        // A card number already bound to another child is refused by the server.
        type(modify, R.id.et_attendance_card, "A0001");   // 张小明's
        modify.findViewById(R.id.btn_function).performClick();
        assertTrue(Screens.waitFor(() -> "该考勤卡已被绑定".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // nanoTime gives a card number no child has yet, so the binding succeeds on every run.
        String mine = "C" + System.nanoTime();
        type(modify, R.id.et_attendance_card, mine);
        modify.findViewById(R.id.btn_function).performClick();
        // The edit screen finishes only after the server accepts the card.
        assertTrue(Screens.waitFor(modify::isFinishing, 10000));

        Activity again = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> "刘小华".equals(title(again)), 10000));
        again.findViewById(R.id.btn_function).performClick();
        Activity cardAgain = Screens.opened();
        // A fresh card screen shows the newly bound number, proving the server stored it.
        assertEquals(mine, ((TextView) cardAgain.findViewById(R.id.tv_card_number)).getText().toString());
    }

    private static String title(Activity screen) {
        // The centre title view of the screen's title bar.
        return ((TextView) screen.findViewById(R.id.title_centre_tv)).getText().toString();
    }
}
