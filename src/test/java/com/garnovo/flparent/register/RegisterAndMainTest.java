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

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnovo.flparent.R;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.LoginActivity;
import com.garnovo.flparent.activity.MainActivity;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.attendance.activity.AttendanceActivity;
import com.garnovo.flparent.attendance.activity.AttendanceHistoryActivity;
import com.garnovo.flparent.attendance.activity.ManageStudentAttendanceCardActivity;
import com.garnovo.flparent.education_dynamics.activity.EducationDynamicMainActivity;
import com.garnovo.flparent.education_dynamics.activity.GoSchoolActivity;
import com.garnovo.flparent.education_dynamics.activity.TotalDynamicsActivity;
import com.garnovo.flparent.personal_center.activity.UserCenterActivity;
import com.garnovo.flparent.register.activity.ForgetPasswordActivity;
import com.garnovo.flparent.register.activity.NewRegisterActivity;
import com.garnovo.flparent.study.activity.HomeFlActivity;
import com.garnovo.flparent.study.activity.HomeFlMsgActivity;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.Gson;

import org.junit.After;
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

/** The old app's login links, parent registration, the main screen's tabs, news and attendance. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndMainTest {

    /** ARouter keeps the first Application it was given; each test has its own. */
    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }

    /** A bound student, stored as the login stores it. */
    private static void storeStudent() {
        StudentBean student = new StudentBean();
        student.setFK_USERID("1001");
        student.setPARENTID("2001");
        student.setNAME("小明");
        student.setFK_CLASSID(7);
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_PARENT_INFOR", new Gson().toJson(student));
    }

    /** The screen that the host's current tab holds (Robolectric's TabHost keeps the tab's intent without starting it). */
    private static String shown(TabActivity host) {
        TabHost tabs = host.getTabHost();
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(tabs)).getCurrentTabSpec());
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
        ShadowActivity.IntentForResult forgot = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ForgetPasswordActivity.class.getName(), forgot.intent.getComponent().getClassName());

        // the reset password is stored in the account, as ForgetPasswordActivity does; login shows it on return
        AccountBean account = new AccountBean();
        account.setUserName("13800138000");
        account.setPasswd("newpass1");
        PreferencesService.setSetting_Str(login, "USER_ACCOUNT_STU", new Gson().toJson(account));
        shadowOf(login).receiveResult(forgot.intent, Activity.RESULT_OK, null);
        assertEquals("13800138000", ((TextView) login.findViewById(R.id.et_userName)).getText().toString());
        assertEquals("newpass1", ((EditText) login.findViewById(R.id.et_passwd)).getText().toString());
    }

    @Test
    public void loginThatCannotReachTheServerSaysSoAndGivesTheButtonBack() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_userName)).setText("13800138000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.pass_null), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_passwd)).setText("secret1");
        Button button = login.findViewById(R.id.btn_login);
        button.performClick();
        assertFalse(button.isClickable());
        assertTrue(Screens.waitFor(button::isClickable, 15000));
        assertEquals(login.getString(R.string.login_btn_toast), button.getText().toString());
        assertEquals("与服务器连接失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerAsksForEachFieldInTurnAndHoldsAPendingCodeToItsPhone() throws Exception {
        Activity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        View submit = register.findViewById(R.id.but_register);
        submit.performClick();
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.et_phone)).setText("12345");
        submit.performClick();
        assertEquals("请点击发送短信验证码!", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.tv_send_message).performClick();
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

        // a code sent on an earlier visit, its countdown still running: the screen resumes it
        PreferencesService.setSetting_Long(register, "KEY_PARENT_SEND_MESSAGE_CODE_TIME", System.currentTimeMillis() + 30000);
        PreferencesService.setSetting_Str(register, "KEY_PARENT_SEND_MESSAGE_PHONE", "13800138000");
        Activity again = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        TextView send = again.findViewById(R.id.tv_send_message);
        assertFalse(send.isClickable());
        assertTrue(Screens.waitFor(() -> send.getText().toString().trim().endsWith("s"), 3000));
        View submitAgain = again.findViewById(R.id.but_register);
        ((EditText) again.findViewById(R.id.et_phone)).setText("13900139000");
        submitAgain.performClick();
        assertEquals("发送验证码成功后请勿修改手机号码!", ShadowToast.getTextOfLatestToast());
        ((EditText) again.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) again.findViewById(R.id.et_check_code)).setText("1234");
        ((EditText) again.findViewById(R.id.et_name_et)).setText("王家长");
        ((EditText) again.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) again.findViewById(R.id.et_repassword)).setText("abc124");
        submitAgain.performClick();
        assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainTabsSwitchForABoundStudentAndAskOthersToLogIn() throws Exception {
        TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("C_TAB", main.getTabHost().getCurrentTabTag());   // no student: the news tab
        assertEquals(EducationDynamicMainActivity.class.getName(), shown(main));
        main.findViewById(R.id.radio_button4).performClick();
        assertEquals(UserCenterActivity.class.getName(), shown(main));

        main.findViewById(R.id.radio_button0).performClick();
        assertEquals("E_TAB", main.getTabHost().getCurrentTabTag());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请登录/注册", ((TextView) ask.findViewById(R.id.txt_title)).getText().toString());
        ask.findViewById(R.id.btn_pos).performClick();
        Activity next = Screens.opened();
        assertNotNull(next);
        assertEquals(LoginActivity.class, next.getClass());

        storeStudent();
        main.findViewById(R.id.radio_button1).performClick();
        assertEquals(HomeFlActivity.class.getName(), shown(main));
        main.findViewById(R.id.radio_button0).performClick();
        assertEquals(HomeFlMsgActivity.class.getName(), shown(main));
    }

    /** The news screen is the main screen's tab C; Robolectric's TabHost doesn't start tab content, so each is started as the tab holds it. */
    @Test
    public void newsSwitchesToTheSchoolListWhichSaysWhenItCannotLoad() throws Exception {
        TabActivity news = Robolectric.buildActivity(EducationDynamicMainActivity.class).setup().get();
        assertEquals(TotalDynamicsActivity.class.getName(), shown(news));
        news.findViewById(R.id.tv_go_school).performClick();
        assertEquals(GoSchoolActivity.class.getName(), shown(news));
        assertEquals(View.VISIBLE, news.findViewById(R.id.tv_go_school_iv).getVisibility());

        Activity schools = Robolectric.buildActivity(GoSchoolActivity.class).setup().get();
        View noData = schools.findViewById(R.id.rl_default_no_data);
        assertTrue(Screens.waitFor(() -> noData.getVisibility() == View.VISIBLE, 15000));
        assertEquals(View.GONE, schools.findViewById(R.id.lv_view).getVisibility());
    }

    /** The way in is a menu item that the school server sends to HomeFlActivity, so the screen is started directly. */
    @Test
    public void attendanceOffersReloadWhenUnreachableAndOpensHistoryAndCard() throws Exception {
        storeStudent();
        Activity attendance = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        TextView tip = attendance.findViewById(R.id.tv_refresh_tip);
        assertTrue(Screens.waitFor(() -> "系统异常，请稍后重试！".contentEquals(tip.getText()), 15000));
        assertEquals(View.VISIBLE, attendance.findViewById(R.id.but_reload).getVisibility());

        attendance.findViewById(R.id.ll_current_attendnce).performClick();
        Intent history = shadowOf(attendance).getNextStartedActivity();
        assertEquals(AttendanceHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("1001", history.getStringExtra("studentId"));   // the stored student's
        attendance.findViewById(R.id.btn_function).performClick();
        Intent card = shadowOf(attendance).getNextStartedActivity();
        assertEquals(ManageStudentAttendanceCardActivity.class.getName(), card.getComponent().getClassName());
    }
}
