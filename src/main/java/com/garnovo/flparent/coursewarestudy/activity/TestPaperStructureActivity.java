/*
 * Shows the question types of one composed exam, loaded by id with request code 1, and lets the
 * user collect or uncollect it with request code 0. The selected state of the star button holds
 * the current favourite status. It starts from the isFavorite extra and decides the action sent
 * with the request. It also picks the toast text and is flipped only after the server answers with
 * status 0. At that point a ModifyResourceStatusEvent is posted on the default EventBus. listTypes
 * is shared with the adapter and is refilled in place on each load.
 */
package com.garnovo.flparent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.coursewarestudy.adapter.TestPaperStructureAdapter;
import com.garnovo.flparent.coursewarestudy.bean.TestPaperStructureBean;
import com.garnovo.flparent.coursewarestudy.event.ModifyResourceStatusEvent;
import com.garnovo.flparent.coursewarestudy.response.SimpleWMResponse;
import com.garnovo.flparent.coursewarestudy.response.TestPaperStructureResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.lidroid.xutils.exception.HttpException;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 试卷结构: the question types of a composed exam (resource/examDetail), each with the numbers of
 * its questions; a question opens its preview. The exam can be collected or uncollected.
 */
public class TestPaperStructureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 组卷的资源类型
     */
    private static final int RESOURCE_TYPE = 7;

    /**
     * Exam id from the launching intent, 0 when the extra is missing; sent as a string in both the
     * detail and favourite requests.
     */
    private int id;
    private ImageView btn_roomuser;
    private View rl_default_no_data;
    private ListView lv_structure;
    private List<TestPaperStructureBean.ExamType> listTypes = new ArrayList<>();
    private TestPaperStructureAdapter adapter;

    /**
     * isFavorite 1 starts the star as collected; any other value starts it uncollected.
     */
    public static void launch(Activity activity, int id, int isFavorite) {
        Intent intent = new Intent(activity, TestPaperStructureActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isFavorite", isFavorite);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper_structure);
        id = getIntent().getIntExtra("id", 0);
        setDefinedTitle("试卷结构");
        setBackListener();
        btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
        btn_roomuser.setVisibility(View.VISIBLE);
        btn_roomuser.setSelected(getIntent().getIntExtra("isFavorite", 0) == 1);
        btn_roomuser.setOnClickListener(this);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        lv_structure = (ListView) findViewById(R.id.lv_structure);
        adapter = new TestPaperStructureAdapter(this, listTypes, R.layout.item_test_paper_structure);
        lv_structure.setAdapter(adapter);
        findViewById(R.id.but_reload).setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        // "" + id turns the int into the string parameter the request map needs, e.g. 42 becomes
        // "42".
        map.put("id", "" + id);
        httpGet(1, HttpWMpARENTUrl.HTTP_resource_examDetail, map, new HashMap<String, String>());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_roomuser: {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", "" + id);
                map.put("type", "" + RESOURCE_TYPE);
                // A selected star means the exam is already collected, so "2" asks to uncollect
                // and "1" to collect; for example, a selected star sends action=2.
                map.put("action", btn_roomuser.isSelected() ? "2" : "1");
                httpGet(0, HttpWMpARENTUrl.HTTP_RESOURCE_FAVORITE, map, new HashMap<String, String>());
            }
            break;
            case R.id.but_reload:
                loadData();
                break;
        }
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        switch (code) {
            case 0: {
                SimpleWMResponse res = ParseUtils.parseWMJson(result, SimpleWMResponse.class);
                // Read before the toggle: wasFavorite true yields the cancel toast and an event
                // with status 0, then the star is cleared; false yields status 1 and a selected
                // star.
                boolean wasFavorite = btn_roomuser.isSelected();
                if (res != null && res.getStatus() == 0) {
                    SysUtil.showShortToast(this, wasFavorite ? "取消收藏成功！" : "收藏成功！");
                    EventBus.getDefault().post(new ModifyResourceStatusEvent(id, RESOURCE_TYPE, wasFavorite ? 0 : 1));
                    btn_roomuser.setSelected(!wasFavorite);
                } else {
                    SysUtil.showShortToast(this, wasFavorite ? "取消收藏失败！" : "收藏失败！");
                }
            }
            break;
            case 1: {
                TestPaperStructureResponse res = ParseUtils.parseWMJson(result, TestPaperStructureResponse.class);
                // Cleared before the null checks, so a malformed reply empties the list and shows
                // the empty view.
                listTypes.clear();
                if (res != null && res.getData() != null && res.getData().getList() != null) {
                    listTypes.addAll(res.getData().getList());
                    // Without a server title the screen keeps the title "试卷结构" set in onCreate.
                    if (res.getData().getTitle() != null) {
                        setDefinedTitle(res.getData().getTitle());
                    }
                }
                adapter.notifyDataSetChanged();
                showNoData(listTypes.isEmpty());
            }
            break;
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        // A failed load keeps earlier rows visible, and the empty view shows only when nothing was
        // loaded. A failed favourite request leaves the star unchanged.
        if (code == 1) {
            showNoData(listTypes.isEmpty());
        } else if (code == 0) {
            SysUtil.showShortToast(this, btn_roomuser.isSelected() ? "取消收藏失败！" : "收藏失败！");
        }
    }

    private void showNoData(boolean noData) {
        rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        lv_structure.setVisibility(noData ? View.GONE : View.VISIBLE);
    }
}
