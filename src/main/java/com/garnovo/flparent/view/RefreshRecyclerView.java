/*
 * Wraps a RecyclerView in a pull-to-refresh frame from the cube ptr library. It adds a header and
 * a footer built from one shared layout, each with an arrow image that rotates as the user drags,
 * and an empty-state view laid over the list. Drag events reach the PtrUIHandler, which updates
 * the labels and turns the image through a Matrix until refresh starts. The PtrDefaultHandler2
 * then starts an endless spin and forwards to the registered PtrRefreshListener. The caller must
 * later call refreshComplete or refreshComplete2, which stop the spin and reset the matrices;
 * refreshComplete2 also shows or hides the empty-state view from the adapter's item count.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.utils.adapter.SetRecyclerViewAdapter;
import com.garnovo.flparent.view.listener.PtrRefreshListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshRecyclerView extends FrameLayout implements View.OnClickListener {

    /**
     * Time in milliseconds for one animation cycle; with the 0 to 720 degree rotation below, that
     * is two full turns every 1.2 seconds.
     */
    static final int ROTATION_ANIMATION_DURATION = 1200;


    private PtrClassicFrameLayout ptrLayout;
    private View header, footer, noData;
    private TextView headerText, footerText, noDataRefresh, no_data_text;
    private ImageView headerImage, footerImage, noDataIcon;
    private RecyclerView listView;

    private Context context;
    /**
     * True from onUIRefreshBegin until onUIRefreshComplete, and cleared on prepare. While it is
     * set, drag position changes neither alter labels nor rotate images, so the spin animation is
     * left alone.
     */
    private boolean isLoading = false;
    /**
     * One animation shared by the header and footer images; the PtrDefaultHandler2 callbacks start
     * it and onUIRefreshComplete clears it from both.
     */
    private Animation mRotateAnimation ;
    /**
     * Drag rotation for the header image; it only takes effect because initAnimation switches the
     * image to ScaleType.MATRIX.
     */
    private Matrix mHeaderImageMatrix;
    private Matrix mFootermageMatrix;
    private SetRecyclerViewAdapter adapter;
    private PtrRefreshListener onPtrRefreshListener;

    public RefreshRecyclerView(Context context) {
        super(context);
        // Each constructor must run init before initAnimation, because initAnimation uses
        // headerImage and footerImage, which initPtrLayout creates.
        init(context);
        initAnimation();
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAnimation();
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        initAnimation();
    }

    private void initAnimation() {
        headerImage.setScaleType(ImageView.ScaleType.MATRIX);
        mHeaderImageMatrix = new Matrix();
        headerImage.setImageMatrix(mHeaderImageMatrix);

        footerImage.setScaleType(ImageView.ScaleType.MATRIX);
        mFootermageMatrix = new Matrix();
        footerImage.setImageMatrix(mFootermageMatrix);

        // Pivots at half the view's own width and height so the icon spins in place; the linear
        // interpolator with INFINITE repeats and RESTART gives a constant spin until
        // clearAnimation is called.
        mRotateAnimation = new RotateAnimation(0, +720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    private void init(Context context) {
        this.context = context;
        initPtrLayout();
        initNoData(context);
        // The list frame is added before noData, so when the empty-state view is visible it draws
        // on top of the list.
        addView(ptrLayout);
        addView(noData);
    }

    private void initNoData(Context context) {
        noData = View.inflate(context, R.layout.ptr_refresh_no_data, null);
        noDataRefresh = (TextView) noData.findViewById(R.id.ptr_resresh_no_data_tv_text_btn);
        noDataIcon = (ImageView) noData.findViewById(R.id.ptr_resresh_no_data_iv);
        no_data_text = (TextView) noData.findViewById(R.id.ptr_resresh_no_data_tv_text_one);
        noDataRefresh.setOnClickListener(this);
    }

    private void initPtrLayout() {
        ptrLayout = (PtrClassicFrameLayout) View.inflate(context, R.layout.ptr_refresh_content_ex, null);
        // Header and footer inflate the same layout separately, so each has its own image and text
        // views, found below under the same ids.
        header = (LinearLayout) View.inflate(context, R.layout.ptr_refresh_header_footer, null);
        footer = (LinearLayout) View.inflate(context, R.layout.ptr_refresh_header_footer, null);

        headerImage = (ImageView) header.findViewById(R.id.ptr_refresh_header_footer_image);
        headerText = (TextView) header.findViewById(R.id.ptr_refresh_header_footer_text);

        footerImage = (ImageView) footer.findViewById(R.id.ptr_refresh_header_footer_image);
        footerText = (TextView) footer.findViewById(R.id.ptr_refresh_header_footer_text);

        listView = (RecyclerView) ptrLayout.findViewById(R.id.ptr_refresh_content_listView);
        listView.setFocusableInTouchMode(false);

        initHeader();

        ptrLayout.setHeaderView(header);
        ptrLayout.setFooterView(footer);

        // The library divides finger travel by this resistance; the 1.1 ratio puts the refresh
        // trigger at 1.1 times the header height; with pull-to-refresh off, refresh fires on
        // release rather than on reaching the offset.
        ptrLayout.setResistance(1.7f);
        ptrLayout.setRatioOfHeaderHeightToRefresh(1.1f);
        ptrLayout.setDurationToClose(200);
        ptrLayout.setDurationToCloseHeader(1000);
        ptrLayout.setPullToRefresh(false);
        ptrLayout.setKeepHeaderWhenRefresh(true);
        // Starts with only the pull-down header active; setMode can switch on the footer for
        // load-more.
        ptrLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        ptrLayout.setLoadingMinTime(1000);


        ptrLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {

                // Moves the footer so its bottom sits exactly one footer height below the list's
                // bottom. Example: footer bottom 1100, list bottom 1000 and height 80 give an
                // offset of 20, which shifts the footer up to a bottom of 1080.
                int offset = footer.getBottom() - listView.getBottom() - footer.getHeight();
                if (offset != 0) {
                    footer.layout(footer.getLeft(), footer.getTop() - offset, footer.getRight(), footer.getBottom() - offset);
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                // Restores the pull labels on both sides before each new gesture.
                isLoading = false;
                headerText.setText(R.string.pull_to_refresh_pull_label);
                footerText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                isLoading = true;
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader) {
                // Stops both spins whichever side refreshed, and resets both matrices to identity
                // so the icons return upright.
                isLoading = false;
                headerImage.clearAnimation();
                if (null != mHeaderImageMatrix) {
                    mHeaderImageMatrix.reset();
                    headerImage.setImageMatrix(mHeaderImageMatrix);
                }
                footerImage.clearAnimation();
                if (null != mFootermageMatrix) {
                    mFootermageMatrix.reset();
                    footerImage.setImageMatrix(mFootermageMatrix);
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (!isLoading) {
                    // Below the refresh offset the label asks the user to keep pulling; above it,
                    // and only while the finger is down, it asks them to release. At exactly the
                    // offset neither branch runs, so the label stays as it was.
                    int mOffsetToRefresh = frame.getOffsetToRefresh();
                    int currentPos = ptrIndicator.getCurrentPosY();
                    if (currentPos < mOffsetToRefresh) {
                        // status 2: pull in preparation
                        if (status == 2) {
                            if (ptrIndicator.isHeader()) {
                                headerText.setText(R.string.pull_to_refresh_pull_label);
                            } else {
                                footerText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
                            }
                        }
                    } else if (currentPos > mOffsetToRefresh && isUnderTouch) {
                        if (status == 2) {
                            if (ptrIndicator.isHeader()) {
                                headerText.setText(R.string.pull_to_refresh_release_label);
                            } else {
                                footerText.setText(R.string.pull_to_refresh_from_bottom_release_label);
                            }
                        }
                    }
                    // Rotation grows linearly with the pull and keeps growing past the offset:
                    // with an offset of 200 and a position of 100 the angle is 45 degrees, and at
                    // 200 it is 90.
                    float angle = currentPos / (float) mOffsetToRefresh * 90;
                    if (ptrIndicator.isHeader()) {
                        Drawable drawable = headerImage.getDrawable();
                        if (null != drawable) {
                            // The pivot is the drawable's intrinsic center because the image
                            // matrix works in drawable coordinates. With no drawable, the matrix
                            // keeps its last rotation but is still reapplied.
                            mHeaderImageMatrix.setRotate(angle, drawable.getIntrinsicWidth() / 2f,
                                    drawable.getIntrinsicHeight() / 2f);
                        }
                        headerImage.setImageMatrix(mHeaderImageMatrix);
                    } else {
                        Drawable drawable = footerImage.getDrawable();
                        if (null != drawable) {
                            mFootermageMatrix.setRotate(angle, drawable.getIntrinsicWidth() / 2f,
                                    drawable.getIntrinsicHeight() / 2f);
                        }
                        footerImage.setImageMatrix(mFootermageMatrix);
                    }
                }
            }
        });

        // handler has a field initializer, which Java runs after the superclass constructor and
        // before init, so it is already assigned here.
        ptrLayout.setPtrHandler(handler);
    }

    private void initHeader() {

    }

    /**
     * The adapter reference is kept so checkData can read its item count.
     */
    public void setAdapter(SetRecyclerViewAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setOnPtrRefreshListener(PtrRefreshListener onPtrRefreshListener) {
        this.onPtrRefreshListener = onPtrRefreshListener;
    }

    public RecyclerView getRecyclerView() {
        return listView;
    }

    public void refreshComplete2() {
        // Completion is posted and runs later, but checkData runs at once, against the adapter's
        // current count.
        refreshComplete();
        checkData();
    }

    public void checkData() {
        // A null adapter counts as empty, so the empty-state view shows until an adapter with
        // items is set.
        if (adapter != null && adapter.getItemCount() > 0) {
            noData.setVisibility(GONE);
        } else {
            noData.setVisibility(VISIBLE);
        }
    }

    public void refreshComplete() {
        // Posting puts the completion on the UI thread through the frame's message queue, so this
        // can be called from any thread.
        ptrLayout.post(completeRunnable);
    }

    public void autoRefreshOfAnimation() {
        listView.post(refreshRunnable);
    }

    private Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            ptrLayout.refreshComplete();
            // Also drops any further queued copies of this runnable, so several refreshComplete
            // calls made before it ran collapse into one.
            ptrLayout.removeCallbacks(this);
        }
    };
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ptrLayout.autoRefresh();
            // Unlike the post, which went to listView, the removal targets ptrLayout.
            ptrLayout.removeCallbacks(this);
        }
    };

    public void setMode(PtrFrameLayout.Mode mode) {
        ptrLayout.setMode(mode);
    }

    public void disableWhenHorizontalMove(boolean disable) {
        ptrLayout.disableWhenHorizontalMove(disable);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratioOfHeaderHeightToRefresh) {
        ptrLayout.setRatioOfHeaderHeightToRefresh(ratioOfHeaderHeightToRefresh);
    }

    public void setDurationToCloseHeader(int duration) {
        ptrLayout.setDurationToCloseHeader(duration);
    }

    public PtrClassicFrameLayout getPtrLayout() {
        return ptrLayout;
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty-state refresh text calls the handler directly. That sets the
        // refreshing label, spins the header image and notifies the listener, but does not pull
        // the frame's header down or put the frame into its refreshing state.
        handler.onRefreshBegin(ptrLayout);
    }

    public View getHeader() {
        return header;
    }

    /**
     * Takes a drawable resource id for the empty-state image.
     */
    public void setNoDataIcon(int id) {
        noDataIcon.setImageResource(id);
    }

    public void setNoDataText(String text) {
        no_data_text.setText(text);
    }

    /**
     * Both callbacks set their side's refreshing label and start the shared spin before forwarding
     * to the listener; with no listener set, only the UI changes.
     */
    private PtrDefaultHandler2 handler = new PtrDefaultHandler2() {
        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            footerText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
            footerImage.startAnimation(mRotateAnimation);
            if (onPtrRefreshListener != null){
                onPtrRefreshListener.onLoadMoreBegin(frame);
            }
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            headerText.setText(R.string.pull_to_refresh_refreshing_label);
            headerImage.startAnimation(mRotateAnimation);
            if (onPtrRefreshListener != null){
                onPtrRefreshListener.onRefreshBegin(frame);
            }
        }
    };

}
