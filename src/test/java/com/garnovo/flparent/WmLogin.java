package com.garnovo.flparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnovo.flparent.activity.MainActivity;
import com.garnovo.flparent.activity.OldStartTest;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The WM screens as a user reaches them: the seeded parent p1 (13900000001, child 张小明) logs in on
 * the login screen through the school server; a study menu item (GetAppModel) or the personal
 * center's book management, tapped, logs in to the WM server (WMLoginHelper: the student's WM
 * information from GetGraduationAndUrl, machine login, user login, related user) and opens its screen.
 */
public final class WmLogin {

    private WmLogin() {
    }

    /** p1 logged in: the main screen. */
    public static TabActivity logIn() throws Exception {
        // This is the seeded password of p1.
        Activity main = OldStartTest.logIn("13900000001", "123456");
        assertEquals(MainActivity.class, main.getClass());
        return (TabActivity) main;
    }

    /** The main screen's tab of that radio button, started as the tab holds it (Robolectric's TabHost doesn't start it). */
    public static Activity tab(TabActivity main, int button) throws Exception {
        // Clicking the radio button switches the TabHost's current tab.
        main.findViewById(button).performClick();
        // The shadow of the current tab spec holds the intent the real TabHost would start.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(main.getTabHost())).getCurrentTabSpec());
        return Screens.start(spec.getContentAsIntent());
    }

    /** The study tab with the server's menu shown. */
    public static Activity studyTab(TabActivity main) throws Exception {
        Activity study = tab(main, R.id.radio_button1);
        RecyclerView grid = (RecyclerView) study.findViewById(R.id.home_fl_rv);
        // More than two items is taken as the server's menu having arrived.
        assertTrue(Screens.waitFor(() -> grid.getAdapter().getItemCount() > 2, 10000));
        // The grid must be laid out before tapItem runs, since it looks only at child views that
        // are attached.
        layOut(study);
        return study;
    }

    /** Taps the study menu's item of that name. */
    public static void tapItem(Activity study, String name) {
        RecyclerView grid = (RecyclerView) study.findViewById(R.id.home_fl_rv);
        // Only rows made by the layout are searched. An item laid out below 1920 px is not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // The row itself must carry the listener; a matching text inside a row without one is
            // passed over.
            if (item.hasOnClickListeners() && Screens.texts(item).contains(name)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + name + " in " + Screens.texts(grid));
    }

    /** p1 logs in and taps the study menu's item of that name (作业, 学习资源, 错题本); the screen it opens. */
    public static Activity openFromStudy(String name) throws Exception {
        Activity study = studyTab(logIn());
        tapItem(study, name);
        Activity opened = Screens.next(study, 10000);
        assertNotNull("nothing opened from the study menu", opened);
        return opened;
    }

    /** p1 logs in and taps book management in the personal center; the screen it opens. */
    public static Activity openBookManagement() throws Exception {
        Activity center = tab(logIn(), R.id.radio_button4);
        center.findViewById(R.id.ll_book_manage).performClick();
        Activity opened = Screens.next(center, 10000);
        assertNotNull("book management opened nothing", opened);
        return opened;
    }

    /** The text of each shown view of the screen, laid out at phone size. */
    public static java.util.List<String> shown(Activity activity) {
        layOut(activity);
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /** Lays the screen out at phone size, so lists make their rows. */
    public static void layOut(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Both dimensions are EXACTLY, so the result does not depend on content size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
