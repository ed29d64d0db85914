/*
 * Shows a swipeable full-screen gallery of image paths or URLs handed in by intent, starting at a
 * given page with a position counter such as 3/5. The inner PagerAdapter builds one zoomable
 * TouchImageView per page and remembers the page currently shown, which the save button writes to
 * the album. Tapping an image fades the title bar in or out.
 */
package com.garnovo.flparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.FileUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.view.TouchImageView;

import java.util.List;

public class LookBigPictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View rlTitleBar;
    private int firstPage;
    private List<String> listPhotos;
    private TextView tvTipNum;
    private LookBigPictureAdapter mAdapter;
    private boolean isNetPicture;
    private ViewPager viewPager;
    private TextView title_centre_tv;
    private Button btn_function;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_big_picture);
        // Intent extras must be read before init, which builds the adapter and the counter from
        // them.
        getIntentData();
        initViews();
        initEvents();
        init();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            listPhotos = (List<String>) intent.getSerializableExtra("photoListKey");
            firstPage = intent.getIntExtra("position", 0);
            // Photos are treated as network addresses unless isNetPicture is passed as false.
            isNetPicture = intent.getBooleanExtra("isNetPicture", true);
        }
    }

    private void initViews() {
        tvTipNum = (TextView) findViewById(R.id.tv_tip_num);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        btn_function = (Button) findViewById(R.id.btn_function);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.back_tv).setOnClickListener(this);
        rlTitleBar = findViewById(R.id.title_bar);
    }

    private void initEvents() {
        viewPager.setOnPageChangeListener(this);
        btn_function.setOnClickListener(this);
    }

    private void init() {
        title_centre_tv.setText("查看大图");
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("保存");
        mAdapter = new LookBigPictureAdapter(listPhotos);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(firstPage);
        // The counter is one-based: starting position 2 with five photos shows 3/5.
        tvTipNum.setText(firstPage + 1 + "/" + listPhotos.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The same one-based counter as in init, refreshed on every page change.
        tvTipNum.setText(position + 1 + "/" + listPhotos.size());
    }


    /**
     * Builds image pages on demand from the list it was given, keeping its own reference to that
     * list.
     */
    private class LookBigPictureAdapter extends PagerAdapter implements View.OnClickListener {

        private List<String> listPhotos;
        private TouchImageView mCurrentView;

        public LookBigPictureAdapter(List<String> listPhotos) {
            this.listPhotos = listPhotos;
        }

        @Override
        public int getCount() {
            return listPhotos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            TouchImageView img = new TouchImageView(container.getContext());
            img.setOnClickListener(this);
            // Network images load at half the screen width and height; local files load at half
            // the screen width for both dimensions.
            if (isNetPicture) {
                ParentApplication.setBitmapUseAnimation(img, listPhotos.get(position), ParentApplication.getScreenWidth() / 2,ParentApplication.getScreenHeight()/2, R.drawable.bg_noimg);
            } else {
                AsyncLoadImage.loadLocalImage(img, listPhotos.get(position), ParentApplication.getScreenWidth() / 2, ParentApplication.getScreenWidth() / 2, R.drawable.bg_noimg);
            }
            // The view fills the pager and is also returned as the page key, which is why
            // isViewFromObject compares identity.
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager passes the page it treats as current, so mCurrentView tracks what savePic
            // should write.
            mCurrentView = ((TouchImageView) object);
        }

        public TouchImageView getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public void onClick(View v) {
            // Toggles only between INVISIBLE and VISIBLE; a bar in any other state is left alone.
            // The 300 ms fade starts before the visibility changes, and fillAfter keeps its final
            // alpha.
            if (rlTitleBar.getVisibility() == View.INVISIBLE) {
                startAlmation(0, 1);
                rlTitleBar.setVisibility(View.VISIBLE);
            } else if (rlTitleBar.getVisibility() == View.VISIBLE) {
                startAlmation(1, 0);
                rlTitleBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void startAlmation(float alpha1, float alpha2) {
        AlphaAnimation animation = new AlphaAnimation(alpha1, alpha2);
        animation.setDuration(300);
        animation.setFillAfter(true);
        rlTitleBar.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.btn_function:
                savePic();
                break;
        }
    }

    private void savePic() {
        TouchImageView view = mAdapter.getPrimaryItem();
        // Saves the current page's view into DCIM under a name made of the current time in
        // milliseconds, and reports the result by toast.
        boolean boo = FileUtils.saveImageToAlbum(this, view, "DCIM", System.currentTimeMillis() + "");
        if (boo) {
            SysUtil.showShortToast(this, "保存成功！");
        } else {
            SysUtil.showShortToast(this, "保存失败！");
        }
    }

}
