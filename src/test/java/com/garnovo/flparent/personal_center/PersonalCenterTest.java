/*
 * Checks the old app's personal-center, account, password and class-circle screens under
 * Robolectric: which screen each tap opens, which dialog or toast appears, and what is stored
 * after exiting. Most tests log in through logIn, which reuses StudyServerTest's login for student
 * s1; one logs in with a phone and password through OldStartTest, and one runs with no login at
 * all. tap runs drainStarted before a click and Screens.opened after it, so each check sees only
 * the screen that click started. shownDialog idles the main looper before it reads the latest
 * dialog.
 */
package com.garnovo.flparent.personal_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.LoginActivity;
import com.garnovo.flparent.activity.OldStartTest;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.contacts.activity.CircleRegisterActvitiy;
import com.garnovo.flparent.contacts.activity.ClassCircleActivity;
import com.garnovo.flparent.contacts.activity.ClassCircleCreateActivity;
import com.garnovo.flparent.contacts.activity.ClassPhotoActivity;
import com.garnovo.flparent.contacts.activity.MyDynamicConditionActivity;
import com.garnovo.flparent.contacts.activity.RegisterActvitiy;
import com.garnovo.flparent.contacts.activity.RelevantPhotosActivity;
import com.garnovo.flparent.personal_center.activity.AboutUsAndHelpActivity;
import com.garnovo.flparent.personal_center.activity.AccountManageActivity;
import com.garnovo.flparent.personal_center.activity.AddChildActivity;
import com.garnovo.flparent.personal_center.activity.MyCollectActivity;
import com.garnovo.flparent.personal_center.activity.ParentCenterActivity;
import com.garnovo.flparent.personal_center.activity.PasswdSetActivity;
import com.garnovo.flparent.personal_center.activity.SystemMessageActivity;
import com.garnovo.flparent.personal_center.activity.UserCenterActivity;
import com.garnovo.flparent.study.StudyServerTest;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old app's personal center, its account and password screens, the class circle and album, as a parent uses them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest extends AppTest {

    /** Stores a bound student and the account, as the login does: the seeded parent 13900000001 and 张小明. */
    private static void logIn() throws Exception {
        StudyServerTest.logIn("s1");
    }

    /** Forgets the screens started so far, so the next one started is the click's. */
    private static void drainStarted() {
        // Idling first lets screens posted to the main looper by earlier clicks be started, so
        // that they are dropped here as well.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one recorded intent, and the loop stops at null; the empty body is all
        // the draining needs.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    /** Taps {@code view} and starts the screen it opens; null if it opens none. */
    private static Activity tap(View view) throws Exception {
        // Without draining, a screen started during setup or by an earlier tap would be returned
        // instead of this click's.
        drainStarted();
        view.performClick();
        return Screens.opened();
    }

    private static Class<?> classOf(Activity activity) {
        // Returns null when tap opened nothing, so assertEquals and assertNull can compare without
        // a null check.
        return activity == null ? null : activity.getClass();
    }

    private static Dialog shownDialog() {
        // A dialog may be shown by posted work, so the looper is idled before the latest dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void personalCenterRowsOpenTheirScreensForALoggedInParent() throws Exception {
        logIn();
        // Every row is tapped on the same center; tap drains before each click, so one row's
        // result never leaks into the next check.
        Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals(MyCollectActivity.class, classOf(tap(center.findViewById(R.id.rl_my_collect))));
        assertEquals(SystemMessageActivity.class, classOf(tap(center.findViewById(R.id.rl_system_message))));
        assertEquals(ParentCenterActivity.class, classOf(tap(center.findViewById(R.id.rl_parent_info))));
        assertEquals(AccountManageActivity.class, classOf(tap(center.findViewById(R.id.rl_account_manage))));
        assertEquals(AboutUsAndHelpActivity.class, classOf(tap(center.findViewById(R.id.rl_about_us_and_help))));
        assertEquals(AddChildActivity.class, classOf(tap(center.findViewById(R.id.user_center_ll_stu_add))));
        assertEquals(ClassCircleActivity.class, classOf(tap(center.findViewById(R.id.personal_ll_classcircle))));
        assertEquals(ClassPhotoActivity.class, classOf(tap(center.findViewById(R.id.personal_ll_classaPhoto))));
    }

    /** A parent with two children logs in; the center's row of the other child makes it the current child. */
    @Test
    public void tappingTheOtherChildsRowSwitchesToIt() throws Exception {
        // Logging in with the parent's phone and password stores both children, which the center
        // lists as rows.
        OldStartTest.logIn("13900000001", "123456");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("张小明", center.getUsetIfor().getNAME());
        ListView children = center.findViewById(R.id.user_center_lv_stu);
        // getView builds the row for position 1, the second child, without the list having to be
        // laid out.
        View other = children.getAdapter().getView(1, null, children);
        assertEquals("张小红", ((TextView) other.findViewById(R.id.item_user_center_stu_tv_name)).getText().toString());
        other.findViewById(R.id.item_user_center_stu_ll_body).performClick();
        // The switch finishes when its success toast appears; only then is the current child read
        // again.
        assertTrue(Screens.waitFor(() -> "切换成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("张小红", center.getUsetIfor().getNAME());
    }

    @Test
    public void withoutALoginTheCenterAsksToLogInInsteadOfOpeningAccountScreens() throws Exception {
        // No account is stored, so the account rows should ask the parent to log in rather than
        // open anything.
        Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // A null here means the account row started no screen; the login dialog is shown instead.
        assertNull(tap(center.findViewById(R.id.rl_account_manage)));
        Dialog ask = shownDialog();
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("请登录/注册"));
        // The dialog's positive button leads to the login screen.
        assertEquals(LoginActivity.class, classOf(tap(ask.findViewById(R.id.btn_pos))));
        // about and help needs no login
        assertEquals(AboutUsAndHelpActivity.class, classOf(tap(center.findViewById(R.id.rl_about_us_and_help))));
    }

    @Test
    public void accountScreenOpensPasswordChangeAndExitForgetsTheLogin() throws Exception {
        logIn();
        Activity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        assertEquals(PasswdSetActivity.class, classOf(tap(account.findViewById(R.id.ll_modify_password))));

        // Exiting first asks for confirmation; the dialog's positive button is what logs the
        // parent out.
        account.findViewById(R.id.tv_exit_account).performClick();
        Activity next = tap(shownDialog().findViewById(R.id.btn_pos));
        assertEquals(LoginActivity.class, classOf(next));
        Context app = RuntimeEnvironment.getApplication();
        // Logging out clears the stored parent info to the empty string.
        assertEquals("", PreferencesService.getSetting_Str(app, "USER_PARENT_INFOR", ""));
        // The account record is kept with its login flag off, so the login screen can still fill
        // in the stored account.
        AccountBean stored = new Gson().fromJson(PreferencesService.getSetting_Str(app, "USER_ACCOUNT_STU", ""), AccountBean.class);
        assertFalse(stored.isLogin());
    }

    @Test
    public void passwordChangeChecksItsFieldsBeforeSending() throws Exception {
        logIn();
        // Messages come from the checks in order, and each step fixes only what the previous
        // message named.
        Activity form = Robolectric.buildActivity(PasswdSetActivity.class).setup().get();
        EditText old = form.findViewById(R.id.et_oldpasswd);
        EditText fresh = form.findViewById(R.id.et_newpasswd);
        EditText again = form.findViewById(R.id.et_confirmpasswd);
        View done = form.findViewById(R.id.btn_function);

        done.performClick();
        assertEquals("请输入原密码！", ShadowToast.getTextOfLatestToast());
        // With only a 3-character old password, the next message is the 6 to 18 length rule.
        old.setText("123");
        done.performClick();
        assertEquals("请让密码长度保持在6-18位之间！", ShadowToast.getTextOfLatestToast());
        old.setText("123456");
        fresh.setText("abcdef");
        again.setText("abcdeg");
        done.performClick();
        assertEquals("两次输入的新密码不一致！", ShadowToast.getTextOfLatestToast());
        // Every field now passes the checks on length and matching, so the wrong old password is
        // the one thing left to report.
        old.setText("654321");
        again.setText("abcdef");
        done.performClick();
        assertEquals("原密码输入错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addChildAsksForNameAndRelationAndTheRelationPopUpFillsIt() throws Exception {
        logIn();
        Activity add = Robolectric.buildActivity(AddChildActivity.class).setup().get();
        View next = add.findViewById(R.id.but_next);
        // With nothing filled in, the name is asked for first; the relation is only asked for once
        // a name is present.
        next.performClick();
        assertEquals("请输入学生姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("小红");
        next.performClick();
        assertEquals("请选择你与该学生的关系", ShadowToast.getTextOfLatestToast());

        TextView relation = add.findViewById(R.id.tv_relation);
        relation.performClick();
        // Idling lets the popup show and its list lay out, so getChildAt returns real rows below.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = pop.getContentView().findViewById(R.id.list_view);
        // Choosing an item closes the popup and copies that item's text into the relation field;
        // item 1 is the one the assertion expects.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        assertFalse(pop.isShowing());
        assertEquals("爸爸", relation.getText().toString());
    }

    @Test
    public void classCircleAndAlbumOpenTheirPostAndPhotoScreens() throws Exception {
        logIn();
        Activity circle = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
        // The circle shows the logged-in child's name once its posts load.
        assertTrue(Screens.texts(circle.getWindow().getDecorView()).contains("张小明"));
        Activity create = tap(circle.findViewById(R.id.class_title_fa_biao_iv));
        assertEquals(ClassCircleCreateActivity.class, classOf(create));
        // Publishing with no content is refused locally with the screen's own string resource,
        // before anything is sent.
        create.findViewById(R.id.btn_function).performClick();   // nothing written
        assertEquals(create.getString(R.string.please_fill_content_classCircleCreate), ShadowToast.getTextOfLatestToast());

        assertEquals(MyDynamicConditionActivity.class, classOf(tap(circle.findViewById(R.id.tv_register))));
        assertEquals(CircleRegisterActvitiy.class, classOf(tap(circle.findViewById(R.id.correlationss_ll))));

        // The album screen reuses the same two view ids as the circle, but they lead to its own
        // register and related-photo screens.
        Activity album = Robolectric.buildActivity(ClassPhotoActivity.class).setup().get();
        assertEquals(RegisterActvitiy.class, classOf(tap(album.findViewById(R.id.tv_register))));
        assertEquals(RelevantPhotosActivity.class, classOf(tap(album.findViewById(R.id.correlationss_ll))));
    }
}
