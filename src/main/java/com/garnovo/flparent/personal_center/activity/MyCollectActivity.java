/*
 * Holds three collection pages (news, notifications and photos) in a ViewPager, with a horizontal
 * RecyclerView of labels that act as tabs. Labels and fragments share the indexes 0 to 2. Tapping
 * a label moves the pager to that index, and a page change marks only the matching label as
 * checked and redraws the list. The title-bar button switches between "编辑" and "完成", and on the
 * news page only, it also switches that fragment's edit mode.
 */
package com.garnovo.flparent.personal_center.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFrament;
import com.garnovo.flparent.activity.BaseFranmetActivity;
import com.garnovo.flparent.personal_center.activity.fragment.CollectedNewsFragment;
import com.garnovo.flparent.personal_center.activity.fragment.CollectedNotificationFragment;
import com.garnovo.flparent.personal_center.activity.fragment.CollectedPhotoFragment;
import com.garnovo.flparent.personal_center.adapter.CollectFragmentViewPagerAdapter;
import com.garnovo.flparent.personal_center.adapter.CollectLableAdapter;
import com.garnovo.flparent.personal_center.bean.CollectLableBean;
import com.garnovo.flparent.view.listener.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseFranmetActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, RecyclerItemClickListener.OnRecyclerViewItemListener {

    private Button btn_function;
    private TextView title_centre_tv;
    private RecyclerView recycler_view;
    private ViewPager viewPager;

    /**
     * Label beans kept in page order; their checked flags are the selection state that the adapter
     * draws.
     */
    private List<CollectLableBean> listLables = new ArrayList<>();
    private CollectLableAdapter adapterCollectLable;

    /**
     * The order matters: onClickEditBtn casts the element at index 0 to CollectedNewsFragment.
     */
    private List<BaseFrament> listFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // Views must be looked up before initEvents attaches listeners to them and before init
        // fills them.
        initViews();
        initEvents();
        init();
    }

    private void initViews() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        btn_function = (Button) findViewById(R.id.btn_function);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        viewPager = (ViewPager) findViewById(R.id.vp_collect_concent);

    }

    private void initEvents(){
        btn_function.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler_view, this));
    }

    private void init() {
        title_centre_tv.setText(R.string.my_collect);
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("编辑");
        // The labels and their adapter are built before the pager, so adapterCollectLable is
        // already set when onPageSelected runs.
        initRecycleView();
        initViewPager();
    }

    private void initViewPager() {
        listFragments = new ArrayList<>();
        listFragments.add(new CollectedNewsFragment());
        listFragments.add(new CollectedNotificationFragment());
        listFragments.add(new CollectedPhotoFragment());
        CollectFragmentViewPagerAdapter collectFragmentViewPagerAdapter = new CollectFragmentViewPagerAdapter(getSupportFragmentManager(), listFragments);
        viewPager.setAdapter(collectFragmentViewPagerAdapter);
    }

    private void initRecycleView() {
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                // Only index 0 starts checked, which matches the pager's first page, 0.
                CollectLableBean bean = new CollectLableBean(i, "新闻资讯", true);
                listLables.add(bean);
            } else if (i == 1) {
                CollectLableBean bean = new CollectLableBean(i, "通知", false);
                listLables.add(bean);
            } else if (i == 2) {
                CollectLableBean bean = new CollectLableBean(i, "相册", false);
                listLables.add(bean);
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        adapterCollectLable = new CollectLableAdapter(listLables, R.layout.item_collect_label);
        recycler_view.setAdapter(adapterCollectLable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.btn_function:
                onClickEditBtn();
                break;
        }
    }

    private void onClickEditBtn(){
        // The button text is the only record of the edit state. "编辑" means not editing, so a tap
        // enters edit mode and changes the label to "完成".
        if (btn_function.getText().toString().equals("编辑")) {
            btn_function.setText("完成");
            int currentItem = viewPager.getCurrentItem();
            // On pages 1 and 2 only the button label changes; no fragment is told about it.
            if(currentItem == 0){
                CollectedNewsFragment fragment = (CollectedNewsFragment) listFragments.get(0);
                fragment.setEditMoldel(true);
            }
        } else {
            btn_function.setText("编辑");
            int currentItem = viewPager.getCurrentItem();
            if(currentItem == 0){
                CollectedNewsFragment fragment = (CollectedNewsFragment) listFragments.get(0);
                fragment.setEditMoldel(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one label ends up checked. For example, selecting position 2 unchecks 0 and 1
        // and checks 2.
        for (int i = 0; i < listLables.size(); i++) {
            if (i == position) {
                listLables.get(i).setCheacked(true);
            } else {
                listLables.get(i).setCheacked(false);
            }
        }
        adapterCollectLable.notifyDataSetChanged();
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        // A label's position equals its page index, so this changes the page, and onPageSelected
        // then updates the labels.
        viewPager.setCurrentItem(position); 
    }

    @Override
    public void onRecyclerViewItemLongClick(View view, int position) {

    }
}
