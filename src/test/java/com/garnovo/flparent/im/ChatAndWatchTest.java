package com.garnovo.flparent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnovo.flparent.R;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.im.activity.ClassGroupActivity;
import com.garnovo.flparent.im.activity.ImLogin;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.jgim.IMContent;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.study.activity.HomeFlMsgActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old app's chat screens (JMessage, in process) and watch screens that need no server answer. */
@RunWith(RobolectricTestRunner.class)
public class ChatAndWatchTest {

    /** What the old app's HTTP client reports when a server can't be reached. */
    private static final String NO_SERVER = "网络连接失败";

    /** ARouter keeps the first Application it was given; each test has its own. */
    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }

    /** The parent logs in to the IM as the app does (LoginPresenter), and waits for the answer. */
    private static void imLogin(String userId) throws Exception {
        final boolean[] done = new boolean[1];
        new LoginPresenter(new ImLogin() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        }).longin(userId, "aaaaaa");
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
        chat.finish();

        Activity home = Robolectric.buildActivity(HomeFlMsgActivity.class).setup().get();
        ListView conversations = home.findViewById(R.id.im_recent_lv);
        assertTrue(Screens.waitFor(() -> String.join("|", Screens.texts(conversations)).contains("收到，谢谢"), 3000));
        View row = null;
        for (int i = 0; i < conversations.getChildCount() && row == null; i++) {
            row = conversations.getChildAt(i).findViewById(R.id.ll_contentView);
        }
        row.performClick();
        Activity reopened = Screens.opened();
        assertEquals(IMChatActivity.class, reopened.getClass());
        assertTrue(Screens.waitFor(() -> shown(reopened).contains("收到，谢谢"), 3000));
    }

    /** The class-group screen (Tencent IM) with no conversation yet, and its two tabs. */
    @Test
    public void classGroupScreenShowsNoConversationAndSwitchesTabs() throws Exception {
        Activity groups = Robolectric.buildActivity(ClassGroupActivity.class).setup().get();
        ViewPager pages = groups.findViewById(R.id.management_vp);
        TextView none = groups.findViewById(R.id.no_conversation_tv);
        assertEquals(View.VISIBLE, none.getVisibility());
        groups.findViewById(R.id.my_group_bt).performClick();
        assertEquals(1, pages.getCurrentItem());
        groups.findViewById(R.id.recent_contacts_bt).performClick();
        assertEquals(0, pages.getCurrentItem());
    }
}
