/*
 * Shows the tests the caller passes in as a list and returns the tapped test, or a failure code
 * when the back view is pressed, to the starting activity. The list arrives as a serializable
 * intent extra, and MyAdapter renders it one test name per row. Both the row tap and the back view
 * go through setActivityResult, which sets the result and finishes.
 */
package com.garnovo.flparent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.study.bean.TestBean;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 描述: 选择考试，返回所选考试
 */

public class ChoiseTestActivity extends BaseActivity implements View.OnClickListener{
    private TextView title_centre_tv;
    private ListView lv_nearest_test;
    private List<TestBean> listTest;
    private MyAdapter myAdapter;

    /**
     * These codes, 300 and 301, differ from Activity's standard result codes, and RESULT_OK here
     * hides the inherited one inside this class, so callers must compare against these constants.
     */
    public static final int RESULT_OK = 300;
    public static final String KEY_RESULT_DATA = "result_data";
    public static final int RESULT_FAIL = 301;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choise_test);
        getIntentDatas();
        initViews();
        initEvents();
        init();
    }

    private void getIntentDatas() {
        Intent intent =getIntent();
        if (intent != null){
            // The extra is read under the key defined by ScoreCheckActivity; a missing or empty
            // list shows a toast and finishes.
            listTest = (List<TestBean>) intent.getSerializableExtra(ScoreCheckActivity.KEY_TEST_LIST);
            if (listTest == null || listTest.size() == 0){
                SysUtil.showShortToast(this, "暂无考试内容！");
                finish();
            }
        }else{
            SysUtil.showShortToast(this, "暂无考试内容！");
            finish();
        }
    }

    private void initViews() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        lv_nearest_test = (ListView) findViewById(R.id.lv_nearest_test);
    }

    private void initEvents() {
        lv_nearest_test.setOnItemClickListener(new MyItemClickListener());
    }

    private void init() {
        title_centre_tv.setText("成绩查询");

        // The adapter wraps listTest itself, so row positions map directly onto that list.
        myAdapter = new MyAdapter(this,listTest,R.layout.item_tv_for_nearest_test);
        lv_nearest_test.setAdapter(myAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_tv:
                // The back view reports status 0, which becomes RESULT_FAIL with no data.
                setActivityResult(0,null);
                break;
        }
    }

    /**
     * 设置返回结果并关闭界面，status 为 0 时取消，为 1 时返回所选考试
     */
    private void setActivityResult(int status, TestBean data) {
        // Any status other than 0 or 1 sets no result but still finishes.
        if (status == 0){
            setResult(RESULT_FAIL,null);
        }else if (status == 1){
            Intent intent = new Intent();
            intent.putExtra(KEY_RESULT_DATA,data);
            setResult(RESULT_OK,intent);
        }
        finish();
    }


//--------------------------------------------------考试列表监听-----------------------------------------

    private class MyItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes listTest directly because the adapter was built on that same list.
            setActivityResult(1,listTest.get(position));
        }
    }
//--------------------------------------------------考试列表适配器-----------------------------------------
    private class MyAdapter extends CommonAdapter<TestBean> {

        public MyAdapter(Context context, List<TestBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TestBean t) {
            // Each row shows only the test's name.
            holder.setText(R.id.tv_test_name,t.getQUESTIONNAME());


        }
    }
}
