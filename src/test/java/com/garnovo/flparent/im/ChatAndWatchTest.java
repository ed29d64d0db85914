package com.garnovo.flparent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnovo.flparent.R;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.bean.AccountBean;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.im.activity.ChatActivity;
import com.garnovo.flparent.im.activity.ClassGroupActivity;
import com.garnovo.flparent.im.activity.ImLogin;
import com.garnovo.flparent.im.activity.LoginPresenter;
import com.garnovo.flparent.jgim.IMContent;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.students_watch.activity.AddFenceActivity;
import com.garnovo.flparent.students_watch.activity.SecurityFenceActivity;
import com.garnovo.flparent.students_watch.activity.WatchAddEquipmentActivity;
import com.garnovo.flparent.students_watch.activity.WatchHomeActivity;
import com.garnovo.flparent.students_watch.bean.DevicesBean;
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
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** The message tab's group list opens a group chat; with the list still open behind it, the chat takes two texts. */
    @Test
    public void groupChatFromTheGroupListTakesTwoTextsWithTheListOpen() throws Exception {
        storeStudent();
        imLogin("p1003");
        final long[] created = new long[1];
        JMessageClient.createGroup("三年二班家长群", "", new CreateGroupCallback() {
            @Override
            public void gotResult(int code, String desc, long groupId) {
                created[0] = groupId;
            }
        });
        assertTrue(Screens.waitFor(() -> created[0] != 0, 3000));
        ActivityController<HomeFlMsgActivity> list = Robolectric.buildActivity(HomeFlMsgActivity.class).setup();
        Activity home = list.get();
        home.findViewById(R.id.my_group_bt).performClick();
        ExpandableListView groups = home.findViewById(R.id.group_list_elv);
        assertTrue(Screens.waitFor(() -> groupRow(groups) != null, 3000));
        groupRow(groups).performClick();
        Activity chat = Screens.opened();
        assertEquals(IMChatActivity.class, chat.getClass());
        for (String text : new String[]{"明天春游", "记得带水"}) {
            ((EditText) chat.findViewById(R.id.talk_et_msg)).setText(text);
            chat.findViewById(R.id.talk_btn_send).performClick();
            assertTrue(Screens.waitFor(() -> shown(chat).contains(text), 3000));
        }
        assertTrue(Screens.waitFor(() -> groupRow(groups) != null, 3000));
        list.pause().stop().destroy();
    }

    /** The current student and the account, as the login stores them. */
    private static void storeStudent() {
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
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
            groups.expandGroup(i);
        }
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 1920);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i).findViewById(R.id.group_name_rl);
            if (row != null && Screens.texts(row).contains("三年二班家长群")) {
                return row;
            }
        }
        return null;
    }

    /** Texts sent in a Tencent class group: its conversation row, and the chat opened from it, show the group's name. */
    @Test
    public void tencentGroupConversationShowsTheGroupsName() throws Exception {
        storeStudent();
        TIMUser user = new TIMUser();
        user.setIdentifier("p1004");
        final String[] group = new String[1];
        TIMManager.getInstance().login(HttpURL.SDK_APPID, user, "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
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
        assertTrue(Screens.waitFor(() -> group[0] != null, 3000));
        Activity first = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("identify", group[0]).putExtra("name", "三年二班家长群").putExtra("type", TIMConversationType.Group));
        ((EditText) first.findViewById(R.id.talk_et_msg)).setText("家长会改到周五");
        first.findViewById(R.id.talk_btn_send).performClick();
        first.finish();

        Activity groups = Robolectric.buildActivity(ClassGroupActivity.class).setup().get();
        ListView conversations = groups.findViewById(R.id.conversation_lv);
        assertTrue(Screens.waitFor(() -> Screens.texts(conversations).contains("三年二班家长群"), 3000));
        assertFalse(Screens.texts(conversations).contains(group[0]));
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Activity chat = Screens.opened();
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("三年二班家长群"));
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

    /** One bound watch, as the watch login stores it. */
    private static DevicesBean watch() {
        DevicesBean device = new DevicesBean();
        device.setId("dev-1");
        device.setImei("865432100000001");
        device.setNickname("小明的手表");
        device.setType(DevicesBean.TYPE_ADMIN);
        return device;
    }

    /** The watch home's add-device button; the add screen asks for the IMEI and shows the query's failure. */
    @Test
    public void watchHomeAddsEquipmentOnlyWithAnImei() throws Exception {
        ParentApplication app = (ParentApplication) RuntimeEnvironment.getApplication();
        app.setWatchDevicesList(new ArrayList<>(Collections.singletonList(watch())));
        Activity home = Robolectric.buildActivity(WatchHomeActivity.class).setup().get();
        // its first refresh (the watch's position) fails visibly, as the server can't be reached
        assertTrue(Screens.waitFor(() -> NO_SERVER.equals(ShadowToast.getTextOfLatestToast()), 5000));
        home.findViewById(R.id.watch_home_tv_add_equipment).performClick();
        Activity add = Screens.opened();
        assertEquals(WatchAddEquipmentActivity.class, add.getClass());
        add.findViewById(R.id.watch_add_equipment_btn_next).performClick();
        assertEquals("请输入设备IMEI号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.watch_add_equipment_et_imei)).setText("865432100000002");
        add.findViewById(R.id.watch_add_equipment_btn_next).performClick();
        // the watch server can't be reached: the bind-status query's failure is shown
        assertTrue(Screens.waitFor(() -> NO_SERVER.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** A finger taps the map at (x, y) pixels. */
    private static void tap(View map, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.waitFor(() -> false, 50);
    }

    /** The fence list's "添加" sheet, second item: the add-fence screen for a polygon. */
    private static Activity polygonFence() throws Exception {
        ParentApplication app = (ParentApplication) RuntimeEnvironment.getApplication();
        app.setWatchDevicesList(new ArrayList<>(Collections.singletonList(watch())));
        app.setWatchDev(app.getWatchDevicesList().get(0));
        Activity fences = Robolectric.buildActivity(SecurityFenceActivity.class).setup().get();
        // the fence list can't be loaded without the server, and says so
        assertTrue(Screens.waitFor(() -> NO_SERVER.equals(ShadowToast.getTextOfLatestToast()), 5000));
        fences.findViewById(R.id.subtitle2_btn_right_one).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = sheet.findViewById(R.id.lLayout_content);
        assertEquals("添加多边形围栏", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        Activity add = Screens.opened();
        assertEquals(AddFenceActivity.class, add.getClass());
        return add;
    }

    @Test
    public void polygonFenceNeedsThreePointsAndAName() throws Exception {
        Activity add = polygonFence();
        View map = add.findViewById(R.id.add_fence_mapView);
        tap(map, 40, 40);
        tap(map, 120, 40);
        add.findViewById(R.id.add_fence_btn_submit).performClick();
        assertEquals("至少选择三个点", ShadowToast.getTextOfLatestToast());
        tap(map, 120, 120);
        add.findViewById(R.id.add_fence_btn_submit).performClick();
        assertEquals("请输入围栏名字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void polygonFenceRefusesAPointThatCrossesAnEdge() throws Exception {
        Activity add = polygonFence();
        View map = add.findViewById(R.id.add_fence_mapView);
        tap(map, 40, 40);
        tap(map, 120, 120);
        tap(map, 120, 40);
        tap(map, 40, 120);   // its edge from the last point crosses the first edge
        assertEquals("不能相交", ShadowToast.getTextOfLatestToast());
    }
}
