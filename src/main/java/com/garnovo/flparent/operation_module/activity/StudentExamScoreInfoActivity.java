/*
 * Shows one student's score for an answered exam next to the full, average and highest scores.
 * onCreate builds the query from the launch extras and the current student and sends a single GET
 * with request code 1. getSuccess fills the four text views from the reply, and getFailur shows an
 * error toast; the request is not repeated.
 */
package com.garnovo.flparent.operation_module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.operation_module.bean.ExamScoreDistributionBean;
import com.garnovo.flparent.operation_module.response.ExamScoreDistributionResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 成绩详情 of an answered question item: the current student's score against the full score and
 * the class's average and highest score (stat/examScoreDistribution).
 */
public class StudentExamScoreInfoActivity extends BaseActivity {

    private TextView tv_score;
    private TextView tv_total_score;
    private TextView tv_avg_score;
    private TextView tv_max_score;

    /**
     * These extras are read back in onCreate; note that the server parameter for the exam is
     * spelled examId, not examID.
     */
    public static void launch(Activity activity, String assignmentItemID, String examID) {
        Intent intent = new Intent(activity, StudentExamScoreInfoActivity.class);
        intent.putExtra("assignmentItemID", assignmentItemID);
        intent.putExtra("examID", examID);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_exam_score_info);
        setDefinedTitle("成绩详情");
        setBackListener();
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_total_score = (TextView) findViewById(R.id.tv_total_score);
        tv_avg_score = (TextView) findViewById(R.id.tv_avg_score);
        tv_max_score = (TextView) findViewById(R.id.tv_max_score);
        Map<String, String> map = new HashMap<String, String>();
        map.put("assignmentItemID", getIntent().getStringExtra("assignmentItemID"));
        map.put("examId", getIntent().getStringExtra("examID"));
        WMStudentInfoOfParentBean student = getCurrentWmStudentInfo();
        // With no current student an empty uid is sent.
        map.put("uid", student == null ? "" : student.getId());
        // Request code 1 is the only one this screen sends, which is why getSuccess checks for
        // just that value.
        httpGet(1, HttpWMpARENTUrl.HTTP_stat_examScoreDistribution, map, new HashMap<String, String>());
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        if (code == 1) {
            ExamScoreDistributionResponse res = ParseUtils.parseWMJson(result, ExamScoreDistributionResponse.class);
            // A reply without data, including one that fails to parse, is shown as no score yet.
            if (res != null && res.getData() != null) {
                ExamScoreDistributionBean bean = res.getData();
                tv_score.setText(bean.getScore());
                // The score itself is shown bare while the other three get a label, e.g. a full
                // score of 100 reads 满分: 100.
                tv_total_score.setText("满分: " + bean.getTotalScore());
                tv_avg_score.setText("平均分: " + bean.getAvgScore());
                tv_max_score.setText("最高分: " + bean.getMaxScore());
            } else {
                SysUtil.showShortToast(this, "暂无成绩");
            }
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        // Shown for any request code, unlike getSuccess, which checks the code.
        SysUtil.showShortToast(this, "获取成绩失败！");
    }
}
