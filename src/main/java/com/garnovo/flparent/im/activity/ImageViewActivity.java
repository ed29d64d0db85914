/*
 * Shows the cached chat images full screen as swipeable pages and closes when an image is tapped.
 * onCreate copies the list from ImageCache, reverses it and hands a second copy to the adapter. It
 * then opens the pager at the entry equal to the "POSITION" extra. The activity's list backs the
 * page counter, and the adapter's list backs the pages, so the two must stay the same length.
 */
package com.garnovo.flparent.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.im.utils.ImageCache;
import com.garnovo.flparent.view.TouchImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageViewActivity extends Activity {
    private ViewPager view_pager;
    private TextView page_tv;
    private List<String> listImage = new ArrayList<>();
    private String url;

    /**
     * Start page index; it stays 0 when the extra is missing or not in the list, so the gallery
     * opens on the first image.
     */
    int idex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        setContentView(R.layout.activity_image_view);
        listImage.clear();
        listImage.addAll(ImageCache.getintis().getlistImage());
        // Reversal flips the order: a cache of [a, b, c] is shown as [c, b, a], so a POSITION of
        // "a" gives idex 2.
        Collections.reverse(listImage);
        url = getIntent().getStringExtra("POSITION");
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        page_tv = (TextView) findViewById(R.id.page_tv);
        ImageViewAdapter adapter = new ImageViewAdapter();
        view_pager.setAdapter(adapter);
        adapter.addAll(listImage);

        // The match uses String equality against the whole URL, so the extra must be the exact
        // cached string.
        if (!TextUtils.isEmpty(url) && listImage.size() > 0 && listImage.indexOf(url) != -1) {
            idex = listImage.indexOf(url);
        }
        // finish only schedules the close, so the remaining setup still runs against an empty
        // adapter.
        if(listImage.size() == 0){
            finish();
        }
        view_pager.setCurrentItem(idex);
        adapter.notifyDataSetChanged();

        // The listener is registered after setCurrentItem, so choosing the start page here does
        // not fire it and the counter is first written on a swipe.
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page is 1-based for display: position 0 of 3 images shows "1 / 3".
                page_tv.setText((i + 1) + " / " + listImage.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listImage.clear();
    }

    /**
     * Keeps its own copy of the URLs, replaced as a whole by addAll, and closes the activity on
     * any page tap.
     */
    private class ImageViewAdapter extends PagerAdapter implements View.OnClickListener {
        private List<String> listPhotos = new ArrayList<>();

        public void addAll(List<String> listPhotos) {
            this.listPhotos.clear();
            this.listPhotos.addAll(listPhotos);
            notifyDataSetChanged();
        }

        public ImageViewAdapter() {
        }

        @Override
        public int getCount() {
            return listPhotos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is a new view loaded through setBitmapEx, with bg_noimg as the fallback
            // drawable; -1, -1 is MATCH_PARENT for width and height.
            TouchImageView img = new TouchImageView(container.getContext());
            img.setOnClickListener(this);
            ParentApplication.setBitmapEx(img, listPhotos.get(position), R.drawable.bg_noimg);
            container.addView(img, -1, -1);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void onClick(View v) {
            finish();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager currently treats as primary; getPrimaryItem returns null
            // until the pager first calls this.
            mCurrentView = (TouchImageView) object;

        }

        private TouchImageView mCurrentView;

        public TouchImageView getPrimaryItem() {
            return mCurrentView;
        }

        private boolean title_LLboolean;
    }

    /**
     * page is the image URL to open at, not an index; it is matched against the reversed list in
     * onCreate.
     */
    public static void launch(Context activity, String page) {
        Intent intent = new Intent(activity, ImageViewActivity.class);
        intent.putExtra("POSITION", page);
        activity.startActivity(intent);
    }

}
