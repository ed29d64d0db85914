/*
 * Binds each CourseRankBean into a row of the item_more_coures_rank layout. It writes the publish
 * name and three counts as text, using the same view ids as CourseRankingAdapter but with no
 * student name. It then passes the holder and record to its own CourseRankingLogic instance.
 */
package com.garnovo.flparent.parent_school.adapter;

import android.content.Context;

import com.garnovo.flparent.R;
import com.garnovo.flparent.formework.base.MyBaseAdapter;
import com.garnovo.flparent.formework.base.ViewHolder;
import com.garnovo.flparent.parent_school.bean.CourseRankBean;
import com.garnovo.flparent.parent_school.logic.CourseRankingLogic;

import java.util.List;

public class MoreCourseRankingAdapter extends MyBaseAdapter<CourseRankBean> {


    private CourseRankingLogic courseRankingLogic = new CourseRankingLogic();

    public MoreCourseRankingAdapter(Context context, List<CourseRankBean> listData) {
        super(context, listData, R.layout.item_more_coures_rank);
    }


    @Override
    public void convert(ViewHolder holder, CourseRankBean data) {

        // As in the other ranking adapter, a null count is written as the text null.
        holder.setText(R.id.item_course_rank_class_name, data.getPublishName())
                .setText(R.id.item_course_rank_class_count, data.getResrouceCount() + "")
                .setText(R.id.item_course_rank_class_my_finish_count, data.getMyCompleteCount() + "")
                .setText(R.id.item_course_rank_class_all_finish_count, data.getTotalCompleteCount() + "");


        courseRankingLogic.convert(holder, data);
    }


}
