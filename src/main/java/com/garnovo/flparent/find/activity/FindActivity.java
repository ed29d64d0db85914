/*
 * Fetches the course ranking from YJHttp.getCourseRankHome and shows it through
 * CourseRankingAdapter, switching to the empty view when there are no rows. loadData runs from
 * onResume and from the reload button, and each success replaces the whole list.
 */
package com.garnovo.flparent.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.http.MyHttpCallBack;
import com.garnovo.flparent.http.MyResponse;
import com.garnovo.flparent.http.YJHttp;
import com.garnovo.flparent.parent_school.adapter.CourseRankingAdapter;
import com.garnovo.flparent.parent_school.bean.CourseRankBean;
import com.garnovo.flparent.utils.SysUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的"发现"页：家长学校的课表完成排行（YJHttp.getCourseRankHome），每次回到本页时刷新
 */
public class FindActivity extends BaseActivity {

    private ListView lv_find;
    private View rl_default_no_data;
    /**
     * The list is final and filled in place because the adapter holds this same list.
     */
    private final List<CourseRankBean> listRanks = new ArrayList<>();
    private CourseRankingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        lv_find = (ListView) findViewById(R.id.lv_find);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        adapter = new CourseRankingAdapter(this, listRanks);
        lv_find.setAdapter(adapter);
        findViewById(R.id.but_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        YJHttp.getCourseRankHome(this, 1, new MyHttpCallBack<List<CourseRankBean>>() {
            @Override
            public void onSuccess(MyResponse response, List<CourseRankBean> data) {
                // Clearing first keeps repeated resumes from stacking copies of the ranking; a
                // null reply leaves the list empty.
                listRanks.clear();
                if (data != null) {
                    listRanks.addAll(data);
                }
                adapter.notifyDataSetChanged();
                showNoData(listRanks.isEmpty());
            }

            @Override
            public void onError(String msg) {
                SysUtil.showShortToast(FindActivity.this, msg);
                // A failed refresh keeps rows from an earlier success on screen and shows the
                // empty view only if nothing was loaded yet.
                showNoData(listRanks.isEmpty());
            }
        });
    }

    private void showNoData(boolean noData) {
        rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        // The list and the empty view are never visible together.
        lv_find.setVisibility(noData ? View.GONE : View.VISIBLE);
    }
}
