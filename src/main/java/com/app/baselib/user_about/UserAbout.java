package com.app.baselib.user_about;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.baselib.AppConstant;
import com.app.baselib.bean.LoginInfo;
import com.app.baselib.bean.Student;
import com.app.baselib.utils.AppManager;
import com.app.baselib.utils.SpUtil;
import com.app.baselib.utils.SpUtilConstant;
import com.google.gson.Gson;

import java.util.List;

/**
 * Single shared store for the logged-in user's data and app role, kept in SpUtil preferences.
 */
public final class UserAbout {

    private static UserAbout mUserAppAction;

    /**
     * Login info is cached in memory and saved as JSON, and every setter writes the whole object
     * back through saveLoginInfo. Exactly one child in allStudent is kept marked as tagged: the
     * first tagged one, or the first child when none is tagged. logout clears the cache and the
     * stored values, and gotoMainActivity picks the home screen from the stored role.
     */
    private Gson gson=new Gson();
    private static LoginInfo mUserInfo;

    public static UserAbout getInstance() {
        if (mUserAppAction == null) {
            mUserAppAction = new UserAbout();
        }
        return mUserAppAction;
    }

    /**
     * Keeps the currently tagged child across a new login. For example, if child "A" is tagged now
     * and the new info lists A and B, A stays tagged. When nothing is stored, the pick comes from
     * the new info itself.
     */
    public void saveUserInfo(LoginInfo info) {
        Student tagStudent=getTagStudent();
        if(tagStudent == null){
            tagStudent=getTagStudent(info);
        }
        setTagStudent(info,tagStudent);
    }

    /**
     * 保存登陆信息
     */
    private void saveLoginInfo(LoginInfo info) {
        if (info == null) {
            return;
        }
        mUserInfo = info;
        String json = gson.toJson(mUserInfo);
        SpUtil.putString(SpUtilConstant.userInfo, json);
        SpUtil.putString(SpUtilConstant.apiKey, info.token);
    }

    /**
     * Returns the cached object if there is one, and otherwise parses the stored JSON and caches
     * the result.
     */
    public LoginInfo getUserInfo(){
        if(mUserInfo != null){
            return mUserInfo;
        }
        String json=SpUtil.getString(SpUtilConstant.userInfo);
        mUserInfo=gson.fromJson(json,LoginInfo.class);
        return mUserInfo;
    }

    public void setUserName(String name){
        if(mUserInfo == null){
            mUserInfo=getUserInfo();
        }
        mUserInfo.name=name;
        saveLoginInfo(mUserInfo);
    }

    public void setUserBirthday(String birthday){
        if(mUserInfo == null){
            mUserInfo=getUserInfo();
        }
        mUserInfo.birthday=birthday;
        saveLoginInfo(mUserInfo);
    }

    public void setUserGender(String gender){
        if(mUserInfo == null){
            mUserInfo=getUserInfo();
        }
        mUserInfo.gender=gender;
        saveLoginInfo(mUserInfo);
    }

    /**
     * Tags only the children whose stdUserid matches and untags the rest. It saves only when login
     * info with a non-empty child list exists.
     */
    public void setTagStudent(Student stu){
        if(stu == null){
            return;
        }
        LoginInfo info=getUserInfo();
        if(info == null){
            return;
        }
        List<Student> studentList=info.allStudent;
        if(studentList == null || studentList.size() <= 0){
            return;
        }
        for (int i = 0; i < studentList.size(); i++) {
            Student student=studentList.get(i);
            if(TextUtils.equals(student.stdUserid,stu.stdUserid)){
                student.tag=true;
            }else {
                student.tag=false;
            }
        }
        saveLoginInfo(info);
    }

    /**
     * Unlike the overload above, it saves even with an empty list, and a null stu untags every
     * child.
     */
    public void setTagStudent(LoginInfo info,Student stu){
        if(info == null){
            return;
        }
        List<Student> studentList=info.allStudent;
        if(studentList != null && studentList.size() > 0){
            for (int i = 0; i < studentList.size(); i++) {
                Student student=studentList.get(i);
                if(stu != null && TextUtils.equals(student.stdUserid,stu.stdUserid)){
                    student.tag=true;
                }else {
                    student.tag=false;
                }
            }
        }
        saveLoginInfo(info);
    }

    public Student getTagStudent(){
        return getTagStudent(getUserInfo());
    }

    /**
     * Returns the first tagged child. If none is tagged, it tags the first child and saves that
     * through setTagStudent(Student), which re-tags the cached login info.
     */
    public Student getTagStudent(LoginInfo info){
        if(info == null){
            return null;
        }
        List<Student> studentList=info.allStudent;
        if(studentList == null || studentList.size() <= 0){
            return null;
        }
        Student student=null;
        for (int i = 0; i < studentList.size(); i++) {
            Student student1=studentList.get(i);
            if(studentList.get(i).tag){
                student=student1;
                break;
            }
        }
        if(student == null){
            studentList.get(0).tag=true;
            student=studentList.get(0);
            setTagStudent(student);
        }
        return student;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Clearing the cache makes the next getUserInfo read the now-empty stored JSON instead of
        // the old user.
        mUserInfo = null;
        SpUtil.putString(SpUtilConstant.userInfo, "");
        SpUtil.putString(SpUtilConstant.apiKey, "");
        setAppTag("");
        AppManager.getInstance().finishAllActivity();
    }

    /**
     * 去主页
     */
    public void gotoMainActivity(){
        // The role is read before the activities are finished. A role other than parent or teacher
        // only closes the activities and opens no home screen.
        String appTag=getAppTag();
        AppManager.getInstance().finishAllActivity();
        if(TextUtils.equals(appTag, AppConstant.mUserTypeParent)){
            ARouter.getInstance()
                    .build("/parent/ParentMainActivity")
                    .navigation();
        } else if(TextUtils.equals(appTag, AppConstant.mUserTypeTeacher)){
            ARouter.getInstance()
                    .build("/teacher/TeacherMainActivity")
                    .navigation();
        }
    }

    public void setAppTag(String appTag){
        SpUtil.putString(SpUtilConstant.userTag, appTag);
    }

    public String getAppTag(){
        return SpUtil.getString(SpUtilConstant.userTag);
    }
}
