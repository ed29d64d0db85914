/*
 * Decides what happens when a user's avatar is tapped in IMChatActivity. A user whose app key
 * equals the fixed key string opens ChatUserInforActivity directly. Anyone else triggers a request
 * through the activity's pushEvent that looks up students by group id or by the user's name. The
 * user and the group id are kept in fields, so the set… methods, which turn a lookup response into
 * a SortModel of that user and their students, must run after HeadClickListener or ClickHead. Each
 * set… method passes its model to ChatParentInfoActivity through the static
 * ParentApplication.model via showMessageInfo.
 */
package com.garnovo.flparent.jgim.listener;

import android.text.TextUtils;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.garnovo.flparent.activity.bean.StudentToParentBean;
import com.garnovo.flparent.activity.bean.StudentToParentInfo;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.im.activity.ChatParentInfoActivity;
import com.garnovo.flparent.im.activity.ChatUserInforActivity;
import com.garnovo.flparent.im.bean.SortModel;
import com.garnovo.flparent.jgim.activity.IMChatActivity;
import com.garnovo.flparent.jgim.bean.MyStudent;
import com.garnovo.flparent.jgim.bean.ParentStudentInfo;
import com.garnovo.flparent.jgim.bean.StudentEvaluteResponse;
import com.garnovo.flparent.jgim.bean.StudentMemberChildBean;
import com.garnovo.flparent.jgim.bean.StudentMemberGoupBean;
import com.garnovo.flparent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户头像单击监听实现
 */
public class MyHeadListener implements HeadListener {

    /**
     * The user whose avatar was tapped. Every set… method reads it, so it must be set before any
     * of them runs.
     */
    private UserInfo mFromUser;
    /**
     * Group id of the last public group tapped, passed on by setPublicGroupUserInfo.
     */
    private long mGroupId;
    private IMChatActivity mChatActivity;
    private String mGroupOwner;

    public MyHeadListener(IMChatActivity activity) {
        mChatActivity = activity;
    }

    @Override
    public void HeadClickListener(Conversation mConv, Message message) {
        // A null conversation does nothing, and the sender is not recorded.
        if (mConv != null) {
            mFromUser = message.getFromUser();
            // Users under the fixed app key skip the lookup and open the user info screen, with
            // "2" and -1 as the last arguments.
            if (TextUtils.equals(mFromUser.getAppKey(),"YOUR_JPUSH_APP_KEY")){
                ChatUserInforActivity.launch(mChatActivity, mFromUser.getUserName(), mFromUser.getNickname(), "2", -1L);
            }else if (mConv.getType() == ConversationType.group) {//群聊才能展示
                GroupInfo mGroupInfo = (GroupInfo) mConv.getTargetInfo();
                GroupBasicInfo.Type groupType = mGroupInfo.getGroupType();
                switch (groupType) {
                    case public_group:
                        long groupID = mGroupInfo.getGroupID();
                        // The group id is recorded for setPublicGroupUserInfo, and students are
                        // then looked up by that id.
                        mGroupId = groupID;
                        getPublicGroup(groupID + "");
                        break;
                    case private_group:
                        String groupOwner = mGroupInfo.getGroupOwner();
                        String userName = mFromUser.getUserName();
                        // In a private group, students are looked up by the sender's user name,
                        // the same request a single chat sends.
                        getParentPrivateGroup(userName);
                        break;
                }
            } else {//单聊
                String userName = mFromUser.getUserName();
                getPrivateInfo(userName);
            }
        }
    }

    // 公开群，通过群id获取学生数据
    public void getPublicGroup(String groupId) {
        Map<String, String> map = new HashMap<>();
        map.put("IMGid", groupId);
        // Request code 1, with the group id sent as IMGid.
        mChatActivity.pushEvent(1, true, HttpURL.HTTP_GetStudentByIMGid, map);
    }

    /**
     * 点击头像
     *
     * @param targetInfo
     */

    public void ClickHead(UserInfo targetInfo) {
        mFromUser = targetInfo;
        // Same app-key check as HeadClickListener, for a tap that provides only a UserInfo.
        if (TextUtils.equals(mFromUser.getAppKey(),"YOUR_JPUSH_APP_KEY")){
            ChatUserInforActivity.launch(mChatActivity, mFromUser.getUserName(), mFromUser.getNickname(), "2", -1L);
        }else {
            getPrivateInfo(targetInfo.getUserName(), targetInfo);
        }
    }

    // 家校互动群，通过教师IMid获取家长数据
    public void getTeacherPrivateGroup(String groupId) {
        Map<String, String> event = new HashMap<>();
        event.put("IMGid", groupId + "");
        // Request code 4, with the id sent as IMGid.
        mChatActivity.pushEvent(4, true, HttpURL.HTTP_GetParentByTeacherClass, event);
    }

    // 家校互动群，通过家长id获取学生数据
    public void getParentPrivateGroup(String groupId) {
        Map<String, String> event = new HashMap<>();
        // The argument is sent as ParentUserID with request code 3, the same request
        // getPrivateInfo sends.
        event.put("ParentUserID", groupId + "");
        mChatActivity.pushEvent(3, true, HttpURL.HTTP_GetStudentByParentID, event);
    }

    // 单聊，通过家长id获取学生数据
    public void getPrivateInfo(String userName) {
        Map<String, String> event = new HashMap<>();
        event.put("ParentUserID", userName + "");
        mChatActivity.pushEvent(3, true, HttpURL.HTTP_GetStudentByParentID, event);
    }

    // 通过家长id获取学生数据
    public void getPrivateInfo(String userName, UserInfo fromUser) {
        Map<String, String> event = new HashMap<>();
        event.put("ParentUserID", userName + "");
        // Unlike the one-argument overload, this also records the user, so the model built from
        // the response belongs to this user.
        mFromUser = fromUser;
        mChatActivity.pushEvent(3, true, HttpURL.HTTP_GetStudentByParentID, event);
    }

    //展示message信息
    public void showMessageInfo(SortModel sortModel, long GroupID, String groupOwner) {
        // The model reaches ChatParentInfoActivity through the static ParentApplication.model,
        // because the launch call passes only the activity.
        ParentApplication.model = sortModel;
        ChatParentInfoActivity.launch(mChatActivity);
    }

    /**
     * 设置单聊mFromUser信息——学生数据
     *
     * @param parentInfo
     */
    public void setPrivateInfo(ParentStudentInfo parentInfo) {
        SortModel sortModel = new SortModel();
        sortModel.setTIMUserProfile(mFromUser);
        // Starts with an empty student list, so a null or partial response still opens the screen
        // with no students.
        sortModel.students = new ArrayList<>();
        if (parentInfo != null && parentInfo.response != null && parentInfo.response.ALLSTUDENT != null) {
            List<ParentStudentInfo.Student> allstudent = parentInfo.response.ALLSTUDENT;
            List<StudentToParentBean> studentToParentBeans = new ArrayList<>();
            for (int i = 0; i < allstudent.size(); i++) {
                ParentStudentInfo.Student student = allstudent.get(i);
                // Only the id, name, gender and photo URL of each student are copied.
                StudentToParentBean bean = new StudentToParentBean();
                bean.FK_USERID = student.FK_USERID;
                bean.NAME = student.NAME;
                bean.GENDER = student.GENDER;
                bean.PHOTOURL = student.PHOTOURL;
                studentToParentBeans.add(bean);
            }
            sortModel.students = studentToParentBeans;
        }
        ParentApplication.model = sortModel;
        showMessageInfo(sortModel, -1, mGroupOwner);
    }

    /**
     * 设置公开群mFromUser信息
     */

    public void setPublicGroupUserInfo(StudentToParentInfo parentInfo) {
        Map<String, List<StudentToParentBean>> response = parentInfo.response;
        // The response maps user names to student lists, and the tapped user's own entry becomes
        // the model's students.
        List<StudentToParentBean> studentToParentBeans = response.get(mFromUser.getUserName());
        SortModel sortModel = new SortModel();
        sortModel.setTIMUserProfile(mFromUser);
        sortModel.students = studentToParentBeans;
        showMessageInfo(sortModel, mGroupId, "");
    }

    /**
     * 设置私有群private_group信息
     *
     * @param data_Stu——学生各个家长群
     */
    public void setPrivateGroup(StudentEvaluteResponse data_Stu) {
        List<StudentMemberGoupBean> dataStuResponse = data_Stu.getResponse();
        List<StudentMemberChildBean> allParent = new ArrayList<>();
        SortModel sortModel = new SortModel();
        sortModel.setTIMUserProfile(mFromUser);
        sortModel.students = new ArrayList<>();
        // Published before any filtering, so each early exit below still leaves a model with no
        // students.
        ParentApplication.model = sortModel;//设置无学生学生信息
        if (dataStuResponse != null && dataStuResponse.size() > 0) {
            // Flattens the parent entries of every group in the response into allParent.
            for (int i = 0; i < dataStuResponse.size(); i++) {
                List<StudentMemberChildBean> parent = dataStuResponse.get(i).PARENT;
                allParent.addAll(parent);
            }
            if (allParent.size() <= 0) {
                showMessageInfo(sortModel, -1, mGroupOwner);
            } else {
                List<MyStudent> myStudent = new ArrayList<>();
                // Collects the students of each parent entry whose PARENT_USERID equals the tapped
                // user's name, in order. Example: entries for that user in two groups, with 1 and
                // 2 students, give 3 students.
                for (int i = 0; i < allParent.size(); i++) {
                    StudentMemberChildBean bean = allParent.get(i);
                    String userName = mFromUser.getUserName();
                    if (TextUtils.equals(userName, bean.PARENT_USERID)) {
                        List<MyStudent> student = bean.STUDENT;
                        myStudent.addAll(student);
                    }
                }
                if (myStudent.size() <= 0) {
                    showMessageInfo(sortModel, -1, mGroupOwner);
                } else {
                    List<StudentToParentBean> studentToParentBeans = new ArrayList<>();
                    // Converts each match to a StudentToParentBean, copying only the id, name,
                    // gender and photo URL.
                    for (int i = 0; i < myStudent.size(); i++) {
                        MyStudent itme = myStudent.get(i);
                        StudentToParentBean student = new StudentToParentBean();
                        student.FK_USERID = itme.FK_USERID;
                        student.NAME = itme.NAME;
                        student.GENDER = itme.GENDER;
                        student.PHOTOURL = itme.PHOTOURL;
                        studentToParentBeans.add(student);
                    }
                    sortModel.students = studentToParentBeans;
                    // Published again because sortModel.students now holds the new list.
                    ParentApplication.model = sortModel;
                    showMessageInfo(sortModel, -1, mGroupOwner);
                }
            }
        } else {
            // No groups in the response, so the screen opens with the empty student list published
            // above.
            showMessageInfo(sortModel, -1, mGroupOwner);
        }

    }

}
