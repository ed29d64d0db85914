/*
 * Binds up to three course-rank rows in a list item from a CourseRankBean. Each row shows a course
 * count, the number of people who reached it, and a bar whose width is that number's share of all
 * students multiplied by the measured width of the bar's container. The container width is
 * measured once, after layout on the first bind, and is cached in progerssWidth for later binds.
 * Rows beyond the number of ranks are hidden.
 */
package com.garnovo.flparent.parent_school.logic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.formework.base.ViewHolder;
import com.garnovo.flparent.parent_school.bean.CourseRankBean;
import com.garnovo.flparent.parent_school.bean.CourseRankItemBean;

import java.util.List;

public class CourseRankingLogic {
    /**
     * The arrays run in parallel: index i in each array names a view in row i, for rows 0 to 2.
     */
    private int[] resClassCount = new int[]{R.id.item_course_rank_item1_class_count,
            R.id.item_course_rank_item2_class_count, R.id.item_course_rank_item3_class_count};
    private int[] resLin = new int[]{R.id.item_course_rank_item1_lin, R.id
            .item_course_rank_item2_lin, R.id.item_course_rank_item3_lin};
    private int[] resClassFinishProgress = new int[]{R.id
            .item_course_rank_item1_class_finish_progress, R.id
            .item_course_rank_item2_class_finish_progress, R.id
            .item_course_rank_item3_class_finish_progress};
    private int[] resClassFinishProgressFl = new int[]{R.id
            .item_course_rank_item1_class_finish_progress_fl, R.id
            .item_course_rank_item2_class_finish_progress_fl, R.id
            .item_course_rank_item3_class_finish_progress_fl};
    private int[] resClassFinishCount = new int[]{R.id
            .item_course_rank_item1_class_finish_count, R.id
            .item_course_rank_item2_class_finish_count, R.id
            .item_course_rank_item3_class_finish_count};

    /**
     * 0 means the bar container has not been measured yet.
     */
    private int progerssWidth = 0;

    public void convert(ViewHolder holder, CourseRankBean data){
        List<CourseRankItemBean> ranks = data.getRanks();
        for (int i = 0;i<3; i++){
            TextView tvClassCount = holder.getView(resClassCount[i]);
            View linBody = holder.getView(resLin[i]);
            if (ranks.size()>i){
                tvClassCount.setVisibility(View.VISIBLE);
                linBody.setVisibility(View.VISIBLE);
                tvClassCount.setText(ranks.get(i).getResourceCount() + "节课");
                final View progerss = holder.getView(resClassFinishProgress[i]);
                final View progerssBody = holder.getView(resClassFinishProgressFl[i]);
                // Fraction of all students who reached this rank. For example, 12 of 40 gives 0.3,
                // and with a 300px container the bar becomes 90px wide at setProgerssView.
                final float vw = (float)ranks.get(i).getPersonCount()*1.0f/data.getStudentCount();
                if (progerssWidth != 0) {
                    setProgerssView(progerss,ranks.get(i).getPersonCount(),vw);
                } else {
                    final int count = ranks.get(i).getPersonCount();
                    // The measured width is known only after layout, so the first bind measures it
                    // in a posted runnable and then sizes the bar.
                    progerssBody.post(new Runnable() {
                        @Override
                        public void run() {
                            progerssWidth = progerssBody.getMeasuredWidth();
                            setProgerssView(progerss, count, vw);
                        }
                    });
                }
                holder.setText(resClassFinishCount[i],"达成:"+ranks.get(i).getPersonCount()+"人");
            }else{
                tvClassCount.setVisibility(View.GONE);
                linBody.setVisibility(View.GONE);
            }
        }
    }

    private void setProgerssView(View progerss,int count,float vw){
        ViewGroup.LayoutParams lp = progerss.getLayoutParams();
        // A count of zero or less gives an empty bar whatever the ratio is.
        if (count<=0) {
            lp.width = 0;
        }
        else {
            lp.width = (int) (progerssWidth * vw);
        }
        progerss.setLayoutParams(lp);
    }
}
