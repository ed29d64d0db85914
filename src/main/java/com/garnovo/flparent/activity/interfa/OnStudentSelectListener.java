/*
 * Callback for a student picker popup: reports the chosen student and the popup's dismissal.
 */
package com.garnovo.flparent.activity.interfa;

import com.garnovo.flparent.activity.bean.StudentBean;

public interface OnStudentSelectListener {
    void onStudentSelected(StudentBean studentBean);

    void onPopWindowDismiss();
}
