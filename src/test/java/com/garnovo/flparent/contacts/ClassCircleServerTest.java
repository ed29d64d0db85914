/*
 * Drives the class circle and class album screens under Robolectric, logged in as a given account,
 * and checks what they show. Each test builds screens with Robolectric.buildActivity(...).setup(),
 * clicks views by id and reads their texts with shown() and shows(). A screen the app starts
 * itself is taken from Screens.opened(), with drainStarted() called just before the click that
 * starts it. Posting, praising, commenting, deleting and uploading are checked on newly built
 * screens, so the checks depend on a new load and not on the screen that made the change. png(),
 * PNG and fetch() let a picked photo be compared byte for byte with what a post's media URL
 * returns, and pick() answers the photo picker's request.
 */
package com.garnovo.flparent.contacts;

import static com.garnovo.flparent.study.StudyServerTest.drainStarted;
import static com.garnovo.flparent.study.StudyServerTest.findList;
import static com.garnovo.flparent.study.StudyServerTest.logIn;
import static com.garnovo.flparent.study.StudyServerTest.rowWith;
import static com.garnovo.flparent.study.StudyServerTest.shown;
import static com.garnovo.flparent.study.StudyServerTest.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.contacts.activity.CircleRegisterActvitiy;
import com.garnovo.flparent.contacts.activity.ClassAlbumPhotosActivity;
import com.garnovo.flparent.contacts.activity.ClassCircleActivity;
import com.garnovo.flparent.contacts.activity.ClassCircleCreateActivity;
import com.garnovo.flparent.contacts.activity.ClassPhotoActivity;
import com.garnovo.flparent.contacts.activity.MyDynamicConditionActivity;
import com.garnovo.flparent.contacts.activity.RelevantPhotosActivity;
import com.garnovo.flparent.personal_center.activity.ClassCircleAboutUsDetailsActivity;
import com.garnovo.flparent.personal_center.bean.ClassDynamicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** The class circle and the class albums, through the school server. */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleServerTest extends AppTest {

    /**
     * Runs as s6. A new post with text is made, another user's post is praised and commented on,
     * the praise on the new post is set and then withdrawn, and the new post is deleted. Each step
     * is checked on a screen built after the step.
     */
    @Test
    public void postPraiseCommentSeeMyPostsAndDelete() throws Exception {
        logIn("s6");
        Activity circle = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
        assertTrue(shows(circle, "今天学会了折纸飞机！"));
        assertFalse(shown(circle).contains("我画了一只小猫。"));   // another class's

        // Called just before the click that starts the create screen, which Screens.opened() then
        // returns.
        drainStarted();
        circle.findViewById(R.id.class_title_fa_biao_iv).performClick();
        Activity create = Screens.opened();
        assertEquals(ClassCircleCreateActivity.class, create.getClass());
        ((EditText) create.findViewById(R.id.class_circle_create_et_content)).setText("植物角的豆子发芽了");
        create.findViewById(R.id.btn_function).performClick();
        // The create screen must finish within 10 s after the send button is clicked.
        assertTrue(Screens.waitFor(create::isFinishing, 10000));

        // A new ClassCircleActivity is built, so the new post has to come from a new load and not
        // from a screen that was already open.
        circle = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
        assertTrue(shows(circle, "植物角的豆子发芽了"));
        ListView list = findList(circle, "今天学会了折纸飞机！");
        View row = rowWith(list, "今天学会了折纸飞机！");
        row.findViewById(R.id.item_circle_praise_btn).performClick();
        row.findViewById(R.id.item_circle_comment_btn).performClick();
        // The comment box is a PopupWindow and not part of the activity's views, so it is taken
        // from the application's shadow as the latest popup.
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.input_pop_et_comment)).setText("教教我吧");
        input.getContentView().findViewById(R.id.input_pop_but_send).performClick();
        // The condition is never true, so this only pauses for 1.5 s before the circle is opened
        // again. Its result is not asserted.
        Screens.waitFor(() -> false, 1500);

        // Opened again, the circle shows what the server holds: the praise and the comment.
        Activity again = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
        // The assertion message is built before the wait begins, from the texts shown at that
        // moment, so a failure reports what the new screen first held.
        assertTrue(String.join("|", shown(again)), Screens.waitFor(() -> String.join("|", shown(again)).contains("教教我吧"), 10000));
        String texts = String.join("|", shown(again));
        // texts is read once, after the comment has appeared, so 陈小东 must already be among the
        // texts at that point.
        assertTrue(texts, texts.contains("陈小东"));

        // The screen of the user's own posts must list the new post and not the post of the other
        // user.
        Activity mine = Robolectric.buildActivity(MyDynamicConditionActivity.class).setup().get();
        assertTrue(shows(mine, "植物角的豆子发芽了"));
        assertFalse(shown(mine).contains("今天学会了折纸飞机！"));
        // 赞 on my own post, then 取消赞 takes it back, also on the server
        ListView myList = findList(mine, "植物角的豆子发芽了");
        TextView praise = rowWith(myList, "植物角的豆子发芽了").findViewById(R.id.item_circle_praise_btn);
        praise.performClick();
        // The button text goes from 赞 to 取消赞 after the first click and back to 赞 after the second.
        // Each change may take up to 10 s.
        assertTrue(Screens.waitFor(() -> "取消赞".contentEquals(praise.getText()), 10000));
        praise.performClick();
        assertTrue(Screens.waitFor(() -> "赞".contentEquals(praise.getText()), 10000));
        // A second screen of own posts is built, and its row for the post must read 赞, so the
        // withdrawn praise also holds after a new load.
        Activity mineAgain = Robolectric.buildActivity(MyDynamicConditionActivity.class).setup().get();
        assertTrue(shows(mineAgain, "植物角的豆子发芽了"));
        assertEquals("赞", ((TextView) rowWith(findList(mineAgain, "植物角的豆子发芽了"), "植物角的豆子发芽了")
                .findViewById(R.id.item_circle_praise_btn)).getText().toString());

        assertTrue(shows(again, "植物角的豆子发芽了"));   // reloaded after the praise
        ListView lv = findList(again, "植物角的豆子发芽了");
        // The post is deleted from the older circle screen, again. The post must leave that list,
        // and a newly built circle must lack it while still showing the other post.
        rowWith(lv, "植物角的豆子发芽了").findViewById(R.id.delete_button).performClick();
        assertTrue(Screens.waitFor(() -> !shown(again).contains("植物角的豆子发芽了"), 10000));
        circle = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
        assertTrue(shows(circle, "今天学会了折纸飞机！"));
        assertFalse(shown(circle).contains("植物角的豆子发芽了"));
    }

    /**
     * Runs as s6. The badge on the circle must become visible. The about-me list must show a
     * comment and the post it belongs to. After the details screen has been opened, a new circle
     * screen must show the badge as GONE.
     */
    @Test
    public void commentsAboutMeAreListedAndReportedRead() throws Exception {
        logIn("s6");
        Activity circle = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
        View badge = circle.findViewById(R.id.promotbg_tv);
        assertTrue(Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE, 10000));

        Activity aboutMe = Robolectric.buildActivity(CircleRegisterActvitiy.class).setup().get();
        assertTrue(shows(aboutMe, "下次带上我"));
        assertTrue(shown(aboutMe).contains("我们去了科技馆。"));
        ListView list = findList(aboutMe, "下次带上我");
        View row = rowWith(list, "下次带上我");
        drainStarted();
        // performItemClick goes through the list's item click listener with the row's position, so
        // the details screen is started by the app's own code, as a tap would start it.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity details = Screens.opened();
        assertEquals(ClassCircleAboutUsDetailsActivity.class, details.getClass());
        assertTrue(shows(details, "我们去了科技馆。"));

        circle = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
        assertTrue(shows(circle, "我们去了科技馆。"));
        // Read once shows() has found the post, with no further wait, so the badge must already be
        // GONE by then.
        assertEquals(View.GONE, circle.findViewById(R.id.promotbg_tv).getVisibility());
    }

    /**
     * Runs as s1. The class albums must list 春游 and 运动会 but not another class's album. Opening 春游
     * must give exactly 2 photos. The screen of the child's photos must list both albums.
     */
    @Test
    public void classAlbumsTheirPhotosAndThePhotosOfMyChild() throws Exception {
        logIn("s1");
        Activity albums = Robolectric.buildActivity(ClassPhotoActivity.class).setup().get();
        assertTrue(shows(albums, "春游"));
        List<String> texts = shown(albums);
        assertTrue(texts.contains("运动会"));
        assertFalse(texts.contains("开学第一天"));   // another class's
        drainStarted();
        // The album is opened through the add_date_tv view in its row, not by an item click on the
        // list.
        rowWith(findList(albums, "春游"), "春游").findViewById(R.id.add_date_tv).performClick();
        Activity photos = Screens.opened();
        assertEquals(ClassAlbumPhotosActivity.class, photos.getClass());
        RecyclerView grid = photos.findViewById(R.id.gv_ablum_photo);
        // The grid is a RecyclerView, so the photo count is read from its adapter. The test waits
        // up to 10 s for it to reach 2.
        assertTrue(Screens.waitFor(() -> grid.getAdapter().getItemCount() == 2, 10000));

        Activity mine = Robolectric.buildActivity(RelevantPhotosActivity.class).setup().get();
        assertTrue(shows(mine, "运动会"));
        assertTrue(shown(mine).contains("春游"));
    }

    /** A 1x1 PNG, as a picked photo, in the app's files dir; its path. */
    public static String png() throws Exception {
        // The System.nanoTime() suffix gives each call its own file name, so two picks in one run
        // do not overwrite each other.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked" + System.nanoTime() + ".png");
        Files.write(f.toPath(), PNG);
        return f.getPath();
    }

    /**
     * The bytes written for a picked photo. aPostWithAPhotoShowsThePhotoTheServerHolds compares
     * them with what fetch() gets from the post's media URL.
     */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /**
     * Reads the whole body at the URL. A failed connection or read throws, which fails the calling
     * test.
     */
    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The screen asked the photo picker (PhototActivity) for photos; the user picks {@code path}. */
    private static void pick(Activity screen, String path) {
        // The screen must have asked for a result from a class whose name ends in PhototActivity.
        // The reply is RESULT_OK with a "list" extra that holds only the given path.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertTrue(asked.intent.getComponent().getClassName().endsWith("PhototActivity"));
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("list", new ArrayList<>(Arrays.asList(path))));
    }

    /**
     * Runs as s6. Posts text with one picked photo. The post's row must show its images view, and
     * the first media URL of the post must return exactly the PNG bytes.
     */
    @Test
    public void aPostWithAPhotoShowsThePhotoTheServerHolds() throws Exception {
        logIn("s6");
        Activity create = Robolectric.buildActivity(ClassCircleCreateActivity.class).setup().get();
        create.findViewById(R.id.add_photo_voide_LL).performClick();
        // The add button opens a dialog. 相册 is clicked in that dialog by its text, and the picker
        // request that follows is answered by pick().
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickText(sheet.getWindow().getDecorView(), "相册");
        pick(create, png());
        ((EditText) create.findViewById(R.id.class_circle_create_et_content)).setText("我们的小菜园");
        create.findViewById(R.id.btn_function).performClick();
        assertTrue(Screens.waitFor(create::isFinishing, 10000));

        Activity circle = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
        assertTrue(shows(circle, "我们的小菜园"));
        ListView list = findList(circle, "我们的小菜园");
        View row = rowWith(list, "我们的小菜园");
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_circle_images).getVisibility());
        // The row's list item is the ClassDynamicBean of the post. Its first MEDIA entry carries
        // the URL for the uploaded photo.
        ClassDynamicBean post = (ClassDynamicBean) list.getItemAtPosition(list.getPositionForView(row));
        assertArrayEquals(PNG, fetch(post.getMEDIA().get(0).getMEDIAURL()));
    }

    /**
     * Runs as s6. A photo is uploaded into the 运动会 album, and the album, opened again from the
     * same album list, must then hold one more photo than before.
     */
    @Test
    public void aPhotoUploadedToAClassAlbumIsShownInIt() throws Exception {
        logIn("s6");
        Activity albums = Robolectric.buildActivity(ClassPhotoActivity.class).setup().get();
        assertTrue(shows(albums, "运动会"));
        drainStarted();
        rowWith(findList(albums, "运动会"), "运动会").findViewById(R.id.add_date_tv).performClick();
        Activity photos = Screens.opened();
        RecyclerView grid = photos.findViewById(R.id.gv_ablum_photo);
        assertTrue(Screens.waitFor(() -> grid.getAdapter().getItemCount() > 0, 10000));
        // before is read only after the grid has shown at least one photo, so it counts the loaded
        // album and not an adapter that is still empty.
        int before = grid.getAdapter().getItemCount();
        photos.findViewById(R.id.btn_function).performClick();
        pick(photos, png());
        // The end of the upload is recognised by the latest toast reading 上传成功.
        assertTrue(Screens.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // The album list screen from before is used again. The album is opened a second time, so
        // its grid loads anew.
        rowWith(findList(albums, "运动会"), "运动会").findViewById(R.id.add_date_tv).performClick();
        Activity again = Screens.opened();
        RecyclerView shown = again.findViewById(R.id.gv_ablum_photo);
        assertTrue(Screens.waitFor(() -> shown.getAdapter().getItemCount() == before + 1, 10000));
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals text, not only
     * the first one it finds.
     */
    private static void clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) clickText(((android.view.ViewGroup) view).getChildAt(i), text);
        }
    }
}
