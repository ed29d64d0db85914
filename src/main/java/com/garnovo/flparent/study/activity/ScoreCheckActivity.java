/*
 * Shows exam scores for the stored student in two requests: ExamQuery fetches the exam list, then
 * ExamQueryEND fetches the scores of one exam, chosen from that list by the id in the intent. The
 * picker button hands the loaded list to ChoiseTestActivity, and the exam it returns goes through
 * the same getDetails path. getDetails clears the header and score list before each detail
 * request, so old scores do not stay under a new exam name.
 */
package com.garnovo.flparent.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.StudentBean;
import com.garnovo.flparent.study.bean.TestBean;
import com.garnovo.flparent.study.bean.TestDetailsBean;
import com.garnovo.flparent.study.response.TestDetailsResponse;
import com.garnovo.flparent.study.response.TestResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.http.HttpURL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成绩查询: the student's exams (ExamQuery) and the scores of one of them (ExamQueryEND): the
 * exam given by id, or the first one for -1. "选择考试" picks another exam from the list.
 */
public class ScoreCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The exam list handed to the exam picker.
     */
    public static final String KEY_TEST_LIST = "key_test_list";

    /**
     * Request codes for pushEvent, matched in onEventRunEnd and onExceptionEolor;
     * REQUEST_CHOISE_TEST belongs to startActivityForResult, so sharing the value 1 with
     * CODE_DETAILS does not clash.
     */
    private static final int CODE_TESTS = 0;
    private static final int CODE_DETAILS = 1;
    private static final int REQUEST_CHOISE_TEST = 1;

    /**
     * Exam id from the intent, compared as text against each QUESTIONID once the list arrives.
     */
    private int testId;
    private StudentBean userInfo;
    private List<TestBean> listTest = new ArrayList<>();
    private List<TestDetailsBean.Question> listScores = new ArrayList<>();
    private ScoreAdapter adapter;
    private TextView tv_test_name;
    private TextView tv_sum_score;
    private TextView tv_sum_score_class;
    private TextView tv_sum_score_grade;
    private View rl_default_no_data;
    private ListView lv_scores;

    /**
     * @param id the exam to show, -1 for the first one of the list
     */
    public static void launch(Activity activity, int id) {
        Intent intent = new Intent(activity, ScoreCheckActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_check);
        testId = getIntent().getIntExtra("id", -1);
        userInfo = getUsetIfor();
        setDefinedTitle("成绩查询");
        setBackListener();
        Button btn_function = (Button) findViewById(R.id.btn_function);
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("选择考试");
        btn_function.setOnClickListener(this);
        tv_test_name = (TextView) findViewById(R.id.tv_test_name);
        tv_sum_score = (TextView) findViewById(R.id.tv_sum_score);
        tv_sum_score_class = (TextView) findViewById(R.id.tv_sum_score_class);
        tv_sum_score_grade = (TextView) findViewById(R.id.tv_sum_score_grade);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        lv_scores = (ListView) findViewById(R.id.lv_scores);
        adapter = new ScoreAdapter(this, listScores);
        lv_scores.setAdapter(adapter);
        findViewById(R.id.but_reload).setOnClickListener(this);
        getTests();
    }

    private void getTests() {
        // No user: nothing is requested and the empty view shows; listTest stays empty, so neither
        // getDetails nor the picker can run.
        if (userInfo == null) {
            showNoData(true);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("UserID", userInfo.getFK_USERID());
        map.put("UserType", "0");
        pushEvent(CODE_TESTS, HttpURL.HTTP_ExamQuery, map);
    }

    /**
     * Needs userInfo non-null: it is reached only with a non-empty listTest, which is filled only
     * after getTests passed its user check.
     */
    private void getDetails(TestBean test) {
        tv_test_name.setText(test.getQUESTIONNAME());
        // Cleared before the request so a slow or failed reply does not leave the previous exam's
        // totals under the new name.
        tv_sum_score.setText("");
        tv_sum_score_class.setText("");
        tv_sum_score_grade.setText("");
        listScores.clear();
        adapter.notifyDataSetChanged();
        Map<String, String> map = new HashMap<String, String>();
        map.put("QuestionID", test.getQUESTIONID());
        map.put("UserID", userInfo.getFK_USERID());
        pushEvent(CODE_DETAILS, HttpURL.HTTP_ExamQueryEND, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_function:
                // With no exams loaded the picker is not opened.
                if (listTest.isEmpty()) {
                    SysUtil.showShortToast(this, "暂无考试内容！");
                } else {
                    Intent intent = new Intent(this, ChoiseTestActivity.class);
                    // listTest is an ArrayList, so the cast to Serializable holds; the picker gets
                    // the exams as last loaded.
                    intent.putExtra(KEY_TEST_LIST, (Serializable) listTest);
                    startActivityForResult(intent, REQUEST_CHOISE_TEST);
                }
                break;
            case R.id.but_reload:
                getTests();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or a missing extra leaves the current exam shown.
        if (requestCode == REQUEST_CHOISE_TEST && resultCode == ChoiseTestActivity.RESULT_OK && data != null) {
            TestBean test = (TestBean) data.getSerializableExtra(ChoiseTestActivity.KEY_RESULT_DATA);
            if (test != null) {
                getDetails(test);
            }
        }
    }

    @Override
    public void onEventRunEnd(int code, String result) {
        super.onEventRunEnd(code, result);
        switch (code) {
            case CODE_TESTS: {
                TestResponse res = ParseUtils.parseJson(result, TestResponse.class);
                listTest.clear();
                if (res != null && res.getResponse() != null) {
                    listTest.addAll(res.getResponse());
                }
                // An empty or unparsed list shows the empty view and sends no detail request.
                if (listTest.isEmpty()) {
                    showNoData(true);
                } else {
                    // Starts from the first exam and takes any exam whose QUESTIONID equals testId
                    // as text; the loop does not stop, so with duplicate ids the last match wins,
                    // and when none matches the first stays. E.g. testId 7 with exams "3","7"
                    // shows "7"; testId 9 shows "3".
                    TestBean show = listTest.get(0);
                    for (TestBean test : listTest) {
                        if (String.valueOf(testId).equals(test.getQUESTIONID())) {
                            show = test;
                        }
                    }
                    getDetails(show);
                }
            }
            break;
            case CODE_DETAILS: {
                // The list is cleared even when the reply is empty, and the list view is shown
                // either way, with the totals left blank from getDetails.
                TestDetailsResponse res = ParseUtils.parseJson(result, TestDetailsResponse.class);
                listScores.clear();
                if (res != null && res.getResponse() != null) {
                    TestDetailsBean details = res.getResponse();
                    tv_sum_score.setText("总分: " + details.getSUMSCORE());
                    tv_sum_score_class.setText("班级排名: " + details.getSUMSCORECLASS());
                    tv_sum_score_grade.setText("年级排名: " + details.getSUMSCOREGRADER());
                    // A missing QUESTION leaves the totals shown over an empty list.
                    if (details.getQUESTION() != null) {
                        listScores.addAll(details.getQUESTION());
                    }
                }
                adapter.notifyDataSetChanged();
                showNoData(false);
            }
            break;
        }
    }

    @Override
    public void onExceptionEolor(int code, String result) {
        super.onExceptionEolor(code, result);
        // Only a failed exam-list request switches views; a failed detail request leaves what
        // getDetails cleared.
        if (code == CODE_TESTS) {
            showNoData(listTest.isEmpty());
        }
    }

    /**
     * Shows either the empty view or the score list, not both.
     */
    private void showNoData(boolean noData) {
        rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        lv_scores.setVisibility(noData ? View.GONE : View.VISIBLE);
    }

    private static class ScoreAdapter extends CommonAdapter<TestDetailsBean.Question> {

        ScoreAdapter(Context context, List<TestDetailsBean.Question> datas) {
            super(context, datas, R.layout.item_score_check);
        }

        @Override
        public void convert(ViewHolder holder, TestDetailsBean.Question bean) {
            // The score is set as it comes; only the rankings get a label.
            holder.setText(R.id.tv_subject_name, bean.getSUBJECTNAME())
                    .setText(R.id.tv_score, bean.getSCORE())
                    .setText(R.id.tv_class_ranking, "班级排名: " + bean.getCLSRANKING())
                    .setText(R.id.tv_grade_ranking, "年级排名: " + bean.getGRADERANKING());
        }
    }
}
