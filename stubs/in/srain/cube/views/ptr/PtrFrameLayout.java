/*
 * Stand-in for PtrFrameLayout of in.srain.cube:ptr-load-more (Ultra Pull To Refresh with load
 * more; not served here, and the served ultra-ptr has neither Mode nor load-more). Own code, written
 * from its callers: a ViewGroup holding one content child (the layout's child), with the header set
 * by setHeaderView above it and the footer set by setFooterView below it. Pulled down while the
 * handler's checkCanDoRefresh allows (mode REFRESH or BOTH), or up while checkCanDoLoadMore allows
 * (mode BOTH), the content follows the finger divided by the resistance; let go at or past
 * getOffsetToRefresh(), the header (footer) stays in view and the handler's onRefreshBegin
 * (onLoadMoreBegin) is called, until refreshComplete(). The PtrUIHandlers are told every step.
 */
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrFrameLayout extends ViewGroup {

    public enum Mode {
        NONE, REFRESH, BOTH
    }

    // The status handed to PtrUIHandler.onUIPositionChange: 2 is "pulling, not yet loading".
    private static final byte PTR_STATUS_INIT = 1;
    private static final byte PTR_STATUS_PREPARE = 2;
    private static final byte PTR_STATUS_LOADING = 3;
    private static final byte PTR_STATUS_COMPLETE = 4;

    private final PtrIndicator indicator = new PtrIndicator();
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final int touchSlop;
    private View content;
    private View headerView;
    private View footerView;
    private PtrHandler ptrHandler;

    private Mode mode = Mode.REFRESH;
    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private int loadingMinTime = 500;
    private boolean disableWhenHorizontalMove;

    private byte status = PTR_STATUS_INIT;
    private long loadingStartTime;
    private boolean pulling;
    private float downX, downY, lastY, pullPos;
    private ValueAnimator animator;
    private final Runnable completeRunnable = this::completeLoading;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header);
    }

    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        addView(footer);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    /** true: loading starts as soon as the pull reaches the offset; false: when it is let go. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        this.keepHeaderWhenRefresh = keep;
    }

    /** refreshComplete() takes effect no sooner than this many ms after loading began. */
    public void setLoadingMinTime(int time) {
        this.loadingMinTime = time;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        this.disableWhenHorizontalMove = disable;
    }

    /** The pull distance that starts loading: the height of the header (or footer) times the ratio. */
    public int getOffsetToRefresh() {
        View view = indicator.isHeader() ? headerView : footerView;
        return view == null ? 0 : (int) (view.getMeasuredHeight() * ratioOfHeaderHeightToRefresh);
    }

    /** Starts a header refresh without a gesture. */
    public void autoRefresh() {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        indicator.setIsHeader(true);
        prepare();
        startLoading();
        // Slides open to the loading position over durationToClose ms; the library's autoRefresh
        // scrolls to getOffsetToRefresh() over durationToCloseHeader.
        animateTo(loadingPos(), durationToClose);
    }

    /** Ends the refresh or the load-more in progress and closes the header (footer). */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        removeCallbacks(completeRunnable);
        long wait = loadingMinTime - (SystemClock.uptimeMillis() - loadingStartTime);
        if (wait > 0) {
            postDelayed(completeRunnable, wait);
        } else {
            completeLoading();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /** The content moves by the pull; the header sits on its top edge, the footer on its bottom. */
    private void layoutChildren() {
        int left = getPaddingLeft();
        int pos = indicator.getCurrentPosY();
        int contentTop = getPaddingTop() + (indicator.isHeader() ? pos : -pos);
        int contentBottom = contentTop;
        if (content != null) {
            contentBottom = contentTop + content.getMeasuredHeight();
            content.layout(left, contentTop, left + content.getMeasuredWidth(), contentBottom);
        }
        if (headerView != null) {
            headerView.layout(left, contentTop - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), contentTop);
        }
        if (footerView != null) {
            footerView.layout(left, contentBottom, left + footerView.getMeasuredWidth(),
                    contentBottom + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = startPull(ev);
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = startPull(ev);
                    break;
                }
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                pullPos = Math.max(0, pullPos + (indicator.isHeader() ? dy : -dy) / resistance);
                moveTo((int) pullPos, true);
                if (pullToRefresh && status == PTR_STATUS_PREPARE
                        && indicator.getCurrentPosY() >= getOffsetToRefresh()) {
                    startLoading();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastY = downY;
        pulling = false;
    }

    /** A pull starts on a vertical move past the touch slop, in a direction the mode and handler allow. */
    private boolean startPull(MotionEvent ev) {
        if (status != PTR_STATUS_INIT || content == null || ptrHandler == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || (disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy))) {
            return false;
        }
        boolean down = dy > 0;
        boolean allowed = down
                ? mode != Mode.NONE && ptrHandler.checkCanDoRefresh(this, content, headerView)
                : mode == Mode.BOTH && ptrHandler.checkCanDoLoadMore(this, content, footerView);
        if (!allowed) {
            return false;
        }
        indicator.setIsHeader(down);
        lastY = ev.getY();
        pullPos = 0;
        prepare();
        return true;
    }

    private void release() {
        if (status == PTR_STATUS_PREPARE && indicator.getCurrentPosY() >= getOffsetToRefresh()) {
            startLoading();
        }
        animateTo(status == PTR_STATUS_LOADING ? loadingPos() : 0, durationToClose);
    }

    private int loadingPos() {
        View view = indicator.isHeader() ? headerView : footerView;
        return keepHeaderWhenRefresh && view != null ? view.getMeasuredHeight() : 0;
    }

    private void prepare() {
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
    }

    private void startLoading() {
        status = PTR_STATUS_LOADING;
        loadingStartTime = SystemClock.uptimeMillis();
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (indicator.isHeader()) {
            ptrHandler.onRefreshBegin(this);
        } else {
            ptrHandler.onLoadMoreBegin(this);
        }
    }

    private void completeLoading() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIRefreshComplete(this, indicator.isHeader());
        }
        animateTo(0, durationToCloseHeader);
    }

    private void moveTo(int pos, boolean isUnderTouch) {
        if (pos == indicator.getCurrentPosY()) {
            return;
        }
        indicator.setCurrentPosY(pos);
        layoutChildren();
        invalidate();
        for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
            handler.onUIPositionChange(this, isUnderTouch, status, indicator);
        }
    }

    private void animateTo(final int target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        int from = indicator.getCurrentPosY();
        if (from == target) {
            arrived(target);
            return;
        }
        animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    arrived(target);
                }
            }
        });
        animator.start();
    }

    /** Back at the start after a pull that did not load, or after loading: ready for the next pull. */
    private void arrived(int pos) {
        if (pos == 0 && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE)) {
            status = PTR_STATUS_INIT;
            for (PtrUIHandler handler : new ArrayList<>(uiHandlers)) {
                handler.onUIReset(this);
            }
        }
    }
}
