/*
 * Runs the personal-center screens end to end against the school server, under Robolectric. Each
 * test logs in as a seeded student through StudyServerTest's helpers or registers a new parent,
 * builds a screen, drives its views, and then checks what a later screen shows or what the server
 * kept. Edits are trusted only after the editing screen finishes, and the checking screen is built
 * afresh so that it reads the saved values. registeredAndLoggedIn chains registration, login and
 * drainStarted, and qrText turns an ImageView's bitmap back into text with ZXing so a waiting loop
 * can poll it.
 */
package com.garnovo.flparent.personal_center;

import static com.garnovo.flparent.study.StudyServerTest.drainStarted;
import static com.garnovo.flparent.study.StudyServerTest.logIn;
import static com.garnovo.flparent.study.StudyServerTest.shown;
import static com.garnovo.flparent.study.StudyServerTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.LoginActivity;
import com.garnovo.flparent.activity.MainActivity;
import com.garnovo.flparent.activity.OldStartTest;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.im.activity.ChatUserInforActivity;
import com.garnovo.flparent.personal_center.activity.AccountManageActivity;
import com.garnovo.flparent.personal_center.activity.AddChildActivity;
import com.garnovo.flparent.personal_center.activity.AddStudentSucceedActivity;
import com.garnovo.flparent.personal_center.activity.CheckPasswordForBoundPhoneActivity;
import com.garnovo.flparent.personal_center.activity.IntegralGetDetailsActivity;
import com.garnovo.flparent.personal_center.activity.IntegralMallActivity;
import com.garnovo.flparent.personal_center.activity.IntegralsRuleActivity;
import com.garnovo.flparent.contacts.ClassCircleServerTest;
import com.garnovo.flparent.personal_center.activity.ModifyHeadImageActivity;
import com.garnovo.flparent.personal_center.activity.ModifyPhoneActivity;
import com.garnovo.flparent.personal_center.activity.ModifyPhoneSucceedActivity;
import com.garnovo.flparent.personal_center.activity.ModifyUserInfoActivity;
import com.garnovo.flparent.personal_center.activity.MyCollectActivity;
import com.garnovo.flparent.personal_center.activity.ParentCenterActivity;
import com.garnovo.flparent.personal_center.activity.ParentModifyNameOrEmailActivity;
import com.garnovo.flparent.personal_center.activity.PasswdSetActivity;
import com.garnovo.flparent.register.activity.NewRegisterActivity;
import com.garnovo.flparent.register.RegisterAndMainTest;
import com.garnovo.flparent.personal_center.activity.ShareActivity;
import com.garnovo.flparent.personal_center.activity.UserInfoActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The personal center's parent and child info, collections, points and share code, through the school server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterServerTest extends AppTest {

    @Test
    public void parentInfoShowsAndItsNameAndTheChildsAddressAreEdited() throws Exception {
        // The logged-in account's email and phone are the values the center is expected to show.
        logIn("s6");
        Activity center = Robolectric.buildActivity(ParentCenterActivity.class).setup().get();
        assertTrue(shows(center, "chen@example.com"));
        assertTrue(shown(center).contains("13900000006"));

        // Clears the screens started during login and setup, so the next one Screens.opened sees
        // is the one the name row's click starts.
        drainStarted();
        center.findViewById(R.id.ll_name).performClick();
        Activity name = Screens.opened();
        assertEquals(ParentModifyNameOrEmailActivity.class, name.getClass());
        ((EditText) name.findViewById(R.id.et_content)).setText("陈晓梅");
        name.findViewById(R.id.but_save).performClick();
        // Saving goes through the server, so the test waits up to 10 s for the edit screen to
        // finish before relying on the change.
        assertTrue(Screens.waitFor(name::isFinishing, 10000));

        center.findViewById(R.id.ll_address).performClick();
        Activity address = Screens.opened();
        assertEquals(ModifyUserInfoActivity.class, address.getClass());
        address.findViewById(R.id.btn_function).performClick();
        ((EditText) address.findViewById(R.id.et_content)).setText("幸福路1号");
        address.findViewById(R.id.but_save).performClick();
        assertTrue(Screens.waitFor(address::isFinishing, 10000));

        // A new center instance has no state from the first one, so the changed name can only come
        // from the server's record.
        Activity again = Robolectric.buildActivity(ParentCenterActivity.class).setup().get();
        assertTrue(shows(again, "陈晓梅"));
        // The child's address is read back through the chat user-info screen, opened with the
        // child's id and display name as extras.
        Activity child = Robolectric.buildActivity(ChatUserInforActivity.class,
                new Intent().putExtra("ID", "s6").putExtra("userName", "陈小东")).setup().get();
        assertTrue(shows(child, "幸福路1号"));
    }

    /** Native graphics: the share code is decoded into real pixels, which are read back as a QR code. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collectionsPointsAndTheShareCode() throws Exception {
        // Logs in as s1, whose account holds the collected article, the points history and the
        // rule that the assertions look for.
        logIn("s1");
        Activity collected = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        assertTrue(shows(collected, "如何培养孩子的阅读习惯"));

        Activity points = Robolectric.buildActivity(IntegralGetDetailsActivity.class).setup().get();
        assertTrue(shows(points, "评论班级圈"));
        assertTrue(shown(points).contains("查看作业"));
        Activity rules = Robolectric.buildActivity(IntegralsRuleActivity.class).setup().get();
        assertTrue(shows(rules, "上传班级相册"));

        Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The share content only becomes visible after the server answers, so the view is polled
        // for up to 10 s.
        assertTrue(Screens.waitFor(() -> share.findViewById(R.id.rl_content).getVisibility() == View.VISIBLE, 10000));
        ImageView code = share.findViewById(R.id.share_photoView);
        // qrText returns "" until the view holds a decodable code, so the wait keeps retrying
        // until the decoded link ends with the package's file name.
        assertTrue(Screens.waitFor(() -> qrText(code).endsWith("/flparent-1.1.apk"), 10000));   // the app's package, as the server serves it
    }

    /** The text of the QR code that the view shows; "" if it shows none. */
    private static String qrText(ImageView view) {
        // Before the image is set, the view holds either no drawable or another kind, which gives
        // "" so the caller keeps polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return "";
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One ARGB int per pixel, with a row stride equal to the width; a 300 by 300 code gives
        // 90000 ints.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        try {
            // RGBLuminanceSource turns the pixels into grey levels, HybridBinarizer thresholds
            // them to black and white, and QRCodeReader finds and reads the code.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        } catch (ReaderException none) {
            return "";
        }
    }

    /** A new parent, registered by phone with the password and logged in as the app logs in; the phone. */
    private static String registeredAndLoggedIn(String password) throws Exception {
        // A number no account holds yet, so each run registers a new parent and leaves the seeded
        // accounts used by other tests unchanged.
        String phone = RegisterAndMainTest.newPhone();
        Activity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_check_code)).setText(RegisterAndMainTest.sendCode(register, phone));
        ((EditText) register.findViewById(R.id.et_name_et)).setText("新家长");
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_repassword)).setText(password);
        // Registering needs the SMS code that sendCode read from the server's output, so that step
        // must come first.
        register.findViewById(R.id.but_register).performClick();
        // Only checks that some screen follows registration within 10 s; the login below is what
        // proves the account exists.
        assertNotNull(Screens.next(register, 10000));
        // Logs in the way the app does, so later screens find the stored account just as they
        // would after a real login.
        assertEquals(MainActivity.class, OldStartTest.logIn(phone, password).getClass());
        // Empties the started-screen queue so the calling test's first Screens.opened returns a
        // screen it started itself.
        drainStarted();
        return phone;
    }

    @Test
    public void passwordChangedInAccountManagementLogsInWithTheNewOne() throws Exception {
        // A new parent is used so that changing the password does not alter a seeded account that
        // other tests log in with.
        String phone = registeredAndLoggedIn("first1");
        Activity manage = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        manage.findViewById(R.id.ll_modify_password).performClick();
        Activity set = Screens.opened();
        assertEquals(PasswdSetActivity.class, set.getClass());
        ((EditText) set.findViewById(R.id.et_oldpasswd)).setText("first1");
        ((EditText) set.findViewById(R.id.et_newpasswd)).setText("second2");
        ((EditText) set.findViewById(R.id.et_confirmpasswd)).setText("second2");
        set.findViewById(R.id.btn_function).performClick();
        // A successful change sends the app back to the login screen, with the success toast,
        // instead of keeping the parent logged in.
        Activity login = Screens.next(set, 10000);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

        // The new password must work against the server, proving the change was stored there.
        assertEquals(MainActivity.class, OldStartTest.logIn(phone, "second2").getClass());
    }

    @Test
    public void phoneChangedBySmsCodeIsTheNewLogin() throws Exception {
        // Only the password is kept; the phone will be replaced, so the returned number is not
        // needed.
        registeredAndLoggedIn("first1");
        Activity manage = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        manage.findViewById(R.id.ll_change_phone_number).performClick();
        Activity check = Screens.opened();
        assertEquals(CheckPasswordForBoundPhoneActivity.class, check.getClass());
        ((EditText) check.findViewById(R.id.et_password)).setText("first1");
        check.findViewById(R.id.but_next).performClick();
        Activity modify = Screens.opened();
        assertEquals(ModifyPhoneActivity.class, modify.getClass());
        String phone = RegisterAndMainTest.newPhone();
        ((EditText) modify.findViewById(R.id.et_check_code)).setText(RegisterAndMainTest.sendCode(modify, phone));
        modify.findViewById(R.id.but_complete).performClick();
        assertEquals(ModifyPhoneSucceedActivity.class, Screens.next(modify, 10000).getClass());

        // The new number with the unchanged password reaches the main screen, so the server now
        // knows the parent by that number.
        assertEquals(MainActivity.class, OldStartTest.logIn(phone, "first1").getClass());
    }

    @Test
    public void headImagePickedFromTheAlbumAndCroppedIsTheChildsNewHead() throws Exception {
        // logIn returns the bound student, which the user-info screen takes as its extra.
        StudentBean child = logIn("s6");
        Activity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("to_user_info_key", child)).setup().get();
        info.findViewById(R.id.image_head).performClick();
        // The head tap starts its screen for a result; Robolectric only records the intent, so the
        // screen is built from that recorded intent.
        ShadowActivity.IntentForResult toHead = shadowOf(info).getNextStartedActivityForResult();
        Activity head = Robolectric.buildActivity(ModifyHeadImageActivity.class, toHead.intent).setup().get();
        head.findViewById(R.id.ll_get_from_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album pick is answered with a file URI of a test PNG, as the gallery would return
        // it.
        shadowOf(head).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(ClassCircleServerTest.png()))));
        // Only after the pick does the screen ask for a crop, so the two results must be delivered
        // in this order.
        ShadowActivity.IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries a 250 by 250 bitmap under "data", which the screen uploads as
        // the new head image.
        shadowOf(head).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        assertTrue(Screens.waitFor(head::isFinishing, 10000));
        assertEquals("修改头像成功！", ShadowToast.getTextOfLatestToast());
        // The result intent carries the updated student, whose photo URL points at the uploaded
        // image.
        String url = ((StudentBean) shadowOf(head).getResultIntent().getSerializableExtra("to_user_info_key")).getPHOTOURL();
        assertTrue(ClassCircleServerTest.fetch(url).length > 0);   // the server keeps the image
    }

    /** Another parent's child, found by the class's invite code, is asked for; the request waits for the class teacher. */
    @Test
    public void aChildAskedForByTheClassCodeWaitsForTheTeacher() throws Exception {
        // A new parent has no bound children, which lets the final check show that the request did
        // not bind one.
        String phone = registeredAndLoggedIn("first1");
        Activity add = Robolectric.buildActivity(AddChildActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_input_code)).setText("SY3012");
        TextView cls = add.findViewById(R.id.tv_class);
        // The class name is filled in by a server lookup of the typed code, so it is polled for up
        // to 10 s.
        assertTrue(Screens.waitFor(() -> "三年级二班".contentEquals(cls.getText()), 10000));
        ((EditText) add.findViewById(R.id.et_name)).setText("刘小华");
        add.findViewById(R.id.tv_relation).performClick();
        // The relation row opens a popup window, which is read from the application shadow as the
        // latest one shown.
        PopupWindow relations = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = relations.getContentView().findViewById(R.id.list_view);
        // getView builds row 0 directly, because the popup's list may not have laid out any child
        // views yet.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        add.findViewById(R.id.but_next).performClick();
        assertEquals(AddStudentSucceedActivity.class, Screens.next(add, 10000).getClass());
        assertEquals("申请已提交，请等待老师审核", ShadowToast.getTextOfLatestToast());

        assertEquals(null, ((MainActivity) OldStartTest.logIn(phone, "first1")).getUsetIfor());   // not bound until the teacher agrees
    }

    /** The points mall's circle shows the sum of the parent's points history. */
    @Test
    public void pointsMallShowsThePointsTotal() throws Exception {
        logIn("s6");
        Activity mall = Robolectric.buildActivity(IntegralMallActivity.class).setup().get();
        View circle = mall.findViewById(R.id.icv_view);
        List<String> drawn = new ArrayList<>();
        // A Canvas that records each drawText string and draws nothing, so the numbers the circle
        // paints can be read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        // Each poll clears the list and draws the circle again, so only the latest frame counts;
        // the total turns up once the server's history has loaded.
        assertTrue(Screens.waitFor(() -> {
            drawn.clear();
            circle.draw(canvas);
            return drawn.contains("2");
        }, 10000));
    }
}
