/*
 * Drives the newer parent and teacher screens under Robolectric against a test server, starting
 * every test with an empty SpUtil store. logIn sets the role tag, fills in and submits the login
 * screen, and returns the next activity it starts. firstRow waits until a RecyclerView has bound a
 * given position. The tests use these to go from the main screen through tabs, child binding and
 * details, votes and fill-in forms, and to check that a teacher account reaches the teacher main
 * screen.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.baselib.AppConstant;
import com.app.baselib.bean.FillInfoItem;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.SpUtil;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.parent.adapter.FillInAdapter;
import com.garnovo.parent.ui.FillInActivity;
import com.garnovo.parent.ui.ParentMainActivity;
import com.garnovo.parent.ui.student.StudentBindCodeActivity;
import com.garnovo.parent.ui.student.StudentDetailsActivity;
import com.garnovo.teacher.ui.TeacherMainActivity;
import com.garnovo.usercenter.ui.LoginActivity;
import com.garnovo.usercenter.vote.VoteDetailsActivity;
import com.garnovo.usercenter.vote.VoteDetailsItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The newer version's main screens, reached through their routes, with answers from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NewerScreensTest extends AppTest {

    @Before
    public void serverAndEmptyStore() throws Exception {
        // commit() writes synchronously, so every test starts with no token or settings left over
        // from an earlier test.
        SpUtil.getSp().edit().clear().commit();
    }

    private static Activity logIn(String account, String role) throws Exception {
        // Most accounts here use this password; the child-binding test passes its own.
        return logIn(account, "123456", role);
    }

    private static Activity logIn(String account, String password, String role) throws Exception {
        // The role is set before the login screen is built, so the screen is created for that
        // role.
        UserAbout.getInstance().setAppTag(role);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.garnovo.usercenter.R.id.login_name_et)).setText(account);
        ((EditText) login.findViewById(com.garnovo.usercenter.R.id.login_pwd_et)).setText(password);
        login.findViewById(com.garnovo.usercenter.R.id.login_pwd_cb).performClick();
        login.findViewById(com.garnovo.usercenter.R.id.login_btn).performClick();
        // Screens.next waits up to 5 seconds for the activity that the login screen starts once
        // the server answers.
        return Screens.next(login, 5000);
    }

    /**
     * Lists are filled from server replies, so this waits up to 5 seconds for an adapter, enough
     * items and a bound holder. The holder can be at any position, not only the first; for
     * example, 1 gives the second vote entry.
     */
    private static RecyclerView.ViewHolder firstRow(RecyclerView list, int position) throws Exception {
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void parentLogsInToTheMainScreenWhoseTabsSwitch() throws Exception {
        Activity main = logIn("13800000001", AppConstant.mUserTypeParent);
        assertEquals(ParentMainActivity.class, main.getClass());
        // A null support action bar means the activity has no action bar, so only the layout's own
        // title bar shows.
        assertNull("only the screen's own title bar", ((AppCompatActivity) main).getSupportActionBar());
        ViewPager pages = main.findViewById(R.id.main_fl);
        // The tabs map to ViewPager pages 0, 1 and 2; clicking them in the order 1, 2, 0 checks
        // that each click moves the page instead of leaving the previous one.
        main.findViewById(R.id.parent_tab_tb).performClick();
        assertEquals(1, pages.getCurrentItem());
        main.findViewById(R.id.parent_tab_user).performClick();
        assertEquals(2, pages.getCurrentItem());
        main.findViewById(R.id.parent_tab_activity).performClick();
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void aChildBoundAsMotherShowsThatRelationInItsDetails() throws Exception {
        // This account uses its own password, 654321, instead of the default.
        Activity main = logIn("13800000003", "654321", AppConstant.mUserTypeParent);
        main.findViewById(R.id.student_title_add_student_btn).performClick();
        Activity bind = Screens.opened();
        assertEquals(StudentBindCodeActivity.class, bind.getClass());
        ((EditText) bind.findViewById(R.id.student_bind_code_et)).setText("YG3101");
        // Submitting the bind code should fill the class text view from the server's reply within
        // 5 seconds.
        bind.findViewById(R.id.student_bind_code_btn).performClick();
        TextView classTv = bind.findViewById(R.id.student_bind_class_tv);
        assertTrue(Screens.waitFor(() -> classTv.getText().toString().contains("三年级一班"), 5000));
        ((EditText) bind.findViewById(R.id.student_bind_name_et)).setText("陈小军");
        RecyclerView relations = bind.findViewById(R.id.student_bind_relation_rv);
        // The first relation choice is taken; the details screen is later expected to show 妈妈 for
        // it.
        firstRow(relations, 0).itemView.findViewById(R.id.item_student_relation_btn).performClick();
        bind.findViewById(R.id.student_bind_btn).performClick();
        // The bind screen finishing marks success, and the user tab is opened only after that, so
        // its student list is loaded with the new child.
        assertTrue(Screens.waitFor(bind::isFinishing, 5000));
        main.findViewById(R.id.parent_tab_user).performClick();
        RecyclerView students = main.findViewById(R.id.parent_user_student_rv);
        firstRow(students, 0).itemView.findViewById(R.id.student_item_ll).performClick();
        Activity details = Screens.opened();
        assertEquals(StudentDetailsActivity.class, details.getClass());
        assertEquals("妈妈", ((TextView) details.findViewById(R.id.student_details_relation_tv)).getText().toString());
    }

    @Test
    public void voteListOpensAVoteAndAnEntry() throws Exception {
        Activity main = logIn("13800000001", AppConstant.mUserTypeParent);
        RecyclerView votes = main.findViewById(com.garnovo.usercenter.R.id.vote_main_rv);
        firstRow(votes, 0).itemView.findViewById(com.garnovo.usercenter.R.id.item_vote_main_cl).performClick();
        Activity vote = Screens.opened();
        assertEquals(VoteDetailsActivity.class, vote.getClass());
        RecyclerView entries = vote.findViewById(com.garnovo.usercenter.R.id.vote_details_rv);
        // Position 1 is clicked, so firstRow first waits for at least two entries.
        firstRow(entries, 1).itemView.findViewById(com.garnovo.usercenter.R.id.item_vote_details_cl).performClick();
        Activity entry = Screens.opened();
        assertEquals(VoteDetailsItemActivity.class, entry.getClass());
        assertTrue(Screens.waitFor(() -> Screens.texts(entry.getWindow().getDecorView()).contains("张小明"), 5000));
    }

    @Test
    public void fillInFormOpensFromItsListAndTakesAnAnswer() throws Exception {
        Activity main = logIn("13800000001", AppConstant.mUserTypeParent);
        main.findViewById(R.id.parent_tab_tb).performClick();
        RecyclerView forms = main.findViewById(R.id.parent_tb_rv);
        firstRow(forms, 0).itemView.findViewById(R.id.item_parent_tb_fl).performClick();
        Activity form = Screens.opened();
        assertEquals(FillInActivity.class, form.getClass());
        RecyclerView fields = form.findViewById(R.id.fill_in_rv);
        // Field 1 is a blank to fill; focus is requested before typing, and the adapter's bean is
        // then read directly to check that the text landed in fieldAppValList at index 0.
        EditText height = firstRow(fields, 1).itemView.findViewById(R.id.item_fill_in_blanks_et);
        height.requestFocus();
        height.setText("132");
        FillInfoItem answered = ((FillInAdapter) fields.getAdapter()).mBean.fillFieldList.get(1);
        assertEquals("132", answered.fieldAppValList.get(0));
    }

    @Test
    public void teacherLogsInToTheTeacherMainScreen() throws Exception {
        // Only the role tag and the account differ from the parent logins; the teacher account is
        // expected to reach TeacherMainActivity.
        assertEquals(TeacherMainActivity.class, logIn("13800000002", AppConstant.mUserTypeTeacher).getClass());
    }
}
