/*
 * A server reply extending HttpBean. Its response carries tokens, one StudentBean in student, the
 * ALLSTUDENT list, the parent's id, signature and name, and YJWatchDeviceBean entries in
 * parent_watch.
 */
package com.garnovo.flparent.activity.bean;

import com.garnovo.flparent.students_watch.bean.YJWatchDeviceBean;
import com.garnovo.flparent.utils.http.HttpBean;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean extends HttpBean implements Serializable {


    public UserIfnfoResponse response;

    public class UserIfnfoResponse implements Serializable {
        public String token;
        public String refreshToken;

        public StudentBean student;
        public List<StudentBean> ALLSTUDENT;

        public List<String> class_group_owner;

        public String PARENT_USERID;
        public String PARENT_USERSIG;
        /**
         * PARENTNAME and watch_register start as "", so they are not null when left unset.
         */
        public String PARENTNAME = "";

        public String watch_register = "";

        public List<YJWatchDeviceBean> parent_watch;
    }
}
