/*
 * Loads a topic resource by id and type, takes its title and list of resources from the reply, and
 * shows them in a list. Each row shows title and author. Tapping a row of type 25, 2 or 37 opens
 * VdeoImageActivity in mode 1, 2 or 3, and other types do nothing. A parse error, an empty reply
 * or a failed request with nothing loaded show the no-data view, and its reload button repeats the
 * request.
 */
package com.garnovo.flparent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.coursewarestudy.bean.RecommendLisetBean;
import com.garnovo.flparent.coursewarestudy.bean.SpecialBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题: a course resource (type 27) read through resource/videoDetail, listing the resources it
 * groups; a row opens its detail like the recommendations do (25 video, 2 audio, 37 images).
 */
public class SpecialListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String id;
    private String type;
    private ListView lv_special;
    private View rl_default_no_data;
    /**
     * Shared with SpecialAdapter and refilled in place on each reply.
     */
    private List<RecommendLisetBean> listItems = new ArrayList<>();
    private SpecialAdapter adapter;

    /**
     * @param id         专题ID
     * @param type       资源类型
     * @param resourceId 资源ID, the same resource as id
     */
    public static void launch(Activity activity, String id, String type, String resourceId) {
        Intent intent = new Intent(activity, SpecialListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("resourceId", resourceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_list);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        setDefinedTitle("专题");
        setBackListener();
        lv_special = (ListView) findViewById(R.id.lv_special);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        adapter = new SpecialAdapter(this, listItems);
        lv_special.setAdapter(adapter);
        lv_special.setOnItemClickListener(this);
        findViewById(R.id.but_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("type", type);
        // Request code 1 is the only code the result callbacks handle.
        httpGet(1, HttpWMpARENTUrl.HTTP_RESOURCE_VIDEODETAI, map, new HashMap<String, String>());
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        if (code == 1) {
            SpecialBean bean = null;
            try {
                // A parse error leaves bean null after the toast, so the code below clears the
                // list and shows the no-data view.
                bean = gson.fromJson(result, SpecialBean.class);
            } catch (Exception e) {
                SysUtil.showShortToast(this, "数据有误");
            }
            listItems.clear();
            // Each level of the reply may be missing; any missing level leaves the list empty.
            if (bean != null && bean.getData() != null && bean.getData().getCourse() != null) {
                if (bean.getData().getCourse().getTitle() != null) {
                    // The course title replaces the default "专题" title only when present.
                    setDefinedTitle(bean.getData().getCourse().getTitle());
                }
                if (bean.getData().getCourse().getList() != null) {
                    listItems.addAll(bean.getData().getCourse().getList());
                }
            }
            adapter.notifyDataSetChanged();
            showNoData(listItems.isEmpty());
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        if (code == 1) {
            // A failed reload keeps already shown items; the no-data view appears only when none
            // were loaded.
            showNoData(listItems.isEmpty());
        }
    }

    private void showNoData(boolean noData) {
        rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        lv_special.setVisibility(noData ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        RecommendLisetBean bean = listItems.get(position);
        String mode = null;
        // Maps type to the detail mode: "25" gives "1", "2" gives "2", and "37" gives "3". For any
        // other type mode stays null and the tap is ignored.
        if ("25".equals(bean.getType())) {
            mode = "1";
        } else if ("2".equals(bean.getType())) {
            mode = "2";
        } else if ("37".equals(bean.getType())) {
            mode = "3";
        }
        if (mode != null) {
            // The item id is passed twice, as the id and as the resource id, each turned into a
            // string by concatenating it with "".
            VdeoImageActivity.launch(this, mode, bean.getId() + "", bean.getType(), bean.getId() + "");
        }
    }

    /**
     * Static, so it holds no reference to the activity.
     */
    private static class SpecialAdapter extends CommonAdapter<RecommendLisetBean> {

        SpecialAdapter(Context context, List<RecommendLisetBean> datas) {
            super(context, datas, R.layout.item_special_list);
        }

        @Override
        public void convert(ViewHolder holder, RecommendLisetBean bean) {
            holder.setText(R.id.tv_title, bean.getTitle())
                    .setText(R.id.tv_author, "上传: " + bean.getAuthor());
        }
    }
}
