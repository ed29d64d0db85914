/*
 * Drives the courseware screens reached from the study menu against the WM server. catalog logs p1
 * in and opens the resource catalog; myResources moves on to my uploads or my favourites; channel
 * picks a channel and waits until the list holds that channel's resources; openFirst taps the
 * first of them and follows the started screen. The tests check what each screen shows and,
 * through get, ask the WM server directly with the app's stored session to confirm that comments,
 * favourites and textbooks changed on screen changed on the server too.
 */
package com.garnovo.flparent.coursewarestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.WmLogin;
import com.garnovo.flparent.coursewarestudy.activity.ExerciseDetailsActivity;
import com.garnovo.flparent.coursewarestudy.activity.ManageBookActivity;
import com.garnovo.flparent.coursewarestudy.activity.MyResourceFragmentActivity;
import com.garnovo.flparent.coursewarestudy.activity.SpecialListActivity;
import com.garnovo.flparent.coursewarestudy.activity.StudyResourceMainActivity;
import com.garnovo.flparent.coursewarestudy.activity.TestPaperStructureActivity;
import com.garnovo.flparent.coursewarestudy.activity.VdeoImageActivity;
import com.garnovo.flparent.coursewarestudy.bean.ResourceChannelIntroBean.ResourceIntroBean;
import com.garnovo.flparent.utils.PreferencesService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.ServerBase;
import server.WmServer;

/** Courseware through the WM server: the catalog, my resources by channel, each resource's screen, book management. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareTest extends AppTest {

    /** The catalog's channels, in the seed's order, and their resource types. */
    private static final int VIDEO = 0, IMAGE = 1, VOICE = 2, PAPER = 3, EXERCISE = 4, SPECIAL = 5;
    /**
     * Indexed by the channel constants above: TYPES[PAPER] is 7, the type channel waits for on the
     * rows after choosing that channel.
     */
    private static final int[] TYPES = {25, 37, 2, 7, 6, 27};

    private static StudyResourceMainActivity catalog() throws Exception {
        Activity opened = WmLogin.openFromStudy("学习资源");
        assertEquals(StudyResourceMainActivity.class, opened.getClass());
        ListView channels = (ListView) opened.findViewById(R.id.lv_channel);
        // The catalog is ready once all six of the server's channels are listed.
        assertTrue(Screens.waitFor(() -> channels.getCount() == 6, 10000));
        return (StudyResourceMainActivity) opened;
    }

    /** My resources, from the catalog screen, on the tab of {@code tab} (0 my uploads, 1 my favourites). */
    private static View myResources(StudyResourceMainActivity catalog, int tab) throws Exception {
        catalog.findViewById(R.id.tv_my_resource).performClick();
        Activity mine = Screens.next(catalog, 5000);
        assertEquals(MyResourceFragmentActivity.class, mine.getClass());
        ViewPager pager = (ViewPager) mine.findViewById(R.id.view_pager);
        pager.setCurrentItem(tab);
        // The fragment's page has views only after the screen is laid out, so the page is read
        // after layOut.
        WmLogin.layOut(mine);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        // the first channel's load is answered before another channel is chosen: both answers go to one handler
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.lv_content)).getRefreshableView();
        // A count above 2 means rows arrived: the adapter holds two items beyond the resources, as
        // the ten images giving 12 below show; an empty channel shows the no-data view instead.
        assertTrue(Screens.waitFor(() -> rows.getAdapter().getCount() > 2
                || page.findViewById(R.id.rl_default_no_data).getVisibility() == View.VISIBLE, 10000));
        return page;
    }

    /** The channel's resources on a my-resources page, loaded; their titles. */
    private static List<String> channel(View page, int channel) throws Exception {
        ((ListView) page.findViewById(R.id.lv_channel)).performItemClick(null, channel, channel);
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.lv_content)).getRefreshableView();
        int type = TYPES[channel];
        // Any count above 2 could still be the previous channel's rows, so the wait also checks
        // that the resource at position 1 has the new channel's type.
        assertTrue(Screens.waitFor(() -> rows.getAdapter().getCount() > 2 && rows.getAdapter().getItem(1) instanceof ResourceIntroBean
                && ((ResourceIntroBean) rows.getAdapter().getItem(1)).getType() == type, 10000));
        page.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The list makes row views only when laid out, so the whole window is measured at phone
        // size before the titles are read.
        page.getRootView().layout(0, 0, 1080, 1920);
        // Titles are taken from shown views, so only rows on the screen count.
        return Screens.texts(rows);
    }

    /** Opens the channel's first resource. */
    private static Activity openFirst(View page, int channel) throws Exception {
        channel(page, channel);
        ((PullToRefreshListView) page.findViewById(R.id.lv_content)).getRefreshableView().performItemClick(null, 1, 0);
        // The page's context is the my-resources screen, which is the one that starts the
        // resource's screen.
        return Screens.next((Activity) page.getContext(), 5000);
    }

    @Test
    public void theCatalogShowsTheServersChannelsAndMyResourcesListEachChannel() throws Exception {
        StudyResourceMainActivity catalog = catalog();
        assertTrue(WmLogin.shown(catalog).containsAll(java.util.Arrays.asList("视频", "图片", "音频", "试卷", "练习", "专题")));
        View uploads = myResources(catalog, 0);
        assertTrue(channel(uploads, VIDEO).contains("秋天的雨 朗读视频"));
        List<String> papers = channel(uploads, PAPER);
        assertTrue(papers.toString(), papers.contains("三年级语文第一单元测试") && !papers.contains("秋天的雨 朗读视频"));
        // A paper row shows no size, so no size unit appears among the texts.
        assertFalse(papers.contains("kb"));   // a paper has no size

        // Eleven images: a page of ten, and the eleventh when the list is pulled up at its end.
        channel(uploads, IMAGE);
        PullToRefreshListView images = (PullToRefreshListView) uploads.findViewById(R.id.lv_content);
        ListView rows = images.getRefreshableView();
        assertEquals(12, rows.getAdapter().getCount());
        // Selecting the last item puts the list at its end, where pulling up asks for more.
        rows.setSelection(11);
        WmLogin.layOut((Activity) uploads.getContext());
        long now = android.os.SystemClock.uptimeMillis();
        // Down at y 900, a small move, then up to y 500 at x 500: a 400-pixel upward drag from the
        // end of the list, which loads the next page.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 880}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            // Every event has the same down and event time, so the gesture is one quick drag.
            images.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 500, step[1], 0));
        }
        // 13 items means the eleventh image came from the second page.
        assertTrue(Screens.waitFor(() -> rows.getAdapter().getCount() == 13, 10000));
        assertEquals("秋叶写生 10", ((ResourceIntroBean) rows.getAdapter().getItem(11)).getTitle());
    }

    @Test
    public void anExamPaperShowsItsStructure() throws Exception {
        Activity paper = openFirst(myResources(catalog(), 0), PAPER);
        assertEquals(TestPaperStructureActivity.class, paper.getClass());
        ListView parts = (ListView) paper.findViewById(R.id.lv_structure);
        // The paper's structure is ready when its three parts are listed.
        assertTrue(Screens.waitFor(() -> parts.getCount() == 3, 10000));
        List<String> texts = WmLogin.shown(paper);
        // The parts' names and question numbers are all among the shown texts.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("三年级语文第一单元测试", "选择题", "填空题", "作图题", "1", "2")));
    }

    @Test
    public void aVideoShowsItsRecommendationsAndTakesCommentsAndAFavourite() throws Exception {
        StudyResourceMainActivity catalog = catalog();
        Activity video = openFirst(myResources(catalog, 0), VIDEO);
        assertEquals(VdeoImageActivity.class, video.getClass());
        TextView title = (TextView) video.findViewById(R.id.tv_title);
        ListView comments = (ListView) video.findViewById(R.id.lv_comment);
        // detail, recommendations and comments are three answers
        assertTrue(Screens.waitFor(() -> "秋天的雨 朗读视频".equals(title.getText().toString()) && comments.getCount() >= 2
                && WmLogin.shown(video).containsAll(java.util.Arrays.asList("视频详情", "上传: 王老师",
                "秋天的图画", "秋天的雨 范读音频", "声音很清楚", "孩子很喜欢这个朗读")), 10000));

        // A comment added shows first; it is the parent's own, so it can be deleted again.
        int before = comments.getCount();
        ((EditText) video.findViewById(R.id.et_comment)).setText("讲得真好");
        video.findViewById(R.id.tv_send).performClick();
        // The count grows by exactly one once the server accepts the comment and the list reloads.
        assertTrue(Screens.waitFor(() -> comments.getCount() == before + 1, 10000));
        WmLogin.layOut(video);
        // After layout, the first child is the top row, where the new comment is expected.
        View mine = comments.getChildAt(0);
        assertEquals("讲得真好", ((TextView) mine.findViewById(R.id.coment_content_tv)).getText().toString());
        // The delete icon shows only on the parent's own comment.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.coment_delele_iv).getVisibility());
        mine.findViewById(R.id.coment_delele_iv).performClick();
        assertTrue(Screens.waitFor(() -> comments.getCount() == before, 10000));
        // The server no longer holds it either.
        assertFalse(get("dsapi/comment/list&id=501&type=25", video).contains("讲得真好"));
        // Another parent's comment shows no delete icon, and the server keeps it when asked anyway.
        WmLogin.layOut(video);
        // The last row is another parent's comment, so its delete icon is hidden.
        assertEquals(View.GONE, comments.getChildAt(comments.getCount() - 1).findViewById(R.id.coment_delele_iv).getVisibility());
        // The answer is checked for a status of 1, which this test takes as the server keeping the
        // comment.
        assertTrue(get("dsapi/comment/del&id=1", video).contains("\"status\":1"));

        // A favourite set is kept: my favourites list it, and it is taken back off.
        View favourite = video.findViewById(R.id.btn_roomuser);
        favourite.performClick();
        assertTrue(Screens.waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The button's selected state shows the favourite on screen; the server and my favourites
        // are then checked.
        assertTrue(favourite.isSelected());
        assertTrue(get("dsapi/resource/getMyResource&ownType=2&type=25&start=0&len=10", video).contains("秋天的雨 朗读视频"));
        // Opening my favourites again from the catalog shows the video in its video channel.
        assertTrue(channel(myResources(catalog, 1), VIDEO).contains("秋天的雨 朗读视频"));
        favourite.performClick();
        assertTrue(Screens.waitFor(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the second tap the server's favourites list no longer holds the video.
        assertFalse(get("dsapi/resource/getMyResource&ownType=2&type=25&start=0&len=10", video).contains("秋天的雨 朗读视频"));
    }

    @Test
    public void anImageAndAVoiceOpenTheirOwnDetails() throws Exception {
        StudyResourceMainActivity catalog = catalog();
        Activity image = openFirst(myResources(catalog, 0), IMAGE);
        TextView title = (TextView) image.findViewById(R.id.tv_title);
        assertTrue(Screens.waitFor(() -> "秋天的图画".equals(title.getText().toString()), 10000));
        assertTrue(Screens.waitFor(() -> WmLogin.shown(image).containsAll(java.util.Arrays.asList("图片详情", "秋天的雨 朗读视频")), 10000));
        assertEquals(View.GONE, image.findViewById(R.id.btn_play).getVisibility());

        Activity voice = openFirst(myResources(catalog, 0), VOICE);
        TextView voiceTitle = (TextView) voice.findViewById(R.id.tv_title);
        assertTrue(voice.getClass() + " " + voiceTitle.getText() + " " + WmLogin.shown(voice), Screens.waitFor(() -> "秋天的雨 范读音频".equals(voiceTitle.getText().toString()), 10000));
        assertTrue(Screens.waitFor(() -> WmLogin.shown(voice).containsAll(java.util.Arrays.asList("音频详情", "秋天的雨 朗读视频", "秋天的图画")), 10000));
    }

    @Test
    public void aSpecialListsItsResourcesAndOpensThem() throws Exception {
        Activity special = openFirst(myResources(catalog(), 0), SPECIAL);
        assertEquals(SpecialListActivity.class, special.getClass());
        ListView rows = (ListView) special.findViewById(R.id.lv_special);
        // The special is loaded when its three rows are listed.
        assertTrue(Screens.waitFor(() -> rows.getCount() == 3, 10000));
        assertTrue(WmLogin.shown(special).containsAll(java.util.Arrays.asList("童话专题", "秋天的雨 朗读视频", "秋天的图画")));
        // Position 1 is the special's first resource.
        rows.performItemClick(null, 1, 1);
        Activity image = Screens.next(special, 5000);
        assertEquals(VdeoImageActivity.class, image.getClass());
        // The "mode" extra the special passes is "3".
        assertEquals("3", image.getIntent().getStringExtra("mode"));
    }

    @Test
    public void anExerciseOpensItsAnalysisOnTheStudentsWmServer() throws Exception {
        Activity exercise = openFirst(myResources(catalog(), 0), EXERCISE);
        assertEquals(ExerciseDetailsActivity.class, exercise.getClass());
        String url = shadowOf((WebView) exercise.findViewById(R.id.web_view)).getLastLoadedUrl();
        String ssk = new com.google.gson.JsonParser().parse(PreferencesService.getSetting_Str(exercise, "KEY_LOGIN_PARENT_FACILITY", ""))
                .getAsJsonObject().get("ssk").getAsString();
        // The expected URL joins the WM server's address from the test settings, the session key
        // the app stored, and the exercise's id.
        assertEquals("file:///android_asset/exercise/analysis.html#host=" + System.getProperty(WmServer.URL_PROPERTY)
                + "&ssk=" + ssk + "&app=phone.yj_ketang&exerciseId=801", url);
        // What the page asks the server for with that session: the exercise.
        assertTrue(get("dsapi/exam/detailTopic&exerciseId=801", exercise).contains("“凉爽”的“爽”读音是"));
    }

    @Test
    public void bookManagementListsTheUsersTextbooksAndDeletesOne() throws Exception {
        Activity books = WmLogin.openBookManagement();
        assertEquals(ManageBookActivity.class, books.getClass());
        ListView rows = (ListView) books.findViewById(R.id.lv_books);
        // The seed gives the user two textbooks.
        assertTrue(Screens.waitFor(() -> rows.getCount() == 2, 10000));
        assertTrue(WmLogin.shown(books).containsAll(java.util.Arrays.asList("语文三年级上册", "人教版", "数学三年级上册")));

        // A textbook added for the user (user/setTextbook) is listed, and deleted from the list.
        assertTrue(get("dsapi/user/setTextbook&bookId=3", books).contains("\"status\":0"));
        // Book management is opened again so its list is loaded after the server change.
        Activity again = WmLogin.openBookManagement();
        ListView rows2 = (ListView) again.findViewById(R.id.lv_books);
        assertTrue(Screens.waitFor(() -> rows2.getCount() == 3, 10000));
        WmLogin.layOut(again);
        View english = null;
        for (int i = 0; i < rows2.getChildCount(); i++) {
            // Rows are matched by their shown name, so the list is laid out first; english stays
            // null, and the click below throws, if no row matches.
            if ("英语三年级上册".equals(((TextView) rows2.getChildAt(i).findViewById(R.id.tv_book_name)).getText().toString())) {
                english = rows2.getChildAt(i);
            }
        }
        english.findViewById(R.id.tv_delete).performClick();
        // The confirm dialog's positive button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(Screens.waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Once the success toast shows, the list has already dropped the deleted row.
        assertEquals(2, rows2.getCount());
        assertFalse(get("dsapi/user/getTextbook", again).contains("英语三年级上册"));
    }

    /** What the WM server answers the route, asked with the app's session as the app asks it. */
    private static String get(String route, Activity activity) throws Exception {
        // The session key is read from the JSON the app stored after its WM login.
        String ssk = new com.google.gson.JsonParser().parse(PreferencesService.getSetting_Str(activity, "KEY_LOGIN_PARENT_FACILITY", ""))
                .getAsJsonObject().get("ssk").getAsString();
        // The route goes in the r parameter, with the app name and session key the app sends.
        URL url = new URL(System.getProperty(WmServer.URL_PROPERTY) + "/index.php?r=" + route + "&app=phone.yj_ketang&ssk=" + ssk);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // The answer's body is read whole and decoded as UTF-8.
        return new String(ServerBase.readAll(c.getInputStream()), StandardCharsets.UTF_8);
    }
}
