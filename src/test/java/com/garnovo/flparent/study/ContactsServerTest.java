/*
 * Checks the contacts screens and the IM info screens under Robolectric for a logged-in account.
 * One test expands the class groups and opens a student's info screen and a teacher's info screen
 * from them. The other tests open a chat user's info, the member list of a group chat, and a
 * parent's info from a single chat. The chat tests log in to IM with ChatAndWatchTest.imLogin,
 * build IMChatActivity from the intent made by chat(), and destroy it at the end. flat() turns a
 * group/child pair into the flat position that performItemClick needs.
 */
package com.garnovo.flparent.study;

import static com.garnovo.flparent.study.StudyServerTest.logIn;
import static com.garnovo.flparent.study.StudyServerTest.shown;
import static com.garnovo.flparent.study.StudyServerTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.im.ChatAndWatchTest;
import com.garnovo.flparent.im.activity.ChatParentInfoActivity;
import com.garnovo.flparent.im.activity.ChatUserInforActivity;
import com.garnovo.flparent.im.activity.GroupInforActivity;
import com.garnovo.flparent.im.activity.MemberListActivity;
import com.garnovo.flparent.jgim.IMContent;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.study.activity.ContactsActivity;
import com.garnovo.flparent.study.activity.ContactsStudentInfoActivity;
import com.garnovo.flparent.study.activity.ContactsTeacherInfoActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.api.BasicCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import java.util.List;

/** Contacts (class groups, a student's and a teacher's info) and a chat user's info, through the school server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsServerTest extends AppTest {

    /**
     * Runs as s1. Groups 0 and 1 are expanded before any texts are read, so their rows exist.
     * Group 0 holds the teachers and group 1 the students, as the flat positions used below
     * assume.
     */
    @Test
    public void classGroupsWithTheirTeachersAndStudentsOpenEachOnesInfo() throws Exception {
        logIn("s1");
        Activity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        assertTrue(shows(contacts, "三年级二班老师"));
        assertTrue(shown(contacts).contains("三年级二班同学"));
        ExpandableListView groups = contacts.findViewById(R.id.expandablelistview);
        groups.expandGroup(0);
        groups.expandGroup(1);
        List<String> texts = shown(contacts);
        assertTrue(texts.contains("王老师"));
        assertTrue(texts.contains("刘小华"));
        assertFalse(texts.contains("张小红"));   // another class

        StudyServerTest.drainStarted();
        // Child 1 of group 1. With group 0 expanded, its flat position also counts the rows of
        // group 0 above it, so it is not simply 2.
        groups.performItemClick(StudyServerTest.rowWith(groups, "刘小华"), flat(groups, 1, 1), 0);
        Activity student = Screens.opened();
        assertEquals(ContactsStudentInfoActivity.class, student.getClass());
        assertTrue(shows(student, "刘妈妈"));

        groups.performItemClick(StudyServerTest.rowWith(groups, "王老师"), flat(groups, 0, 0), 0);
        Activity teacher = Screens.opened();
        assertEquals(ContactsTeacherInfoActivity.class, teacher.getClass());
        assertTrue(shown(teacher).contains("王老师"));
    }

    @Test
    public void chatUserInfoShowsTheUserTheServerHolds() throws Exception {
        logIn("s1");
        // Opens the info screen directly with the extras passed here: ID s3, a user name and
        // typeName "0". The class name and the date must then be shown.
        Activity info = Robolectric.buildActivity(ChatUserInforActivity.class,
                new Intent().putExtra("ID", "s3").putExtra("userName", "刘小华").putExtra("typeName", "0")).setup().get();
        assertTrue(shows(info, "三年级二班"));
        assertTrue(shown(info).contains("2017-05-20"));
    }

    private static int flat(ExpandableListView list, int group, int child) {
        // getPackedPositionForChild packs the group/child pair. getFlatListPosition maps it onto
        // the current rows, and that result changes with which groups are expanded.
        return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
    }

    /** A chat as the app opens it: the title, the other user (or group), no app key. */
    private static Intent chat(String title, String targetId, long groupId) {
        // TARGET_APP_KEY is always empty here. The tests make a group chat with an empty targetId
        // and the group's id, and a single chat with a user id and -1.
        return new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class).putExtra(IMContent.CONV_TITLE, title)
                .putExtra(IMContent.TARGET_ID, targetId).putExtra(IMContent.TARGET_APP_KEY, "").putExtra(IMContent.GROUP_ID, groupId);
    }

    /** A class teacher's chat group: its members' rows show the children the server holds for each parent of the teacher's class. */
    @Test
    public void groupMemberListShowsEachParentsChildren() throws Exception {
        // Logs in to the school as s6. In IM it logs in as t1 to create the group and add p2 and
        // p6, then logs in as p6 to open the chat.
        logIn("s6");
        ChatAndWatchTest.imLogin("t1");
        // An array with one element, so the callbacks can write to it. It holds the new group's
        // id.
        long[] created = new long[1];
        JMessageClient.createGroup("三年级二班家长群", "", new CreateGroupCallback() {
            @Override
            public void gotResult(int code, String desc, long groupId) {
                created[0] = groupId;
            }
        });
        // Waits up to 3 s for the create callback to give a group id other than 0.
        assertTrue(Screens.waitFor(() -> created[0] != 0, 3000));
        JMessageClient.addGroupMembers(created[0], Arrays.asList("p2", "p6"), new BasicCallback() {
            @Override
            public void gotResult(int code, String desc) {
                // A failed add sets the id to 0, and the chat below is then built with that value.
                created[0] = code == 0 ? created[0] : 0;
            }
        });
        ChatAndWatchTest.imLogin("p6");

        ActivityController<IMChatActivity> opened = Robolectric.buildActivity(IMChatActivity.class, chat("三年级二班家长群", "", created[0])).setup();
        Activity chat = opened.get();
        chat.findViewById(R.id.btn_roomuser).performClick();
        Activity group = Screens.opened();
        assertEquals(GroupInforActivity.class, group.getClass());
        // Waits up to 3 s for the member count view to become visible before it is clicked.
        assertTrue(Screens.waitFor(() -> group.findViewById(R.id.group_population_tv).getVisibility() == android.view.View.VISIBLE, 3000));
        group.findViewById(R.id.group_population_tv).performClick();
        Activity members = Screens.opened();
        assertEquals(MemberListActivity.class, members.getClass());
        assertTrue(shows(members, "刘小华"));
        List<String> texts = shown(members);
        assertTrue(texts.contains("陈小东"));
        assertFalse(texts.contains("张小明"));   // p1 is in the class but not in the group
        opened.pause().stop().destroy();   // no longer takes the IM's events
    }

    /** A single chat's "other user" button shows that parent with the children the server holds. */
    @Test
    public void chatWithAParentShowsTheParentsChildren() throws Exception {
        logIn("s6");
        ChatAndWatchTest.imLogin("p6");
        // A single chat with p2, with group id -1.
        ActivityController<IMChatActivity> opened = Robolectric.buildActivity(IMChatActivity.class, chat("刘妈妈", "p2", -1L)).setup();
        Activity chat = opened.get();
        chat.findViewById(R.id.btn_roomuser).performClick();
        Activity parent = Screens.next(chat, 10000);
        assertEquals(ChatParentInfoActivity.class, parent.getClass());
        assertTrue(shows(parent, "刘小华"));
        // the device is turned: the screen is recreated
        Activity turned = ((ActivityController<?>) ReflectionHelpers.getField(Shadows.shadowOf(parent), "controller")).recreate().get();
        assertTrue(shows(turned, "刘小华"));
        opened.pause().stop().destroy();
    }
}
