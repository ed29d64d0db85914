/*
 * Shows a full-screen dialog with a swipeable image pager and a "k/n" counter above it, where the
 * pager appears to loop because it has a large fixed page count. setImageData sets the counter to
 * "1/n", builds an adapter over the string list and installs it on the pager. The adapter maps
 * each virtual position to a data index by modulo and gets its views only from the
 * PictureBrowserListener, so that listener needs to be set before the pager lays out its pages.
 * The pager wraps every page-change listener so that selections are turned back into data indices,
 * which also keeps the counter text up to date.
 */
package com.garnovo.flparent.parent_school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.flparent.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureBrowserDialog extends Dialog {

    TextView textView;
    PictureBrowseViewPager pictureBrowseViewPager;
    PictureBrowsePagerAdapter pictureBrowsePagerAdapter;
    private PictureBrowserListener pictureBrowserListener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public PictureBrowserDialog(@NonNull Context context) {
        // Window features must be requested before setContentView, so the title is removed before
        // the content is built.
        super(context, R.style.picture_browser_dialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The pager fills the frame and the counter is added after it, so FrameLayout draws the
        // counter on top of the images.
        pictureBrowseViewPager = new PictureBrowseViewPager(getContext());
        frameLayout.addView(pictureBrowseViewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView = new TextView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // FrameLayout puts the counter at the top, and this gravity centres it across the width.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(lp);
        textView.setTextSize(15);
        textView.setPadding(0, 10, 0, 0);
        textView.setTextColor(Color.parseColor("#ffffff"));
        frameLayout.addView(textView);

        setContentView(frameLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置大小
        Window window = getWindow();
        // The window size is set to the display's pixel size, which makes the dialog cover the
        // whole screen.
        WindowManager.LayoutParams wl = window.getAttributes();

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm= (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);

        //设置x,y坐标
        wl.x = 0;
        wl.y = 0;
        //设置窗口的宽高为全屏
        wl.height = metric.heightPixels;
        wl.width = metric.widthPixels;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);

        // The dialog is dismissed by the back key or by a touch outside the window.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Counter and adapter both depend on data.size(); an empty list makes getCount return 0, so no
     * page is built.
     */
    public void setImageData(List<String> data) {
        textView.setText("1/"+data.size());
        pictureBrowsePagerAdapter = new PictureBrowsePagerAdapter(getContext(), data);
        // The listener passed here does nothing itself, but the pager's override keeps it and
        // installs PictrueChangeListener, which is what updates the counter as the user swipes.
        pictureBrowseViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pictureBrowseViewPager.setAdapter(pictureBrowsePagerAdapter);
    }

    public class PictureBrowseViewPager extends ViewPager {
        /**
         * needLoad and mindex hold a setCurrentItem request made before an adapter exists, and
         * setAdapter replays it.
         */
        private boolean needLoad = false;
        private int mindex = 0;
        /**
         * Set on ACTION_DOWN when there is at most one image; while it is set, the following moves
         * are swallowed so no swipe can start.
         */
        private boolean isIntercept = false;

        public PictureBrowseViewPager(Context context) {
            super(context);
        }

        public PictureBrowseViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Any exception thrown by ViewPager's own interception is treated as "do not
            // intercept".
            boolean z = false;
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                return z;
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // With at most one image, DOWN is dispatched and sets the flag, each MOVE returns true
            // without reaching ViewPager, and UP clears the flag and is dispatched. In every other
            // case the event goes to ViewPager unchanged. MOVE falls through to default when the
            // flag is clear.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (getAdapter() != null && (getAdapter() instanceof PictureBrowsePagerAdapter)) {
                        PictureBrowsePagerAdapter adapter = (PictureBrowsePagerAdapter) getAdapter();
                        if (adapter.getDataSize() <= 1) {
                            //只有一张时,拦截后续的滑动事件
                            isIntercept = true;
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isIntercept) {
                        isIntercept = false;
                        return super.dispatchTouchEvent(ev);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isIntercept) {
                        return true;
                    }
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return super.onTouchEvent(ev);
        }

        @Override
        public void setAdapter(PagerAdapter adapter) {
            super.setAdapter(adapter);
            // Applies the index recorded by setCurrentItem while no adapter was set.
            if (needLoad) {
                setCurrentItem(mindex);
            }
        }

        @Override
        public void setCurrentItem(int item) {
            if (getAdapter() != null) {
                if (getAdapter() instanceof PictureBrowsePagerAdapter) {
                    PictureBrowsePagerAdapter adapter = (PictureBrowsePagerAdapter) getAdapter();
                    // Virtual positions are centred so there is room to swipe both ways. For
                    // example, with 10000 pages and 3 images: half=5000, i=5000%3=2,
                    // startPoint=4998, and data index 0 maps to position 4998, where 4998%3==0.
                    // An empty adapter has no page to select.
                    if (adapter.getDataSize() == 0) {
                        return;
                    }
                    int half = getAdapter().getCount() / 2;
                    //为了滑到相应位置
                    int i = half % adapter.getDataSize();
                    // startPoint is the largest multiple of the data size not above half, so
                    // startPoint itself shows data index 0.
                    int startPoint = half - i;
                    // An index past the end selects the last image. With 3 images and startPoint
                    // 4998, item 7 goes to 3+4998-1=5000, and 5000%3=2.
                    if (item >= adapter.getDataSize()) {
                        //这个地方不要调用setcurrentitem 了，会形成递归循环，
                        super.setCurrentItem(adapter.getDataSize() + startPoint - 1);
                    } else {
                        //是为了到某个位置
                        super.setCurrentItem(item + startPoint);
                    }
                }
            } else {
                //还没有适配器时需要记录下来
                mindex = item;
                needLoad = true;
            }
        }

        private OnPageChangeListener mPageChangeListener;

        @Override
        public void setOnPageChangeListener(OnPageChangeListener listener) {
            // The caller's listener is kept and a wrapper is registered in its place, so each
            // caller receives data indices rather than virtual positions.
            mPageChangeListener = listener;
            super.setOnPageChangeListener(new PictrueChangeListener());
        }

        public class PictrueChangeListener implements OnPageChangeListener {

            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (getAdapter() instanceof PictureBrowsePagerAdapter) {
                    PictureBrowsePagerAdapter adapter = (PictureBrowsePagerAdapter) getAdapter();
                    position = (position + 1) % adapter.getDataSize();
                    position = position == 0 ? adapter.getDataSize() : position;
                    position -= 1;
                    if (mPageChangeListener != null) {
                        mPageChangeListener.onPageSelected(position);
                    }
                    textView.setText((position+1)+"/"+adapter.getDataSize());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }
    }


    public class PictureBrowsePagerAdapter extends PagerAdapter {
        /**
         * The view cache and the view-to-index map both start empty. The data list is kept as
         * given.
         */
        public PictureBrowsePagerAdapter(Context context, List<String> mShowData) {
            setContext(context);
            this.mShowData = mShowData;
            mShowImages = new ArrayList<View>();
            mClickHashMap = new HashMap<View, Integer>();
        }

        /**
         * The context is held only through a SoftReference, so getContext can return null.
         */
        private SoftReference<Context> mContext = null;
        private ArrayList<View> mShowImages;
        private List<String> mShowData;
        private HashMap<View, Integer> mClickHashMap;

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
            // Fixed virtual count used for looping; an empty list has no pages.
            return mShowData.size() == 0 ? 0 : 10000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof ImageView) {
                View iv = (View) object;
                container.removeView(iv);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A negative remainder is shifted into range.
            int i = mShowData.size() == 0 ? -1 : position % mShowData.size();
            i = i < 0 ? i + mShowData.size() : i;
            View view = getCacheImageView(i);
            // The index is recorded for each view so that both click handling and the cache lookup
            // can find out which image the view shows.
            mClickHashMap.put(view, i);
            view.setOnClickListener(clickListener);
            // A view can have only one parent, so a reused view is detached from its old one
            // before it is added.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public int getDataSize() {
            return mShowData.size();
        }

        /**
         * Every view returned by the listener is added to mShowImages, so the cache grows with
         * each view the listener creates. Views come back null when no listener is set.
         */
        public View getCacheImageView(final int position) {
            View iv = null;
            boolean find = false;
            // A cached view without a parent is reused only if it already shows the same data
            // index; otherwise a new view is requested from the listener.
            for (int i = 0; i < mShowImages.size(); i++) {
                if (mShowImages.get(i).getParent() == null
                        && Integer.valueOf(position).equals(mClickHashMap.get(mShowImages.get(i)))) {
                    iv = mShowImages.get(i);
                    find = true;
                    break;
                }
            }
            if (!find) {
                if (pictureBrowserListener != null) {
                    iv = pictureBrowserListener.getView(position);
                }
                if (iv != null) {
                    mShowImages.add(iv);
                }
            }
            return iv;
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's data index comes from mClickHashMap, and the click is
                // forwarded only when that index is within the data list.
                if (pictureBrowserListener != null) {
                    int p = mClickHashMap.get(v);
                    if (p >= 0 && p < mShowData.size()) {
                        pictureBrowserListener.onItemClick(v, p);
                    }
                }
            }
        };
    }

    public void setPictureBrowserListener(PictureBrowserListener pictureBrowserListener){
        this.pictureBrowserListener = pictureBrowserListener;
    }



    /**
     * getView and onItemClick both receive data indices, never virtual pager positions.
     */
    public interface PictureBrowserListener{
        View getView(int position);
        void onItemClick(View v,int position);
    }
}
