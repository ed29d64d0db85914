package com.garnovo.flparent.activity.interfa;

import com.garnovo.flparent.education_dynamics.bean.EducationListLabelBean;

/**
 * Title picker callback; position is passed along with the chosen label.
 */
public interface OnTitleSelectListener {
     void onStudentSelected(int position, EducationListLabelBean label);

     void onPopWindowDismiss();
}
