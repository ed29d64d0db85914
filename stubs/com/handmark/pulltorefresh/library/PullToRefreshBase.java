/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark, not served here): a vertical
 * LinearLayout around the refreshable view. Dragging down while the view is at its top (or up while
 * it is at its end) shows a hint row; releasing after PULL_DISTANCE_DP starts the refresh and calls
 * the listener, and onRefreshComplete() hides the row again. No spring animation. A layout may set
 * the mode with ptrMode (res/values/attrs.xml).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Unlike the library's Mode, there is no PULL_FROM_END or MANUAL_REFRESH_ONLY, so a pull from
     * the end needs BOTH.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 64;

    /** Hint rows shown while pulling from the start or the end; the subclass places them. */
    protected final TextView headerHint;
    protected final TextView footerHint;
    private final T refreshableView;
    private final int touchSlop;
    private final float pullDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    private TextView pullingHint;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        headerHint = createHint(context);
        footerHint = createHint(context);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("ptrMode".equals(attrs.getAttributeName(i))) {
                // The integer is used as an index into Mode.values(), so 0, 1 and 2 give DISABLED,
                // PULL_FROM_START and BOTH; the library instead maps 1, 2 and 3 to
                // pull-from-start, pull-from-end and both.
                mode = Mode.values()[attrs.getAttributeIntValue(i, mode.ordinal())];
            }
        }
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Both listeners are kept, and callListener prefers the OnRefreshListener2, whereas the
     * library's setters clear the other listener, so only the one set last is called.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pullingHint = null;
        headerHint.setVisibility(GONE);
        footerHint.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullingHint = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && isReadyForPullStart()) {
                    pullingHint = headerHint;
                } else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
                    pullingHint = footerHint;
                }
                return pullingHint != null;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullingHint == null) {
            return super.onTouchEvent(ev);
        }
        boolean start = pullingHint == headerHint;
        boolean farEnough = Math.abs(ev.getY() - downY) >= pullDistance;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pullingHint.setText(farEnough ? "松开刷新" : start ? "下拉刷新" : "上拉加载更多");
                pullingHint.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
                if (farEnough) {
                    refreshing = true;
                    pullingHint.setText(start ? "正在刷新..." : "正在加载...");
                    callListener(start);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
        }
        return true;
    }

    private void callListener(boolean start) {
        if (onRefreshListener2 != null) {
            if (start) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private static TextView createHint(Context context) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(0, padding, 0, padding);
        hint.setVisibility(GONE);
        return hint;
    }
}
