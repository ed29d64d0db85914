/*
 * Shows the current student's reviews in a list, with a no-data panel and a reload button in its
 * place when there is nothing to show. loadData sends a GetReviewDetails event with the student's
 * user id and UserType "0". onEventRunEnd handles event code 0: it parses the reply, replaces the
 * whole list and switches between the two views. onExceptionEolor only switches the views and
 * keeps whatever was shown before. Because the list is cleared before each fill, reloading never
 * duplicates items.
 */
package com.garnovo.flparent.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.bean.EvaluateDetailsBean;
import com.garnovo.flparent.study.response.EvaluateDetailsResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点评: the teachers' reviews of the current student (GetReviewDetails), newest as sent.
 */
public class EvaluateDetailsActivity extends BaseActivity {

    private ListView lv_evaluate;
    private View rl_default_no_data;
    /**
     * The adapter is built over this same list object, so the list must be changed in place with
     * clear and addAll, never reassigned. A new list object would leave the adapter showing the
     * old one.
     */
    private List<EvaluateDetailsBean.Evaluate> listEvaluate = new ArrayList<>();
    private EvaluateAdapter adapter;

    /**
     * Plain start with no extras; the student comes from getUsetIfor at load time.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, EvaluateDetailsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_details);
        setDefinedTitle("点评");
        setBackListener();
        lv_evaluate = (ListView) findViewById(R.id.lv_evaluate);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        adapter = new EvaluateAdapter(this, listEvaluate);
        lv_evaluate.setAdapter(adapter);
        findViewById(R.id.but_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        StudentBean userInfo = getUsetIfor();
        // With no student there is no id to request, so the empty panel is shown and no request is
        // sent.
        if (userInfo == null) {
            showNoData(true);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserID", userInfo.getFK_USERID());
        map.put("UserType", "0");
        // 0 is the event code that onEventRunEnd checks to pick up this reply.
        pushEvent(0, HttpURL.HTTP_GetReviewDetails, map);
    }

    @Override
    public void onEventRunEnd(int code, String result) {
        super.onEventRunEnd(code, result);
        if (code == 0) {
            EvaluateDetailsResponse res = ParseUtils.parseJson(result, EvaluateDetailsResponse.class);
            // The list is cleared even when parsing fails, so a bad reply shows the empty panel
            // rather than stale reviews.
            listEvaluate.clear();
            if (res != null && res.getResponse() != null && res.getResponse().getREVIEW() != null) {
                listEvaluate.addAll(res.getResponse().getREVIEW());
            }
            adapter.notifyDataSetChanged();
            showNoData(listEvaluate.isEmpty());
        }
    }

    @Override
    public void onExceptionEolor(int code, String result) {
        super.onExceptionEolor(code, result);
        // On failure the old items stay, and the empty panel appears only if nothing was loaded
        // before.
        showNoData(listEvaluate.isEmpty());
    }

    private void showNoData(boolean noData) {
        // The two visibilities are always opposite, so exactly one of the list and the panel is
        // shown.
        rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        lv_evaluate.setVisibility(noData ? View.GONE : View.VISIBLE);
    }

    private static class EvaluateAdapter extends CommonAdapter<EvaluateDetailsBean.Evaluate> {

        EvaluateAdapter(Context context, List<EvaluateDetailsBean.Evaluate> datas) {
            super(context, datas, R.layout.item_evaluate_details);
        }

        @Override
        public void convert(ViewHolder holder, EvaluateDetailsBean.Evaluate bean) {
            // Each row shows the teacher name, review time and content exactly as the server sent
            // them, with no formatting.
            holder.setText(R.id.tv_teacher_name, bean.getTEACHERNAME())
                    .setText(R.id.tv_time, bean.getREVIEWTIME())
                    .setText(R.id.tv_content, bean.getCONTENT());
        }
    }
}
