/*
 * Lists the exercises of an assigned exam as a grid of numbered cells and submits the student's
 * answers. loadData fetches the exercises under CODE_DETAIL into listExercise, the one list shared
 * with the adapter, so every change to it needs notifyDataSetChanged. Tapping a cell hands the
 * whole list and the position to the answering screen; its edited list returns through
 * AnswerExerciseBackEvent and replaces the contents. Submit builds its form with
 * getCommitParameters and, on a status 0 reply, posts CommitAnswerSucceedEvent and closes. Event
 * bus registration lasts from onCreate to onDestroy.
 */
package com.garnovo.flparent.operation_module.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseActivity;
import com.garnovo.flparent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.flparent.operation_module.bean.ExamDetailBean;
import com.garnovo.flparent.operation_module.event.AnswerExerciseBackEvent;
import com.garnovo.flparent.operation_module.event.CommitAnswerSucceedEvent;
import com.garnovo.flparent.operation_module.response.CommitAnswerBackResponse;
import com.garnovo.flparent.operation_module.response.ExamDetailResponse;
import com.garnovo.flparent.utils.ParseUtils;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题卡: the exercises of an assigned exam (sjob/getExerciseDetail) as numbered cells, answered
 * ones told apart; a cell opens the answering screen at that exercise, whose answers come back
 * through AnswerExerciseBackEvent. "提交" sends every answer (sjob/submitExam2) and, once accepted,
 * asks the job detail screen to reload.
 */
public class TestPaperStructureForAnswerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes that route replies in getSuccess and getFailur.
     */
    private static final int CODE_DETAIL = 1;
    private static final int CODE_COMMIT = 2;

    private String examId;
    private String assignmentItemID;
    private GridView gv_questions;
    private View rl_default_no_data;
    /**
     * Shared by reference with the adapter. It is only cleared and refilled, never reassigned, so
     * the adapter always sees the current contents.
     */
    private List<ExamDetailBean.Exercise> listExercise = new ArrayList<>();
    private QuestionAdapter adapter;

    public static void launch(Activity activity, String examId, String assignmentItemID) {
        Intent intent = new Intent(activity, TestPaperStructureForAnswerActivity.class);
        intent.putExtra("examId", examId);
        intent.putExtra("assignmentItemID", assignmentItemID);
        activity.startActivity(intent);
    }

    /**
     * Parameters of sjob/submitExam2: the exam, the assignment item, the student (uid) and the
     * answers as a JSON array of {id, answer, answerPic}, in exercise order.
     */
    public static Map<String, String> getCommitParameters(List<ExamDetailBean.Exercise> listExercise, String examId, String assignmentItemID, String stu) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("examId", examId);
        map.put("assignmentItemID", assignmentItemID);
        map.put("uid", stu);
        List<Map<String, String>> answers = new ArrayList<>();
        if (listExercise != null) {
            for (ExamDetailBean.Exercise exercise : listExercise) {
                // A LinkedHashMap keeps the keys in id, answer, answerPic order. For example,
                // exercises a (text answer x) and b (no answer) give
                // [{"id":"a","answer":"x","answerPic":""},{"id":"b","answer":"","answerPic":""}],
                // with nulls turned into empty strings.
                Map<String, String> answer = new LinkedHashMap<String, String>();
                answer.put("id", exercise.getId());
                answer.put("answer", exercise.getAnswer() == null ? "" : exercise.getAnswer());
                answer.put("answerPic", exercise.getAnswerPic() == null ? "" : exercise.getAnswerPic());
                answers.add(answer);
            }
        }
        // A null or empty list serialises to [].
        map.put("answer", new Gson().toJson(answers));
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper_structure_for_answer);
        examId = getIntent().getStringExtra("examId");
        assignmentItemID = getIntent().getStringExtra("assignmentItemID");
        setDefinedTitle("答题卡");
        setBackListener();
        Button btn_function = (Button) findViewById(R.id.btn_function);
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("提交");
        btn_function.setOnClickListener(this);
        gv_questions = (GridView) findViewById(R.id.gv_questions);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        adapter = new QuestionAdapter(this, listExercise);
        gv_questions.setAdapter(adapter);
        gv_questions.setOnItemClickListener(this);
        findViewById(R.id.but_reload).setOnClickListener(this);
        // Paired with the unregister in onDestroy; without it, AnswerExerciseBackEvent would never
        // reach this screen.
        EventBus.getDefault().register(this);
        loadData();
    }

    private String getStudentId() {
        WMStudentInfoOfParentBean student = getCurrentWmStudentInfo();
        return student == null ? "" : student.getId();
    }

    /**
     * Also used by the reload button. Each reply replaces the list instead of adding to it.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("examId", examId);
        map.put("assignmentItemID", assignmentItemID);
        map.put("uid", getStudentId());
        httpGet(CODE_DETAIL, HttpWMpARENTUrl.HTTP_SJOB_GETEXERCISEDETAIL, map, new HashMap<String, String>());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_function:
                // Graduated students and an empty list are stopped before any request. Exercises
                // without answers are still sent, with empty answer fields.
                if (isFinishSchool()) {
                    SysUtil.showShortToast(this, "您已经毕业！不能答题");
                } else if (listExercise.isEmpty()) {
                    SysUtil.showShortToast(this, "暂无题目");
                } else {
                    httpPostForm(CODE_COMMIT, HttpWMpARENTUrl.HTTP_sjob_submitExam2, new HashMap<String, String>(),
                            getCommitParameters(listExercise, examId, assignmentItemID, getStudentId()));
                }
                break;
            case R.id.but_reload:
                loadData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole list goes along so the answering screen can page through every exercise,
        // starting at the tapped one.
        AnswerExerciseActivity.launch(this, listExercise, position, examId, assignmentItemID, listExercise.get(position).getId());
    }

    @Subscribe
    public void onEventMainThread(AnswerExerciseBackEvent event) {
        // The answering screen's list (a copy, or this very list when the intent was not parcelled)
        // replaces the shown one.
        if (!event.isCommitted() && event.getListExercise() != null) {
            // Copied first because the incoming list may be listExercise itself; clearing it
            // before addAll would otherwise empty both and lose every answer.
            List<ExamDetailBean.Exercise> answered = new ArrayList<>(event.getListExercise());
            listExercise.clear();
            listExercise.addAll(answered);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        switch (code) {
            case CODE_DETAIL: {
                ExamDetailResponse res = ParseUtils.parseWMJson(result, ExamDetailResponse.class);
                // Cleared before the checks, so a failed parse or an empty reply leaves an empty
                // grid with the no-data view.
                listExercise.clear();
                if (res != null && res.getData() != null && res.getData().getList() != null) {
                    listExercise.addAll(res.getData().getList());
                }
                adapter.notifyDataSetChanged();
                // The no-data view and the grid are always toggled opposite each other.
                rl_default_no_data.setVisibility(listExercise.isEmpty() ? View.VISIBLE : View.GONE);
                gv_questions.setVisibility(listExercise.isEmpty() ? View.GONE : View.VISIBLE);
            }
            break;
            case CODE_COMMIT: {
                CommitAnswerBackResponse res = ParseUtils.parseWMJson(result, CommitAnswerBackResponse.class);
                if (res != null && res.getStatus() == 0) {
                    SysUtil.showShortToast(this, "提交成功！");
                    CommitAnswerSucceedEvent event = new CommitAnswerSucceedEvent();
                    event.setStatus(0);
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    SysUtil.showShortToast(this, "提交失败！");
                }
            }
            break;
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        if (code == CODE_DETAIL) {
            // After a failed load, the no-data view with its reload button appears only if nothing
            // was loaded before; an existing list stays on screen.
            rl_default_no_data.setVisibility(listExercise.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (code == CODE_COMMIT) {
            SysUtil.showShortToast(this, "提交失败！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws one cell for each exercise in the shared listExercise.
     */
    private class QuestionAdapter extends CommonAdapter<ExamDetailBean.Exercise> {

        QuestionAdapter(Context context, List<ExamDetailBean.Exercise> datas) {
            super(context, datas, R.layout.item_test_question);
        }

        @Override
        public void convert(ViewHolder holder, ExamDetailBean.Exercise exercise) {
            TextView tv_question_number = (TextView) holder.getView(R.id.tv_question_number);
            // Cells are numbered from 1, so position 0 shows 1.
            tv_question_number.setText((holder.getPosition() + 1) + "");
            // Answered cells are drawn selected.
            tv_question_number.setSelected(!TextUtils.isEmpty(exercise.getAnswer()) || !TextUtils.isEmpty(exercise.getAnswerPic()));
        }
    }
}
