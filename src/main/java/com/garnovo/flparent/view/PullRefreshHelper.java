/*
 * Adds a hidden header and a load-more footer to a ListView and runs the pull-to-refresh states
 * DONE, PULL, RELEASE, REFRESHING. The owning list forwards touches to onTouchEvent, which reveals
 * the header by changing its top padding. Releasing beyond the header height calls
 * Callback.onRefresh, and refreshComplete hides the header again. When scrolling stops with the
 * last row visible, Callback.onLoadMore is called, and loadMoreComplete clears the loading flag.
 * The helper is also the list's scroll listener.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnovo.flparent.R;

/**
 * RefreshListView 和 CustomExpandableListView 共用的下拉刷新头和加载更多脚:
 * 列表在顶部时下拉露出头部, 拉过头部高度松手开始刷新; 滑到底部时自动加载更多。
 */
class PullRefreshHelper implements AbsListView.OnScrollListener {

    /**
     * Implemented by the owning list, which passes each call on to its own listeners.
     */
    interface Callback {
        void onRefresh();

        void onLoadMore();

        boolean hasLoadMoreListener();
    }

    /**
     * DONE means the header is hidden; PULL means it is partly shown below the threshold; RELEASE
     * means letting go will refresh; REFRESHING means waiting for refreshComplete.
     */
    private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private final ListView listView;
    private final Callback callback;
    private final LinearLayout header;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private final LinearLayout footerContent;
    private final TextView footerText;
    private final ProgressBar footerProgress;
    /**
     * The header's natural height, measured once; a top padding of -headerHeight hides it
     * completely.
     */
    private final int headerHeight;
    private int state = DONE;
    private boolean loadingMore;
    /**
     * The caller's switch for the footer, which shows only when this is true and the callback
     * reports a load-more listener.
     */
    private boolean footerShown = true;
    /**
     * True while a drag began at, or has reached, the list's top, so its moves count as pulling.
     */
    private boolean tracking;
    /**
     * The touch Y where tracking began; the pull distance is measured from it.
     */
    private float startY;

    PullRefreshHelper(ListView listView, Callback callback) {
        this.listView = listView;
        this.callback = callback;
        Context context = listView.getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        headerText.setPadding(padding, padding, padding, padding);
        header.addView(headerProgress);
        header.addView(headerText);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        headerProgress.setVisibility(View.GONE);
        // Measured with UNSPECIFIED specs before it is attached, so headerHeight is its
        // wrap-content height, including the text's padding.
        header.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        // A negative top padding equal to the full height pushes the content out of view, so the
        // header takes no visible space.
        header.setPadding(0, -headerHeight, 0, 0);

        LinearLayout footer = new LinearLayout(context);
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        footerText.setPadding(padding, padding, padding, padding);
        footerContent.addView(footerProgress);
        footerContent.addView(footerText);
        footer.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        footerText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
        footerProgress.setVisibility(View.GONE);

        // Added as non-selectable, so the header and footer do not act as clickable rows.
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer, null, false);
        // A list keeps a single scroll listener, so setting another on the list later replaces
        // this helper and load-more no longer fires.
        listView.setOnScrollListener(this);
        updateFooter();
    }

    /**
     * 是否显示底部加载更多
     */
    void showFooter(boolean show) {
        footerShown = show;
        updateFooter();
    }

    void updateFooter() {
        // Hiding the inner content with GONE collapses the footer while the footer view stays in
        // the list.
        footerContent.setVisibility(footerShown && callback.hasLoadMoreListener() ? View.VISIBLE : View.GONE);
    }

    void refreshComplete() {
        state = DONE;
        headerProgress.setVisibility(View.GONE);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        // Hiding the header and returning to DONE lets the next pull start.
        header.setPadding(0, -headerHeight, 0, 0);
    }

    void loadMoreComplete() {
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
    }

    /**
     * @return true 时事件已用于下拉, 列表不再处理
     */
    boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, touches go straight to the list and a second pull cannot start.
        if (state == REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = isAtTop();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Picks up a drag that began lower in the list and scrolled up to the top,
                // measuring from the point where the top was reached.
                if (!tracking && isAtTop()) {
                    tracking = true;
                    startY = ev.getY();
                }
                if (tracking) {
                    // 手指移动距离的一半作为头部露出的高度
                    float pulled = (ev.getY() - startY) / 2f;
                    if (pulled > 0) {
                        // Example: with headerHeight 60, a finger move of 80 px gives pulled 40
                        // and padding -20, so 40 px of header show in state PULL. A move of 120 px
                        // gives pulled 60, which reaches RELEASE.
                        header.setPadding(0, (int) (pulled - headerHeight), 0, 0);
                        if (pulled >= headerHeight) {
                            state = RELEASE;
                            headerText.setText(R.string.pull_to_refresh_release_label);
                        } else {
                            state = PULL;
                            headerText.setText(R.string.pull_to_refresh_pull_label);
                        }
                        // Keeps the list pinned at its top while the header grows.
                        listView.setSelection(0);
                        // Consuming the move stops the list from scrolling with the finger.
                        return true;
                    } else if (state != DONE) {
                        // Dragging back above the start point hides the header and cancels the
                        // pending state.
                        state = DONE;
                        header.setPadding(0, -headerHeight, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                // Only a release beyond the threshold starts a refresh; the header then stays
                // fully shown, with padding 0, until refreshComplete.
                if (state == RELEASE) {
                    state = REFRESHING;
                    header.setPadding(0, 0, 0, 0);
                    headerProgress.setVisibility(View.VISIBLE);
                    headerText.setText(R.string.pull_to_refresh_refreshing_label);
                    callback.onRefresh();
                } else if (state == PULL) {
                    // A short pull snaps the header back without refreshing.
                    refreshComplete();
                }
                break;
        }
        return false;
    }

    private boolean isAtTop() {
        // At the top means position 0, the header, is the first visible row and has not scrolled
        // above the list's top padding; an empty list counts as at the top.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once per cycle, because loadingMore stays true until loadMoreComplete, and never
        // during a refresh. getCount includes the header and footer rows, so the check is met when
        // the footer is the last visible row.
        if (scrollState == SCROLL_STATE_IDLE && !loadingMore && state != REFRESHING
                && footerShown && callback.hasLoadMoreListener()
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            loadingMore = true;
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
            callback.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
