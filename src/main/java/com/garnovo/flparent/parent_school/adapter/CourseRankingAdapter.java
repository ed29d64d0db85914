/*
 * Binds each CourseRankBean into a row of the item_course_ranking layout. It looks up the student
 * name through UserInfo by the record's student id and writes the publish name and three counts as
 * text. It then hands the same holder and record to a CourseRankingLogic instance for the rest of
 * the row.
 */
package com.garnovo.flparent.parent_school.adapter;

import android.content.Context;

import com.garnovo.flparent.R;
import com.garnovo.flparent.base.UserInfo;
import com.garnovo.flparent.formework.base.MyBaseAdapter;
import com.garnovo.flparent.formework.base.ViewHolder;
import com.garnovo.flparent.parent_school.bean.CourseRankBean;
import com.garnovo.flparent.parent_school.logic.CourseRankingLogic;

import java.util.List;

public class CourseRankingAdapter extends MyBaseAdapter<CourseRankBean> {


    /**
     * Created once per adapter and reused for every row it binds.
     */
    private CourseRankingLogic courseRankingLogic = new CourseRankingLogic();

    public CourseRankingAdapter(Context context, List<CourseRankBean> listData) {
        super(context, listData, R.layout.item_course_ranking);
    }


    @Override
    public void convert(ViewHolder holder, CourseRankBean data) {

        // Counts become text by appending an empty string, so a null Integer is written as the
        // word null rather than throwing.
        holder.setText(R.id.item_course_rank_student_name, UserInfo.get().getStudentNameById(data.getStudentid()))
                .setText(R.id.item_course_rank_class_name, data.getPublishName())
                .setText(R.id.item_course_rank_class_count, data.getResrouceCount() + "")
                .setText(R.id.item_course_rank_class_my_finish_count, data.getMyCompleteCount() + "")
                .setText(R.id.item_course_rank_class_all_finish_count, data.getTotalCompleteCount() + "");

        courseRankingLogic.convert(holder, data);
    }
}
