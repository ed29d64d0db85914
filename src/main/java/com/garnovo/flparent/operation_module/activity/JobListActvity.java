/*
 * Shows the current student's homework as a paged list. loadData sends one request per page, with
 * start set to the number of rows already held and len set to pageSize. Request code 1 marks the
 * first page and 2 marks later ones, which tells getSuccess whether to replace or append.
 * Scrolling to the bottom asks for the next page while fewer rows than the reported total are
 * held. The loading flag stops scrolling from starting another page before the current one
 * answers. When no rows are held, the no-data view replaces the list.
 */
package com.garnovo.flparent.operation_module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.operation_module.bean.StuhomeworkBean;
import com.garnovo.flparent.operation_module.bean.StuhomeworkDataBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.TimeUtil;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业列表 of the current student (stuhomework/list), loaded a page at a time as the list is
 * scrolled to its end; a row opens the job's details.
 */
public class JobListActvity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView lv_jobs;
    private View rl_default_no_data;
    private List<StuhomeworkBean> listJobs = new ArrayList<>();
    private JobAdapter adapter;
    /**
     * The total row count from the last usable response. It stays 0 until then, so no paging
     * happens before the first page arrives.
     */
    private int total = 0;
    /**
     * Set before each request and cleared in both getSuccess and getFailur.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);
        setDefinedTitle("作业");
        setBackListener();
        lv_jobs = (ListView) findViewById(R.id.lv_jobs);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        adapter = new JobAdapter(this, listJobs);
        lv_jobs.setAdapter(adapter);
        lv_jobs.setOnItemClickListener(this);
        lv_jobs.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once the last row shows and more rows exist.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && listJobs.size() < total && !loading) {
                    // Start is the current row count, so with 20 rows held the next request asks
                    // for rows from 20 on.
                    loadData(listJobs.size());
                }
            }
        });
        findViewById(R.id.but_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload always fetches the first page again, replacing whatever rows are held.
                loadData(0);
            }
        });
        loadData(0);
    }

    private void loadData(int start) {
        WMStudentInfoOfParentBean student = getCurrentWmStudentInfo();
        // With no current student nothing is requested, and loading stays false.
        if (student == null) {
            showNoData(true);
            return;
        }
        loading = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", student.getId());
        map.put("start", "" + start);
        map.put("len", "" + pageSize);
        httpGet(start == 0 ? 1 : 2, HttpWMpARENTUrl.HTTP_STUHOMEWORK_LIST, map, new HashMap<String, String>());
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        loading = false;
        StuhomeworkDataBean bean = null;
        try {
            bean = gson.fromJson(result, StuhomeworkDataBean.class);
        } catch (Exception e) {
            // A parse failure still falls through, so a failed first page clears the list and the
            // no-data view shows.
            SysUtil.showShortToast(this, "数据有误");
        }
        // Code 1 is the first page, which replaces the rows; code 2 appends a later page.
        if (code == 1) {
            listJobs.clear();
        }
        if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
            // The total is updated only from a usable response, so a bad page keeps the old total
            // and paging can resume.
            total = bean.getData().getTotal();
            listJobs.addAll(bean.getData().getList());
        }
        adapter.notifyDataSetChanged();
        showNoData(listJobs.isEmpty());
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        loading = false;
        // Rows already loaded stay visible after a later page fails.
        showNoData(listJobs.isEmpty());
    }

    private void showNoData(boolean noData) {
        rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        lv_jobs.setVisibility(noData ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, JobDetailsActvity.class);
        // The bean goes into the Intent extras, so StuhomeworkBean must be Serializable or
        // Parcelable.
        intent.putExtra("DetailsBean", listJobs.get(position));
        startActivity(intent);
    }

    private static class JobAdapter extends CommonAdapter<StuhomeworkBean> {

        JobAdapter(Context context, List<StuhomeworkBean> datas) {
            super(context, datas, R.layout.item_job_list);
        }

        @Override
        public void convert(ViewHolder holder, StuhomeworkBean bean) {
            // A status of 0 shows as not done, and every other value shows as done.
            holder.setText(R.id.tv_subject_name, bean.getSubject())
                    .setText(R.id.tv_title, bean.getTitle())
                    .setText(R.id.tv_time, "要求完成时间: " + TimeUtil.getTodayOrYesterday(bean.getDate()))
                    .setText(R.id.tv_status, bean.getStatus() == 0 ? "未完成" : "已完成");
        }
    }
}
