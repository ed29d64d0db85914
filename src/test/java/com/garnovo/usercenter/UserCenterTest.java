/*
 * Checks the newer start, role choice, login and user-settings screens under Robolectric, clearing
 * the SpUtil store before each test. Most tests click a control and then read which activity was
 * started, using opened(), which takes the next intent Robolectric recorded and loads its
 * component's class. Only the login test talks to the test server; it pumps the main looper until
 * a token is stored. The other tests check layout rules, a toast, and that logging out clears the
 * stored key.
 */
package com.garnovo.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.app.baselib.AppConstant;
import com.app.baselib.bean.LoginInfo;
import com.app.baselib.ui.activity.WebActivity;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.SpUtil;
import com.app.baselib.utils.SpUtilConstant;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.usercenter.ui.AboutActivity;
import com.garnovo.usercenter.ui.FindPwdActivity;
import com.garnovo.usercenter.ui.LoginActivity;
import com.garnovo.usercenter.ui.LoginCodeActivity;
import com.garnovo.usercenter.ui.RegisterActivity;
import com.garnovo.usercenter.ui.SetPwdActivity;
import com.garnovo.usercenter.ui.StartRoleActivity;
import com.garnovo.usercenter.ui.UserSetActivity;
import com.garnovo.usercenter.ui.UserSetNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The newer version's start and user-center screens, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends AppTest {

    @Before
    public void clearStore() {
        // The cleared store means the start screen finds no stored key, which the first test needs
        // in order to land on role choice.
        SpUtil.getSp().edit().clear().commit();
    }

    private static Class<?> opened() throws Exception {
        // Each call removes the next recorded intent, so consecutive clicks are checked in the
        // order they happened. The class is loaded without being initialized, and null is returned
        // when nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName(), false, UserCenterTest.class.getClassLoader());
    }

    @Test
    public void newerStartShowsRoleChoiceWhenNoKeyIsStored() throws Exception {
        // The start screen should open role choice within 5 seconds and then finish itself.
        Activity splash = Screens.start(new Intent(RuntimeEnvironment.getApplication(), com.garnovo.flparent.ui.StartActivity.class));
        assertEquals(StartRoleActivity.class, Screens.next(splash, 5000).getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void parentRoleOpensLoginAndKeepsTheRole() throws Exception {
        Activity role = Robolectric.buildActivity(StartRoleActivity.class).setup().get();
        role.findViewById(R.id.start_role_parent_im).performClick();
        assertEquals(LoginActivity.class, opened());
        // Choosing the parent image also stores the parent role tag in UserAbout.
        assertEquals(AppConstant.mUserTypeParent, UserAbout.getInstance().getAppTag());
    }

    @Test
    public void loginScreenOpensCodeLoginRegisterFindPasswordAndAbout() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_code_btn).performClick();
        assertEquals(LoginCodeActivity.class, opened());
        login.findViewById(R.id.login_register_btn).performClick();
        assertEquals(RegisterActivity.class, opened());
        login.findViewById(R.id.login_get_pwd_btn).performClick();
        assertEquals(FindPwdActivity.class, opened());
        login.findViewById(R.id.login_about_btn).performClick();
        // The about button opens the generic WebActivity, not AboutActivity.
        assertEquals(WebActivity.class, opened());
        // Each target screen is also built on its own, to check that it gets through create, start
        // and resume without finishing.
        for (Class<? extends Activity> screen : new Class[]{LoginCodeActivity.class, RegisterActivity.class, FindPwdActivity.class}) {
            assertFalse(Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }

    @Test
    public void teacherLoginHidesRegisterAndNeedsAgreementAndSixCharacterPassword() throws Exception {
        // With the teacher role set before the screen is built, the register button is gone.
        UserAbout.getInstance().setAppTag(AppConstant.mUserTypeTeacher);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.login_register_btn).getVisibility());
        View button = login.findViewById(R.id.login_btn);
        ((EditText) login.findViewById(R.id.login_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("12345");
        login.findViewById(R.id.login_pwd_cb).performClick();
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("123456");
        assertTrue(button.isEnabled());
    }

    @Test
    public void loginWithAHeldAccountStoresItsToken() throws Exception {
        // Only this test in the class calls Screens.server().
        Screens.server();
        UserAbout.getInstance().setAppTag(AppConstant.mUserTypeParent);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("123456");
        login.findViewById(R.id.login_pwd_cb).performClick();
        login.findViewById(R.id.login_btn).performClick();
        // Polls up to 250 times, idling the main looper and sleeping 20 ms each round (about 5
        // seconds in all), so that work posted to the main looper by the reply can run and store
        // the api key.
        for (int i = 0; i < 250 && SpUtil.getString(SpUtilConstant.apiKey).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(SpUtil.getString(SpUtilConstant.apiKey).isEmpty());
        assertNull("only the screen's own title bar", ((AppCompatActivity) login).getSupportActionBar());
        // The name is expected from the server's reply for this account.
        assertEquals("张伟", UserAbout.getInstance().getUserInfo().name);
    }

    @Test
    public void emptyPhoneAsksForANumber() {
        // With the phone field left empty, requesting a code must show this toast.
        Activity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        find.findViewById(R.id.find_pwd_code_btn).performClick();
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenSetNameAndSetPasswordAndLogOutToRoleChoice() throws Exception {
        // A user is put into UserAbout directly, with no student, so the settings screen has a
        // user to show without logging in to a server.
        LoginInfo user = new LoginInfo();
        user.name = "Parent One";
        user.token = "token";
        user.phone = "13800000001";
        UserAbout.getInstance().setTagStudent(user, null);
        Activity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        set.findViewById(R.id.user_set_name_ll).performClick();
        assertEquals(UserSetNameActivity.class, opened());
        set.findViewById(R.id.user_set_pwd_ll).performClick();
        assertEquals(SetPwdActivity.class, opened());
        assertFalse(Robolectric.buildActivity(UserSetNameActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(SetPwdActivity.class).setup().get().isFinishing());
        // Logging out opens role choice and leaves the stored api key as an empty string.
        set.findViewById(R.id.user_set_login_out_ll).performClick();
        assertEquals(StartRoleActivity.class, opened());
        assertEquals("", SpUtil.getString(SpUtilConstant.apiKey));
        // AboutActivity is only checked to build without finishing, because the login screen's
        // about button opened WebActivity instead.
        assertFalse(Robolectric.buildActivity(AboutActivity.class).setup().get().isFinishing());
    }
}
