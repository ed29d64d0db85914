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
import com.garnovo.flparent.im.activity.ChatUserInforActivity;
import com.garnovo.flparent.study.activity.ContactsActivity;
import com.garnovo.flparent.study.activity.ContactsStudentInfoActivity;
import com.garnovo.flparent.study.activity.ContactsTeacherInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Contacts (class groups, a student's and a teacher's info) and a chat user's info, through the school server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsServerTest extends AppTest {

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
        Activity info = Robolectric.buildActivity(ChatUserInforActivity.class,
                new Intent().putExtra("ID", "s3").putExtra("userName", "刘小华").putExtra("typeName", "0")).setup().get();
        assertTrue(shows(info, "三年级二班"));
        assertTrue(shown(info).contains("2017-05-20"));
    }

    private static int flat(ExpandableListView list, int group, int child) {
        return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
    }
}
