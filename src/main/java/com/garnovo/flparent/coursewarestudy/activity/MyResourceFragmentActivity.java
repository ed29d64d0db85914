/*
 * Shows two pages of resources, the user's uploads and favourites, in a ViewPager whose tab-style
 * header is inflated into the title bar. onCreate reads the channel JSON from the launching
 * intent, builds the header views, wires the listeners, then creates two MyResourceFragment
 * instances that both get that JSON, one with own type 1 and one with own type 2. Header clicks
 * move the pager, and page changes, whether by swipe or by click, repaint the header so the
 * selected text and marker view match the visible page.
 */
package com.garnovo.flparent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFrament;
import com.garnovo.flparent.activity.BaseFranmetActivity;
import com.garnovo.flparent.coursewarestudy.activity.fragment.MyResourceFragment;
import com.garnovo.flparent.utils.ScreanUtils;

import java.util.ArrayList;
import java.util.List;

public class MyResourceFragmentActivity extends BaseFranmetActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private String channelJsonData;
    private RelativeLayout title_rl;
    private ViewPager view_pager;
    private PagerAdapter mPagerAdapter;
    private TextView tv_my_upload;
    private TextView tv_my_collect;
    private View iv_my_upload;
    private View iv_my_collect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_activity_my_resource);
        // Order matters: the intent data must be read before init() hands it to the fragments, and
        // initViews() must run before initEvents() because the header TextViews are only created
        // inside initTitleView().
        getIntentData();
        initViews();
        initEvents();
        init();

    }

    /**
     * activity 跳转
     * @param activity
     */
    public static void launch(Activity activity, String channelJsonData) {
        // The extra key must match the one getIntentData() reads; the JSON string is handed on to
        // both fragments.
        Intent intent = new Intent(activity, MyResourceFragmentActivity.class);
        intent.putExtra("channelJsonData", channelJsonData);
        activity.startActivity(intent);

    }

    /**
     * 获取上一个activity传过来的值
     */
    private void getIntentData() {
        Intent in = getIntent();
        // When there is no intent or no such extra, channelJsonData stays null and both fragments
        // receive null.
        if (in != null) {
            // 频道json数据
            channelJsonData = in.getStringExtra("channelJsonData");
        }

    }

    /**
     * 初始化view
     */
    private void initViews() {
        title_rl = (RelativeLayout) findViewById(R.id.title_rl);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        // Builds the header into title_rl, which also creates the tab views that initEvents()
        // attaches listeners to.
        initTitleView();
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        tv_my_collect.setOnClickListener(this);
        tv_my_upload.setOnClickListener(this);
        // The activity itself is the page listener, so onPageSelected keeps the header in step
        // when the user swipes.
        view_pager.setOnPageChangeListener(this);
    }

    /**
     * 初始化数据
     */
    private void init() {
        setBackListener();

        initViewPager();
    }

    /**
     * Holds the pager's fragments in page order, and both adapter methods read from it, so it must
     * be filled before the adapter is set.
     */
    private List<BaseFrament> listFragments = new ArrayList<BaseFrament>();

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // 我的上传
        MyResourceFragment myUploadResourceFragment = new MyResourceFragment();
        // The upload page gets own type 1 and the favourites page own type 2; both share the same
        // channel JSON.
        myUploadResourceFragment.setOwnType(1);
        myUploadResourceFragment.setChannelJsonData(channelJsonData);
        // 我的收藏
        MyResourceFragment myCollectResourceFragment = new MyResourceFragment();
        myCollectResourceFragment.setOwnType(2);
        myCollectResourceFragment.setChannelJsonData(channelJsonData);

        // The adding order fixes the page indices that onClick and onPageSelected assume: uploads
        // at 0, favourites at 1.
        listFragments.add(myUploadResourceFragment);
        listFragments.add(myCollectResourceFragment);

        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(mPagerAdapter);
    }

    /**
     * Serves the prebuilt fragments by index instead of creating new ones, so getCount() is 2 once
     * initViewPager() has run.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }
    }

    /**
     * 初始化title
     */
    private void initTitleView() {
        // Inflated with no parent, so explicit RelativeLayout params are set below before it is
        // added.
        View page_indicator = getLayoutInflater().inflate(R.layout.title_bar_for_my_resource, null);
        tv_my_upload = (TextView) page_indicator.findViewById(R.id.tv_my_upload);
        tv_my_collect = (TextView) page_indicator.findViewById(R.id.tv_my_collect);
        iv_my_upload = page_indicator.findViewById(R.id.iv_my_upload);
        iv_my_collect = page_indicator.findViewById(R.id.iv_my_collect);
        // Starts with the upload tab selected, matching the pager's initial page 0.
        tv_my_upload.setSelected(true);
        tv_my_collect.setSelected(false);
        iv_my_upload.setVisibility(View.VISIBLE);
        iv_my_collect.setVisibility(View.INVISIBLE);

        // A fixed 180 by 30 dp box centred in the title bar, converted to pixels for the current
        // screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreanUtils.dip2px(this, 180),
                ScreanUtils.dip2px(this, 30));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        page_indicator.setLayoutParams(params);

        // Clearing title_rl first replaces whatever the layout placed there with this header.
        title_rl.removeAllViews();
        title_rl.addView(page_indicator);
    }

    @Override
    public void onClick(View v) {
        // Header ids map to pages 0 and 1; any other clicked id is ignored.
        int id = v.getId();
        switch (id) {
            case R.id.tv_my_upload: {
                // 切换到我上传的资源界面
                tv_my_upload.setSelected(true);
                tv_my_collect.setSelected(false);
                iv_my_upload.setVisibility(View.VISIBLE);
                iv_my_collect.setVisibility(View.INVISIBLE);
                // setCurrentItem also fires onPageSelected when the page actually changes, which
                // applies the same header state again.
                view_pager.setCurrentItem(0);
            }
            break;
            case R.id.tv_my_collect: {
                // 切换到我收藏的资源界面
                tv_my_upload.setSelected(false);
                tv_my_collect.setSelected(true);
                iv_my_upload.setVisibility(View.INVISIBLE);
                iv_my_collect.setVisibility(View.VISIBLE);
                view_pager.setCurrentItem(1);
            }
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is uploads and 1 is favourites, matching the order of listFragments; any
        // other position leaves the header unchanged.
        if (position == 0) {
            tv_my_upload.setSelected(true);
            tv_my_collect.setSelected(false);
            iv_my_upload.setVisibility(View.VISIBLE);
            iv_my_collect.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            tv_my_upload.setSelected(false);
            tv_my_collect.setSelected(true);
            iv_my_upload.setVisibility(View.INVISIBLE);
            iv_my_collect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
