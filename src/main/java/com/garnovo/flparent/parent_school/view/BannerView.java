/*
 * A looping, auto-advancing image banner made of a ViewPager and a centered "current/total"
 * counter. Callers pass a list of strings to setBannerData. The BannerViewListener creates each
 * page view, binds it and receives clicks. The adapter reports a large page count and maps each
 * page to a data index by modulo. The pager's setCurrentItem shifts real indexes into the middle
 * of that range. A Timer posts a message every three seconds to the Handler, which advances
 * showPosition. Window visibility and detaching stop the timer, and the timer is restarted when
 * the window becomes visible again.
 */
package com.garnovo.flparent.parent_school.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends FrameLayout {
    BannerViewPager bannerViewPager;
    BannerViewPagerAdapter bannerViewPagerAdapter;
    TextView textView;

    /**
     * Height as a fraction of width, applied in onMeasure; 0.37 gives a 1000px wide banner a
     * height of 370px.
     */
    private float ratio = 0.37f;

    /**
     * Real data index of the page shown; kept in sync by PictrueChangeListener and advanced by the
     * timer message.
     */
    private int showPosition = 0;
    private BannerViewListener bannerViewListener;
    Timer timer;
    TimerTask timerTask;


    /**
     * Runs on the thread that created the view; it receives the timer's messages so the page
     * changes on that thread rather than on the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Wraps from the last item back to 0; setCurrentItem then maps 0 to the first page
                // of the middle block.
                showPosition++;
                if (showPosition >= bannerViewPagerAdapter.getDataSize()) {
                    showPosition = 0;
                }
                bannerViewPager.setCurrentItem(showPosition);
            }
            super.handleMessage(msg);
        }
    };


    public BannerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {

        // Keeps up to two pages on each side of the current one alive.
        bannerViewPager = new BannerViewPager(getContext());
        bannerViewPager.setOffscreenPageLimit(2);
        addView(bannerViewPager, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Counter overlay drawn on top of the pager at the bottom center, added after the pager so
        // it sits above it.
        textView = new TextView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(lp);
        textView.setTextSize(15.0f);
        textView.setPadding(0, 0, 0, 10);
        textView.setTextColor(Color.parseColor("#ffffff"));

        addView(textView);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Height is derived from the width only; for example, a width of 1080 gives 399 after
        // truncation, while the parent's height mode is kept.
        int h = (int) (w * ratio);
        h = MeasureSpec.makeMeasureSpec(h, MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, h);
    }

    public void setBannerData(List<String> data) {
        // The counter is hidden for zero or one item, since there is nothing to page through.
        if (data.size() <= 1) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText("1/" + data.size());
        }
        // Each call creates a new adapter, so page views cached by the previous adapter are not
        // reused.
        bannerViewPagerAdapter = new BannerViewPagerAdapter(getContext(), data);
        bannerViewPager.setAdapter(bannerViewPagerAdapter);
        // The pager wraps this listener and forwards only onPageSelected with a real data index;
        // these empty methods do nothing.
        bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Moves to the first real item in the middle of the page range, so there is room to swipe
        // both ways.
        bannerViewPager.setCurrentItem(0);
        // Each data set restarts the three-second auto-advance.
        startTimer();
    }

    /**
     * Only stored; the new ratio takes effect on the next measure pass.
     */
    public void setRatio(float r) {
        ratio = r;
    }

    public void setBannerViewListener(BannerViewListener listener) {
        this.bannerViewListener = listener;
    }

    /**
     * Cancels any previous timer first, so at most one auto-advance timer runs from this view.
     */
    private void startTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first advance comes 3000 ms after the start, then one every 3000 ms.
        timer.schedule(timerTask, 3000, 3000);
    }

    /**
     * Clears both fields so a later startTimer creates a fresh Timer.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Set when the window is hidden, so showing it again restarts the timer only if it was stopped
     * for that reason.
     */
    private boolean isPasue = false;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Before any data is set there is no timer to pause or resume.
        if (bannerViewPagerAdapter != null) {
            if (visibility == VISIBLE) {
                if (isPasue) {
                    startTimer();
                }
                isPasue = false;
            } else {
                isPasue = true;
                stopTimer();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Timer thread's ticks once the view leaves the window.
        stopTimer();
    }

    /**
     * Supplies pages to the BannerViewPager, building page views through the listener and
     * recycling views that have no parent.
     */
    public class BannerViewPagerAdapter extends PagerAdapter {
        /**
         * The context is held softly, so getContext can return null once it has been reclaimed.
         */
        private SoftReference<Context> mContext = null;
        private List<String> mShowData;
        /**
         * Every view created so far; views are reused for any position, so their content must be
         * set again in holderView.
         */
        private ArrayList<View> mShowImages;
        /**
         * Last data index bound to each page view, read when that view is clicked.
         */
        private HashMap<View, Integer> mClickHashMap;

        public BannerViewPagerAdapter(Context context, List<String> data) {

            this.setContext(context);
            mShowData = data;
            mShowImages = new ArrayList<View>();
            mClickHashMap = new HashMap<View, Integer>();
        }

        public void setContext(Context context) {
            mContext = new SoftReference<Context>(context);
        }

        public Context getContext() {
            return mContext == null ? null : mContext.get();
        }

        public void onDestroy() {


        }

        @Override
        public int getCount() {
            // The large fixed count lets the user swipe in either direction for a long time. Real
            // items repeat by position modulo the data size. An empty list has no pages.
            return mShowData.size() == 0 ? 0 : 10000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Page position to data index by modulo; with 3 items, page 4999 maps to index 1.
            int i = mShowData.size() == 0 ? -1 : position % mShowData.size();
            if (i < 0) {
                i = i + mShowData.size();
            }

            // May return a recycled view that still shows an older item; holderView below rebinds
            // it to index i.
            final View view = this.getCacheImageView(i);
            // Overwrites the entry for a reused view so clicks report its current item.
            mClickHashMap.put(view, i);
            view.setOnClickListener(clickListener);
            ViewParent vp = view.getParent();


            // Detaches the view from any previous parent, since a view can have only one parent.
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }

            if (bannerViewListener != null) {
                bannerViewListener.holderView(view, i, mShowData.get(i));
            }

            container.addView(view);
            return view;
        }

        /**
         * Shared by all pages; looks up the clicked view's data index and reports it only if it is
         * still within the data.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerViewListener != null) {
                    int p = mClickHashMap.get(v);
                    if (p >= 0 && p < mShowData.size()) {
                        bannerViewListener.onItemClick(v, p);
                    }
                }
            }
        };

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public int getDataSize() {
            return mShowData.size();
        }

        /**
         * Returns the first cached view that is not attached to a parent. Only when every cached
         * view is in use does it ask the listener for a new one and cache it, so the pool grows to
         * about the number of live pages.
         */
        public View getCacheImageView(int position) {
            View iv = null;
            boolean find = false;
            for (int i = 0; i < mShowImages.size(); i++) {
                if (mShowImages.get(i).getParent() == null) {
                    iv = mShowImages.get(i);
                    find = true;
                    break;
                }
            }
            if (!find) {
                if (bannerViewListener != null) {
                    iv = bannerViewListener.getView(position, mShowData.get(position));
                }
                if (iv != null) {
                    mShowImages.add(iv);
                }

            }
            return iv;
        }

    }

    /**
     * ViewPager that takes real data indexes in setCurrentItem, blocks swipes when there is at
     * most one item, and maps selected pages back to data indexes for the counter.
     */
    public class BannerViewPager extends ViewPager {

        /**
         * mPageChangeListener is the caller's listener; needLoad and mindex hold an index
         * requested before an adapter was set.
         */
        private OnPageChangeListener mPageChangeListener;
        private boolean needLoad = false;
        private int mindex = 0;
        private boolean isIntercept = false;

        public BannerViewPager(Context context) {
            super(context);
        }

        public BannerViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Any exception from the base interception is swallowed and the event is not
            // intercepted.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // With zero or one item, DOWN sets isIntercept, MOVE events are consumed here without
            // reaching the pager so it cannot swipe, and UP clears the flag and goes through, so
            // taps still arrive.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (this.getAdapter() != null && this.getAdapter() instanceof BannerViewPagerAdapter) {
                        final BannerViewPagerAdapter adapter = (BannerViewPagerAdapter) this.getAdapter();
                        if (adapter.getDataSize() <= 1) {
                            isIntercept = true;
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isIntercept) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    if (isIntercept) {
                        isIntercept = false;
                        return super.dispatchTouchEvent(ev);
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }

        @Override
        public void setAdapter(PagerAdapter adapter) {
            super.setAdapter(adapter);
            // Applies an index that was requested while no adapter was set.
            if (needLoad) {
                this.setCurrentItem(mindex);
            }
        }

        @Override
        public void setCurrentItem(int item) {
            if (this.getAdapter() != null) {
                if (this.getAdapter() instanceof BannerViewPagerAdapter) {
                    final BannerViewPagerAdapter adapter = (BannerViewPagerAdapter) this.getAdapter();
                    if (adapter.getDataSize() == 0) {
                        return;
                    }
                    // startPoint is the largest multiple of the data size at or below half the
                    // page count. With 3 items, 5000 - 5000 % 3 = 4998, a page that maps to index
                    // 0.
                    int one = adapter.getCount() / 2;
                    // This divides by the data size, which is non-zero past the check above.
                    int two = one % adapter.getDataSize();
                    int startPoint = one - two;
                    // An index past the data selects the last item; with 3 items, item 5 becomes 3
                    // + 4998 - 1 = 5000, which maps to index 2.
                    item = item >= adapter.getDataSize() ? adapter.getDataSize() + startPoint - 1 : item + startPoint;
                    super.setCurrentItem(item);
                }
            } else {
                // Without an adapter the index is kept and applied in setAdapter.
                mindex = item;
                needLoad = true;
            }
        }

        @Override
        public void setOnPageChangeListener(OnPageChangeListener listener) {
            // The caller's listener is stored and a wrapper is installed, so callers receive real
            // data indexes instead of page positions.
            mPageChangeListener = listener;
            super.setOnPageChangeListener(new PictrueChangeListener());
        }


        public class PictrueChangeListener implements OnPageChangeListener {

            public PictrueChangeListener() {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }


            /**
             * 在滑动页面的时候调用此方法，滑动时一直调用，有多少个像素就调用多少次。第一个参数为当前第几页，
             * 第二个是页面偏移的百分比，第三个是偏移的像素个数。
             */
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                if (getAdapter() instanceof BannerViewPagerAdapter) {
                    BannerViewPagerAdapter adapter = (BannerViewPagerAdapter) getAdapter();
                    // Equivalent to page modulo size; with 3 items, page 5000 gives (5001 % 3) =
                    // 0, which becomes 3 and then index 2.
                    int index = (arg0 + 1) % adapter.getDataSize();
                    index = index == 0 ? adapter.getDataSize() : index;
                    index -= 1;
                    if (mPageChangeListener != null) {
                        mPageChangeListener.onPageSelected(index);
                    }
                    // Keeps the auto-advance in step with manual swipes.
                    showPosition = index;
                    textView.setText(index + 1 + "/" + adapter.getDataSize());

                }
            }

        }

    }

    /**
     * getView creates a page view, holderView binds a view to an item and its string, and
     * onItemClick reports taps by data index.
     */
    public interface BannerViewListener {
        void onItemClick(View view, int position);

        View getView(int position, String path);

        void holderView(View view, int position, String path);
    }

}
