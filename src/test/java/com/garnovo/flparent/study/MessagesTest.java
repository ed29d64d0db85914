/*
 * Robolectric tests that build the message screens, wait for their lists to fill, and then read,
 * tap and delete rows. Every test first sets up a parent, either by storing a student or by
 * logging in, and then builds the activity with setup(). It polls the adapter's row count before
 * reading any row view. The private helpers go from the notice activity to its MessageOAFragment,
 * then to the ListView inside the pull-to-refresh view, and then to the adapter that holds only
 * the fragment's rows. Reads and deletes are checked again on a newly built activity, so each
 * check depends on state kept outside the first activity's adapter.
 */
package com.garnovo.flparent.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.garnovo.flparent.R;
import com.garnovo.flparent.AppTest;
import com.garnovo.flparent.Screens;
import com.garnovo.flparent.activity.OldStartTest;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.personal_center.activity.SystemMessageActivity;
import com.garnovo.flparent.study.activity.Franmet.MessageOAFragment;
import com.garnovo.flparent.study.activity.MessageDetailActivity;
import com.garnovo.flparent.study.activity.NotificationActivity;
import com.garnovo.flparent.utils.PreferencesService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** System messages and the message centre's OA messages: list, detail, read, delete, through the school server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTest {

    @Test
    public void systemMessagesAreTheParentsOwn() throws Exception {
        Screens.storeStudent("s1", "p1", "张小明", 301);
        Activity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.lv_messages);
        // The null check runs first, so getCount is never called while the list has no adapter
        // yet. The row count must be exactly 2, not at least 2.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        // Position 1 is the second row. This list is read through its own adapter with no header
        // to unwrap, unlike the OA list.
        assertEquals("系统将于周六凌晨维护两小时", text(list, 1, R.id.tv_message_content));
    }

    /** The OA list of the notice screen (the study menu's 通知公告): a message opened shows its text and is read; a deleted one is gone. */
    @Test
    public void anOaMessageOpensAsReadAndADeletedOneStaysGone() throws Exception {
        Screens.storeStudent("s2", "p1", "张小红", 102);
        ListView list = oaList(Robolectric.buildActivity(NotificationActivity.class).setup().get());
        // rows() counts only the fragment's items, so the pull-to-refresh header and footer do not
        // make the count 3.
        assertTrue(Screens.waitFor(() -> rows(list).getCount() == 1, 10000));
        View row = rows(list).getView(0, null, list);
        assertEquals("一年级绘本漂流", ((TextView) row.findViewById(R.id.item_oa_message_content_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_oa_point_tv).getVisibility());   // unread

        row.findViewById(R.id.item_oa_message_ll).performClick();
        // A one-element array lets the lambda keep the activity it finds across polls.
        Activity[] detail = new Activity[1];
        // Once an activity is found, the || short-circuits, so later polls do not call opened()
        // again.
        assertTrue(Screens.waitFor(() -> detail[0] != null || (detail[0] = opened()) != null, 10000));
        assertEquals(MessageDetailActivity.class, detail[0].getClass());
        assertEquals("一年级绘本漂流", ((TextView) detail[0].findViewById(R.id.detail_message_title_tv)).getText().toString());
        // trim() drops whitespace around the content, so only the body text is compared.
        assertEquals("请带一本绘本到校交换。", ((TextView) detail[0].findViewById(R.id.detail_content_tv)).getText().toString().trim());

        // A second NotificationActivity loads the list again, so the hidden unread mark here comes
        // from fresh data and not from the first adapter's memory.
        ListView again = oaList(Robolectric.buildActivity(NotificationActivity.class).setup().get());
        assertTrue(Screens.waitFor(() -> rows(again).getCount() == 1, 10000));
        View readRow = rows(again).getView(0, null, again);
        assertEquals(View.GONE, readRow.findViewById(R.id.item_oa_point_tv).getVisibility());   // the server holds it read
        readRow.findViewById(R.id.item_oa_message_delete_tv).performClick();
        // The wait is on the same adapter, so it checks that the row leaves the list on screen
        // without a reload.
        assertTrue(Screens.waitFor(() -> rows(again).getCount() == 0, 10000));

        // A third screen shows whether the delete lasts beyond the adapter that made it.
        ListView afterDelete = oaList(Robolectric.buildActivity(NotificationActivity.class).setup().get());
        // The condition is never true and the result is ignored, so the assertion below reads the
        // count once after this call instead of waiting for it.
        Screens.waitFor(() -> false, 1500);
        assertEquals(0, rows(afterDelete).getCount());
    }

    /** 批量选择 ticks a tapped row; a row deleted leaves the others shown, as the server keeps them. */
    @Test
    public void aBatchTickCountsItsRowAndOneDeletedLeavesTheOthers() throws Exception {
        // This test logs in with an account instead of storing a student, and the list then holds
        // three OA messages.
        OldStartTest.logIn("13900000001", "123456");   // 张小明's parent
        Activity notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = oaList(notices);
        assertTrue(Screens.waitFor(() -> rows(list).getCount() == 3, 10000));
        notices.findViewById(R.id.btn_function).performClick();   // 批量选择
        rows(list).getView(0, null, list).findViewById(R.id.item_oa_message_ll).performClick();
        // With one row ticked, the tab's heading text reads 已选1.
        assertEquals("已选1", ((TextView) oaTab(notices).findViewById(R.id.message_home_fragment_tv)).getText().toString());
        notices.findViewById(R.id.btn_function).performClick();   // 取消

        // The row to delete is picked by its content text, so the test does not depend on the
        // order the server returns. getView builds a new row view for that item, and the click
        // goes to that view's delete button.
        for (int i = 0; i < rows(list).getCount(); i++) {
            View row = rows(list).getView(i, null, list);
            if ("冬季防寒提示".equals(((TextView) row.findViewById(R.id.item_oa_message_content_tv)).getText().toString())) {
                row.findViewById(R.id.item_oa_message_delete_tv).performClick();
            }
        }
        assertTrue(Screens.waitFor(() -> rows(list).getCount() == 2, 10000));
        // The pause and second check make sure the count stays at 2 and does not fall further
        // after the delete.
        Screens.waitFor(() -> false, 500);
        assertEquals(2, rows(list).getCount());
        // A new screen checks that the other two messages are still on the server.
        ListView again = oaList(Robolectric.buildActivity(NotificationActivity.class).setup().get());
        assertTrue(Screens.waitFor(() -> rows(again).getCount() == 2, 10000));
    }

    /**
     * Any exception from Screens.opened() is rethrown as an unchecked IllegalStateException, so
     * callers such as the polling lambda need not declare it.
     */
    private static Activity opened() {
        try {
            return Screens.opened();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list of the notice screen's first tab (MessageOAFragment). */
    private static ListView oaList(Activity notices) {
        // getRefreshableView returns the ListView inside the pull-to-refresh view, and the OA rows
        // live there.
        return ((PullToRefreshListView) oaTab(notices).findViewById(R.id.fragment_message_prl)).getRefreshableView();
    }

    private static View oaTab(Activity notices) {
        // The first MessageOAFragment among the support fragments is taken. Its view must already
        // exist, which setup() on the activity gives.
        for (Fragment f : ((FragmentActivity) notices).getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageOAFragment) {
                assertNotNull(f.getView());
                return f.getView();
            }
        }
        // With no OA fragment the test fails here instead of failing later with a null view.
        throw new AssertionError("no OA tab");
    }

    /** The list's own rows (the pull-to-refresh list adds a header and a footer). */
    private static ListAdapter rows(ListView list) {
        // The cast expects the adapter to be a HeaderViewListAdapter. Any other adapter throws
        // ClassCastException.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(ListView list, int position, int id) {
        // The view is made fresh from the adapter at that position and read without being laid
        // out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
