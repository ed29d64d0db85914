package com.garnovo.flparent.personal_center;

import static com.garnovo.flparent.study.StudyServerTest.drainStarted;
import static com.garnovo.flparent.study.StudyServerTest.logIn;
import static com.garnovo.flparent.study.StudyServerTest.shown;
import static com.garnovo.flparent.study.StudyServerTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.im.activity.ChatUserInforActivity;
import com.garnovo.flparent.personal_center.activity.IntegralGetDetailsActivity;
import com.garnovo.flparent.personal_center.activity.IntegralsRuleActivity;
import com.garnovo.flparent.personal_center.activity.ModifyUserInfoActivity;
import com.garnovo.flparent.personal_center.activity.MyCollectActivity;
import com.garnovo.flparent.personal_center.activity.ParentCenterActivity;
import com.garnovo.flparent.personal_center.activity.ParentModifyNameOrEmailActivity;
import com.garnovo.flparent.personal_center.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal center's parent and child info, collections, points and share code, through the school server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterServerTest extends AppTest {

    @Test
    public void parentInfoShowsAndItsNameAndTheChildsAddressAreEdited() throws Exception {
        logIn("s6");
        Activity center = Robolectric.buildActivity(ParentCenterActivity.class).setup().get();
        assertTrue(shows(center, "chen@example.com"));
        assertTrue(shown(center).contains("13900000006"));

        drainStarted();
        center.findViewById(R.id.ll_name).performClick();
        Activity name = Screens.opened();
        assertEquals(ParentModifyNameOrEmailActivity.class, name.getClass());
        ((EditText) name.findViewById(R.id.et_content)).setText("陈晓梅");
        name.findViewById(R.id.but_save).performClick();
        assertTrue(Screens.waitFor(name::isFinishing, 10000));

        center.findViewById(R.id.ll_address).performClick();
        Activity address = Screens.opened();
        assertEquals(ModifyUserInfoActivity.class, address.getClass());
        address.findViewById(R.id.btn_function).performClick();
        ((EditText) address.findViewById(R.id.et_content)).setText("幸福路1号");
        address.findViewById(R.id.but_save).performClick();
        assertTrue(Screens.waitFor(address::isFinishing, 10000));

        Activity again = Robolectric.buildActivity(ParentCenterActivity.class).setup().get();
        assertTrue(shows(again, "陈晓梅"));
        Activity child = Robolectric.buildActivity(ChatUserInforActivity.class,
                new Intent().putExtra("ID", "s6").putExtra("userName", "陈小东")).setup().get();
        assertTrue(shows(child, "幸福路1号"));
    }

    @Test
    public void collectionsPointsAndTheShareCode() throws Exception {
        logIn("s1");
        Activity collected = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        assertTrue(shows(collected, "如何培养孩子的阅读习惯"));

        Activity points = Robolectric.buildActivity(IntegralGetDetailsActivity.class).setup().get();
        assertTrue(shows(points, "评论班级圈"));
        assertTrue(shown(points).contains("查看作业"));
        Activity rules = Robolectric.buildActivity(IntegralsRuleActivity.class).setup().get();
        assertTrue(shows(rules, "上传班级相册"));

        Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> share.findViewById(R.id.rl_content).getVisibility() == View.VISIBLE, 10000));
    }
}
