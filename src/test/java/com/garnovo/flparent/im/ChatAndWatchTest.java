/*
 * Drives the parent app's instant-messaging screens under Robolectric. Each test logs a user in to
 * one of two IM clients: JMessage through LoginPresenter, or Tencent IM directly through
 * TIMManager. It then creates any group it needs, opens chat or conversation-list activities, and
 * checks what their lists show. Asynchronous answers are caught in one-element arrays written by
 * callbacks and polled with Screens.waitFor under a 3000 ms limit, so a missing answer fails an
 * assertion instead of hanging. Screens that read the stored account and student need storeStudent
 * to run first.
 */
package com.garnovo.flparent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.im.activity.ChatActivity;
import com.garnovo.flparent.im.activity.ClassGroupActivity;
import com.garnovo.flparent.im.activity.ImLogin;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.jgim.IMContent;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.study.activity.HomeFlMsgActivity;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.http.HttpURL;
import com.google.gson.Gson;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The old app's chat screens: JMessage and Tencent IM, kept in process by their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatAndWatchTest extends AppTest {

    /** The parent logs in to the IM as the app does (LoginPresenter), and waits for the answer. */
    public static void imLogin(String userId) throws Exception {
        // A one-element array lets the anonymous callback set a flag that this method can read
        // after the call returns.
        final boolean[] done = new boolean[1];
        new LoginPresenter(new ImLogin() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String msg) {
                // An error is raised with the IM's own message; only onSuccess sets the flag.
                throw new AssertionError(msg);
            }
        }).longin(userId, "aaaaaa");
        // Fails if onSuccess has not been called within 3000 ms.
        assertTrue(Screens.waitFor(() -> done[0], 3000));
    }

    /** A single chat as the contact screens open it: title, the other user's id, no app key, group -1. */
    private static Intent singleChat(String title, String targetId) {
        return new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra(IMContent.CONV_TITLE, title)
                .putExtra(IMContent.TARGET_ID, targetId)
                .putExtra(IMContent.TARGET_APP_KEY, "")
                .putExtra(IMContent.GROUP_ID, -1L);
    }

    /**
     * Joins every text Screens.texts finds in the message list with "|" so a test can search it
     * with contains; for example, messages A and B give "A|B".
     */
    private static String shown(Activity chat) {
        ListView list = chat.findViewById(R.id.lv_msg_items);
        return String.join("|", Screens.texts(list));
    }

    /** A single chat as its callers open it: the text sent is kept, handed back and shown; the input is cleared. */
    @Test
    public void chatSendsATextAndShowsItInItsList() throws Exception {
        imLogin("p1001");
        Activity chat = Screens.start(singleChat("王老师", "t2001"));
        ((EditText) chat.findViewById(R.id.talk_et_msg)).setText("明天几点到校？");
        chat.findViewById(R.id.talk_btn_send).performClick();
        // The list is polled rather than checked once, because the sent text appears only after
        // the IM hands the message back.
        assertTrue(Screens.waitFor(() -> shown(chat).contains("明天几点到校？"), 3000));
        assertEquals("", ((EditText) chat.findViewById(R.id.talk_et_msg)).getText().toString());
    }

    /** The message tab's recent-chat list shows the chat with its last message; its row opens the chat again. */
    @Test
    public void messageTabListsTheChatAndItsRowReopensItWithTheHistory() throws Exception {
        imLogin("p1002");
        Activity chat = Screens.start(singleChat("李老师", "t2002"));
        ((EditText) chat.findViewById(R.id.talk_et_msg)).setText("收到，谢谢");
        chat.findViewById(R.id.talk_btn_send).performClick();
        // Finishing the chat first means the home screen can reach the conversation only through
        // its recent-chat list.
        chat.finish();

        // setup() takes the activity through create, start and resume, so its fragments and lists
        // exist before they are searched.
        HomeFlMsgActivity home = Robolectric.buildActivity(HomeFlMsgActivity.class).setup().get();
        ListView conversations = home.findViewById(R.id.im_recent_lv);
        assertTrue(Screens.waitFor(() -> String.join("|", Screens.texts(conversations)).contains("收到，谢谢"), 3000));
        View row = null;
        // Stops at the first child holding ll_contentView, which is the clickable part of a
        // conversation row.
        for (int i = 0; i < conversations.getChildCount() && row == null; i++) {
            row = conversations.getChildAt(i).findViewById(R.id.ll_contentView);
        }
        row.performClick();
        // Screens.opened gives the activity that the row's click started.
        Activity reopened = Screens.opened();
        assertEquals(IMChatActivity.class, reopened.getClass());
        assertTrue(Screens.waitFor(() -> shown(reopened).contains("收到，谢谢"), 3000));
        // Every fragment the home screen's manager holds is unregistered, not just the one holding
        // the group list.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            JMessageClient.unRegisterEventReceiver(tab);   // its group list would go on taking the IM's events in later tests
        }
    }

    /** The message tab's group list opens a group chat; with the list still open behind it, the chat takes two texts. */
    @Test
    public void groupChatFromTheGroupListTakesTwoTextsWithTheListOpen() throws Exception {
        // Saves the account and student before any screen is built.
        storeStudent();
        imLogin("p1003");
        final long[] created = new long[1];
        // createGroup answers only through the callback, and the result code is not checked.
        JMessageClient.createGroup("三年二班家长群", "", new CreateGroupCallback() {
            @Override
            public void gotResult(int code, String desc, long groupId) {
                created[0] = groupId;
            }
        });
        // A group id of 0 counts as no answer yet, so the wait ends as soon as any nonzero id
        // arrives.
        assertTrue(Screens.waitFor(() -> created[0] != 0, 3000));
        // The controller is kept so the list activity can be paused, stopped and destroyed at the
        // end of this test.
        ActivityController<HomeFlMsgActivity> list = Robolectric.buildActivity(HomeFlMsgActivity.class).setup();
        Activity home = list.get();
        // Switches the message tab to its group list before the group's row is looked for.
        home.findViewById(R.id.my_group_bt).performClick();
        ExpandableListView groups = home.findViewById(R.id.group_list_elv);
        // groupRow expands the sections and lays the list out on every call, so polling it also
        // finds rows added after the list loads.
        assertTrue(Screens.waitFor(() -> groupRow(groups) != null, 3000));
        groupRow(groups).performClick();
        Activity chat = Screens.opened();
        assertEquals(IMChatActivity.class, chat.getClass());
        // Each text is sent and waited for before the next one, so the second send happens with
        // the first already shown.
        for (String text : new String[]{"明天春游", "记得带水"}) {
            ((EditText) chat.findViewById(R.id.talk_et_msg)).setText(text);
            chat.findViewById(R.id.talk_btn_send).performClick();
            assertTrue(Screens.waitFor(() -> shown(chat).contains(text), 3000));
        }
        // The group list, still open behind the chat, must still show the group after both sends.
        assertTrue(Screens.waitFor(() -> groupRow(groups) != null, 3000));
        list.pause().stop().destroy();
    }

    /** The current student and the account, as the login stores them. */
    private static void storeStudent() {
        // Both objects are saved as JSON under the keys that login writes: the account under
        // USER_ACCOUNT_STU, and student s1 of class 301 under USER_PARENT_INFOR.
        AccountBean account = new AccountBean();
        account.setUserName("13900000001");
        account.setLogin(true);
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_ACCOUNT_STU", new Gson().toJson(account));
        StudentBean student = new StudentBean();
        student.setFK_USERID("s1");
        student.setNAME("张小明");
        student.setFK_CLASSID(301);
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_PARENT_INFOR", new Gson().toJson(student));
    }

    /** The group list's row of 三年二班家长群 (both sections open), its clickable part; null if not shown. */
    private static View groupRow(ExpandableListView groups) {
        // Every section is expanded first; rows of a collapsed section would not appear among the
        // list's children.
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
            groups.expandGroup(i);
        }
        // A measure and layout pass at a fixed 1080x1920 makes the list create its child views,
        // which getChildCount below depends on.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 1920);
        // Only on-screen children are searched, so a row laid out beyond the 1920-pixel height
        // would not be found.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i).findViewById(R.id.group_name_rl);
            if (row != null && Screens.texts(row).contains("三年二班家长群")) {
                return row;
            }
        }
        // Null lets callers poll until the row shows up.
        return null;
    }

    /** Texts sent in a Tencent class group: its conversation row, and the chat opened from it, show the group's name. */
    @Test
    public void tencentGroupConversationShowsTheGroupsName() throws Exception {
        storeStudent();
        TIMUser user = new TIMUser();
        user.setIdentifier("p1004");
        final String[] group = new String[1];
        // Logs in directly with the signature "sig"; the group is created inside onSuccess, so
        // creation always comes after login.
        TIMManager.getInstance().login(HttpURL.SDK_APPID, user, "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
                // CreateGroupParam is an inner class, so it is built from a TIMGroupManager
                // instance.
                TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
                param.setGroupType("Public");
                param.setGroupName("三年二班家长群");
                param.setMembers(new ArrayList<>());
                TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int code, String desc) {
                        throw new AssertionError(desc);
                    }

                    @Override
                    public void onSuccess(String id) {
                        group[0] = id;
                    }
                });
            }
        });
        // group[0] is set only when creation succeeds, so this one wait covers both login and
        // creation.
        assertTrue(Screens.waitFor(() -> group[0] != null, 3000));
        // Opens the group chat by its id as "identify", with its name and the Group conversation
        // type.
        Activity first = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("identify", group[0]).putExtra("name", "三年二班家长群").putExtra("type", TIMConversationType.Group));
        ((EditText) first.findViewById(R.id.talk_et_msg)).setText("家长会改到周五");
        first.findViewById(R.id.talk_btn_send).performClick();
        first.finish();

        Activity groups = Robolectric.buildActivity(ClassGroupActivity.class).setup().get();
        ListView conversations = groups.findViewById(R.id.conversation_lv);
        // The row must show the group's name and must not show the raw group id in its place.
        assertTrue(Screens.waitFor(() -> Screens.texts(conversations).contains("三年二班家长群"), 3000));
        assertFalse(Screens.texts(conversations).contains(group[0]));
        // Clicks row 0, the first conversation in the list.
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Activity chat = Screens.opened();
        assertEquals(ChatActivity.class, chat.getClass());
        // Searches every text in the chat's window, so the name may appear in the title or
        // anywhere else on the screen.
        assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("三年二班家长群"));
    }

    /** The class-group screen (Tencent IM) with no conversation yet, and its two tabs. */
    @Test
    public void classGroupScreenShowsNoConversationAndSwitchesTabs() throws Exception {
        // This test logs nobody in and creates no conversation before opening the screen.
        Activity groups = Robolectric.buildActivity(ClassGroupActivity.class).setup().get();
        ViewPager pages = groups.findViewById(R.id.management_vp);
        TextView none = groups.findViewById(R.id.no_conversation_tv);
        assertEquals(View.VISIBLE, none.getVisibility());
        groups.findViewById(R.id.my_group_bt).performClick();
        // my_group_bt selects page 1 and recent_contacts_bt selects page 0.
        assertEquals(1, pages.getCurrentItem());
        groups.findViewById(R.id.recent_contacts_bt).performClick();
        assertEquals(0, pages.getCurrentItem());
    }
}
