/*
 * Shows a list of exercises one per page in a ViewPager, opening at a given page. Each exercise
 * gets its own fragment, and the title shows the current page as "n/total". A "next" button moves
 * one page on and is hidden on the last page. positionPage follows the selected page through the
 * page listener, and the button logic reads it. Leaving with back posts an AnswerExerciseBackEvent
 * that carries the list as not yet committed.
 */
package com.garnovo.flparent.operation_module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovo.flparent.R;
import com.garnovo.flparent.activity.BaseFranmetActivity;
import com.garnovo.flparent.operation_module.activity.frament.AnswerExerciseFrament;
import com.garnovo.flparent.operation_module.bean.ExamDetailBean;
import com.garnovo.flparent.operation_module.event.AnswerExerciseBackEvent;
import com.garnovo.flparent.utils.adapter.FragmentAdapter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AnswerExerciseActivity extends BaseFranmetActivity implements View.OnClickListener {
    private TextView title_centre_tv;
    private Button btn_function;
    private ViewPager page_vp;
    private FragmentAdapter adapter;
    /**
     * Each element becomes one page, and the same list object is posted back in the event when the
     * screen is left.
     */
    private List<ExamDetailBean.Exercise> listExercise;
    /**
     * This is only the page to open first; positionPage tracks the page that is currently
     * selected.
     */
    private int position = 0;
    private String examId = "";
    private String assignmentItemID = "";
    /**
     * Only onPageSelected updates this, and the next button advances from it rather than from
     * position.
     */
    private int positionPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_exercise);
        // The cast assumes launch stored a serializable exercise list. A missing extra leaves
        // null, and setData then builds no pages.
        listExercise = (List<ExamDetailBean.Exercise>) getIntent().getSerializableExtra("listExercise");
        position = getIntent().getIntExtra("position", 0);
        examId = getIntent().getStringExtra("examId");
        assignmentItemID = getIntent().getStringExtra("assignmentItemID");
        // Order matters: setData uses the views, adapter and page listener that inti sets up.
        inti();
        setData();
    }

    private void inti() {
        intiTilet("返回", "", "", 0, this);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        btn_function = (Button) findViewById(R.id.btn_function);
        page_vp = (ViewPager) findViewById(R.id.page_vp);
        adapter = new FragmentAdapter(getSupportFragmentManager());
        page_vp.setAdapter(adapter);
        btn_function.setText("下一题");
        btn_function.setOnClickListener(this);
        page_vp.addOnPageChangeListener(pageListener);
    }

    private void setData() {
        // A null or empty list leaves the pager without pages, and the title and button stay as
        // inti left them.
        if (listExercise != null && listExercise.size() > 0) {
            for (ExamDetailBean.Exercise bean : listExercise) {
                AnswerExerciseFrament frament = new AnswerExerciseFrament();
                frament.setBeanData(bean, page_vp);
                adapter.addFragment(frament);
            }
            if (listExercise != null && listExercise.size() > 0) {
                // The title is 1-based: a start position of 2 with 5 exercises shows "3/5".
                title_centre_tv.setText((position + 1) + "/" + listExercise.size());
            }
            // With a single exercise there is no next page, so the button is hidden from the
            // start.
            if (listExercise != null && listExercise.size() == 1) {
                btn_function.setVisibility(View.GONE);
            } else {
                btn_function.setVisibility(View.VISIBLE);
            }
            page_vp.setCurrentItem(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back_tv belongs to the title bar that inti sets up with this activity as its click
            // listener.
            case R.id.back_tv:
                onBackPressed();
                break;
            case R.id.btn_function:
                //下一题
                if (listExercise != null && listExercise.size() == positionPage + 1) {
                    btn_function.setVisibility(View.GONE);
                    Toast.makeText(this, "没有下一题了", Toast.LENGTH_SHORT).show();
                } else {
                    page_vp.setCurrentItem(positionPage + 1);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The event is posted after the activity starts finishing, and always as uncommitted, so
        // the receiver gets the list back.
        super.onBackPressed();
        onBack(false, listExercise);
    }

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            positionPage = position;
            if (listExercise != null && listExercise.size() > 0) {
                title_centre_tv.setText((position + 1) + "/" + listExercise.size());
            }
            // Visibility is recomputed on every page change, so swiping back from the last page
            // shows the button again.
            if (listExercise != null && listExercise.size() == positionPage + 1) {
                btn_function.setVisibility(View.GONE);
            } else {
                btn_function.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /*
  * @param listExercise 习题集合
  * @param position     习题原始下标
  * @param examId       考试id
  * @param assignmentItemID 创建考试时返回的id
  * @param aqid         此考试题目id
  * */
    public static void launch(Activity from, List<ExamDetailBean.Exercise> listExercise, int position, String examId, String assignmentItemID, String aqid) {
        Intent intent = new Intent(from, AnswerExerciseActivity.class);
        intent.putExtra("listExercise", (Serializable) listExercise);
        intent.putExtra("position", position);
        intent.putExtra("examId", examId);
        intent.putExtra("assignmentItemID", assignmentItemID);
        intent.putExtra("aqid", aqid);
        from.startActivity(intent);
    }

    /**
     * 试卷提交时回传的参数
     *
     * @param isCommitted    是否已提交
     * @param listExercise   试卷结构列表
     */
    private void onBack(boolean isCommitted,  List<ExamDetailBean.Exercise> listExercise) {
        if (isCommitted) {
            //试卷已提交
            EventBus.getDefault().post(new AnswerExerciseBackEvent());
        } else {
            //试卷未提交
            EventBus.getDefault().post(new AnswerExerciseBackEvent(listExercise));
        }
    }

    /**
     * Delegates to the static builder in TestPaperStructureForAnswerActivity, so commit parameters
     * are built the same way in both places.
     */
    public Map<String, String> getCommitParameters(List<ExamDetailBean.Exercise> listExercise, String examId, String assignmentItemID, String stu) {
        return TestPaperStructureForAnswerActivity.getCommitParameters(listExercise, examId, assignmentItemID, stu);
    }
}
