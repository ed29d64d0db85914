/*
 * Groups a list of StudentToParentBean entries, a JPush UserInfo and a sort-letter string; the
 * plain getters and setters add no logic linking them.
 */
package com.garnovo.flparent.im.bean;

import com.garnovo.flparent.activity.bean.StudentToParentBean;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

public class SortModel {
    public List<StudentToParentBean> students;
    private UserInfo timUser;//TIM用户资料
    private String sortLetters;  //显示数据拼音的首字母

    public UserInfo geTIMUserProfile() {
        return timUser;
    }

    public void setTIMUserProfile(UserInfo timUser) {
        this.timUser = timUser;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
