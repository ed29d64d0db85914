/*
 * Binds each exam-type row to its name and a nested grid of numbered question cells, and opens a
 * preview screen for a tapped question. convert builds a fresh QuestionAdapter over the row's
 * question list and a fresh click listener that remembers the row position. On a tap, the listener
 * finds the question again through that row position and the grid position in the inherited mDatas
 * list. The context passed in must be an Activity, because the click handler casts it to launch
 * the preview.
 */
package com.garnovo.flparent.coursewarestudy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.coursewarestudy.activity.ReferenceVersionWebPreviewActivity;
import com.garnovo.flparent.coursewarestudy.bean.TestPaperStructureBean;
import com.garnovo.flparent.utils.adapter.CommonAdapter;
import com.garnovo.flparent.utils.adapter.ViewHolder;
import com.garnovo.flparent.view.GridViewEx;

import java.util.List;

public class TestPaperStructureAdapter extends CommonAdapter<TestPaperStructureBean.ExamType>{

    private Context context;

    public TestPaperStructureAdapter(Context context, List<TestPaperStructureBean.ExamType> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, TestPaperStructureBean.ExamType t) {
        holder.setText(R.id.tv_name, t.getName());
        GridViewEx gv_questions = (GridViewEx) holder.getView(R.id.gv_questions);
        // A new adapter is built on every bind because rows are recycled; keeping the old grid
        // adapter would show the questions of whichever exam type the row held before.
        QuestionAdapter questionAdapter = new QuestionAdapter(context, t.getListQuests(), R.layout.item_test_question);
        gv_questions.setAdapter(questionAdapter);
        MyItemClickListener myItemClickListener = new MyItemClickListener();
        // The row position is captured at bind time, so a recycled row gets a new listener
        // pointing at its current exam type rather than a stale one.
        myItemClickListener.parentPosition = holder.getPosition();
        gv_questions.setOnItemClickListener(myItemClickListener);
    }

    private class QuestionAdapter extends CommonAdapter<TestPaperStructureBean.QuestionNumber> {

        public QuestionAdapter(Context context, List<TestPaperStructureBean.QuestionNumber> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TestPaperStructureBean.QuestionNumber questionNumber) {
            // Cells are numbered by 1-based grid position, not by question id: the first cell
            // shows "1" and the third shows "3".
            holder.setText(R.id.tv_question_number, (holder.getPosition() + 1) + "");
        }
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {

        public int parentPosition;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Looks the question up by row, then by cell. For example, parentPosition 1 and
            // position 2 pick the third question of the second exam type. The id is turned into a
            // string for the launch.
            TestPaperStructureBean.QuestionNumber question = mDatas.get(parentPosition).getListQuests().get(position);
            ReferenceVersionWebPreviewActivity.launch((Activity) context, question.getId() + "", "试题详情");
        }
    }


}
