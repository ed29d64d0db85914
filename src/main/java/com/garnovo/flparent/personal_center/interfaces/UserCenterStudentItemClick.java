/*
 * Callbacks for a tapped student row, either its head icon or its body, with the row's bean and
 * position.
 */
package com.garnovo.flparent.personal_center.interfaces;

import android.view.View;

import com.garnovo.flparent.activity.bean.StudentBean;

public interface UserCenterStudentItemClick {
    void onClickHeadIconListener(View v, StudentBean studentBean, int position);
    void onClickBodyListener(View v, StudentBean studentBean, int position);
}
