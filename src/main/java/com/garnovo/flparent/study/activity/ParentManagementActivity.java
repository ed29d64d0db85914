/*
 * Lists all homework for the stored student's class and user, loaded through GetAllHomeworkList,
 * with a reload button and an empty-state view. listHomework is the list the adapter was built on,
 * so each reply refills it in place and then notifies the adapter. Tapping a row opens the
 * homework detail and clears its unread mark locally.
 */
package com.garnovo.flparent.study.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.bean.ManagementBean;
import com.garnovo.flparent.utils.BaseResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业管理: every homework of the current student (GetAllHomeworkList), unread ones marked; a row
 * opens the homework.
 */
public class ParentManagementActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Reply of GetAllHomeworkList.
     */
    public static class ManagementResponse extends BaseResponse<List<ManagementBean>> {
    }

    private ListView lv_homework;
    private View rl_default_no_data;
    /**
     * The adapter is built on this list, and replies refill it in place before
     * notifyDataSetChanged.
     */
    private List<ManagementBean> listHomework = new ArrayList<>();
    private HomeworkAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_management);
        setDefinedTitle("作业");
        setBackListener();
        lv_homework = (ListView) findViewById(R.id.lv_homework);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        adapter = new HomeworkAdapter(this, listHomework);
        lv_homework.setAdapter(adapter);
        lv_homework.setOnItemClickListener(this);
        findViewById(R.id.but_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    /**
     * Reads the user afresh on each call, so the reload button picks up a user stored since the
     * first try.
     */
    private void loadData() {
        StudentBean userInfo = getUsetIfor();
        // With no stored user no request is sent and the empty view shows at once.
        if (userInfo == null) {
            showNoData(true);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("ClassID", "" + userInfo.getFK_CLASSID());
        map.put("UserID", userInfo.getFK_USERID());
        // UserType is sent as "0", as in the exam and search requests.
        map.put("UserType", "0");
        pushEvent(0, HttpURL.HTTP_GetAllHomeworkList, map);
    }

    @Override
    public void onEventRunEnd(int code, String result) {
        super.onEventRunEnd(code, result);
        if (code == 0) {
            ManagementResponse res = ParseUtils.parseJson(result, ManagementResponse.class);
            // Cleared before refilling, so a reply with no response empties the list and shows the
            // empty view instead of old rows.
            listHomework.clear();
            if (res != null && res.getResponse() != null) {
                listHomework.addAll(res.getResponse());
            }
            adapter.notifyDataSetChanged();
            showNoData(listHomework.isEmpty());
        }
    }

    @Override
    public void onExceptionEolor(int code, String result) {
        super.onExceptionEolor(code, result);
        // On a failed request the old rows stay if there are any; the empty view shows only when
        // nothing was loaded.
        showNoData(listHomework.isEmpty());
    }

    /**
     * The empty view and the list are shown one at a time.
     */
    private void showNoData(boolean noData) {
        rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        lv_homework.setVisibility(noData ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ManagementBean bean = listHomework.get(position);
        HomeWorkDetailInfoActivity.launch(this, bean.getHOMEWORKID());
        // Marking it read in memory hides the new-message tag right away, without a reload; the
        // next load takes whatever the server returns.
        bean.setISREAD(1);
        adapter.notifyDataSetChanged();
    }

    private static class HomeworkAdapter extends CommonAdapter<ManagementBean> {

        HomeworkAdapter(Context context, List<ManagementBean> datas) {
            super(context, datas, R.layout.item_parent_management);
        }

        @Override
        public void convert(ViewHolder holder, ManagementBean bean) {
            holder.setText(R.id.tv_subject_name, bean.getSUBJECTNAME())
                    .setText(R.id.tv_title, bean.getTITLE())
                    .setText(R.id.tv_time, bean.getCURRENTTIME());
            // ISREAD 0 shows the tag; any other value hides it.
            holder.getView(R.id.tv_have_new_message).setVisibility(bean.getISREAD() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
