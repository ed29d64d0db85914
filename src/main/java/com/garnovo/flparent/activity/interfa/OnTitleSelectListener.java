package com.garnovo.flparent.activity.interfa;

import com.garnovo.flparent.education_dynamics.bean.EducationListLabelBean;

/**
 * Title picker callback; position is passed along with the chosen label, whose parameter is named
 * studentBean.
 */
public interface OnTitleSelectListener {
     void onStudentSelected(int position, EducationListLabelBean studentBean);

     void onPopWindowDismiss();
}
