/*
 * Wraps server calls for the user, class, student and vote features. Each method turns its
 * arguments into the query values or single-entry form map that the matching base API method
 * takes, then returns that call's Observable unchanged. A shared instance comes from getUserMode
 * and is created on first use. Some methods read app-wide state while building the request: the
 * role tag and selected student from UserAbout, the app version from Utils, and the page size from
 * AppConstant.
 */
package com.app.baselib.base_model;

import android.text.TextUtils;

import com.app.baselib.AppConstant;
import com.app.baselib.bean.AppVersionInfo;
import com.app.baselib.bean.ClassCode;
import com.app.baselib.bean.CodeAboutBean;
import com.app.baselib.bean.FillInItem;
import com.app.baselib.bean.LoginInfo;
import com.app.baselib.bean.Student;
import com.app.baselib.bean.StudentBindCode;
import com.app.baselib.bean.StudentID;
import com.app.baselib.bean.TeacherBindCode;
import com.app.baselib.bean.TeacherClass;
import com.app.baselib.bean.VoteDetailsItemBean;
import com.app.baselib.bean.VoteInfo;
import com.app.baselib.bean.VoteListItem;
import com.app.baselib.bean.VoteNumber;
import com.app.baselib.bean.base.Bean;
import com.app.baselib.bean.base.BeanList;
import com.app.baselib.bean.base.DataList;
import com.app.baselib.net.ApiManager;
import com.app.baselib.user_about.UserAbout;
import com.app.baselib.utils.Utils;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;

public class UserModel {

    /**
     * Null until the first getUserMode call, which stores the single shared instance here.
     */
    private static UserModel tag;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static UserModel getUserMode() {
        if (tag == null) {
            tag = new UserModel();
        }

        return tag;
    }

    /** 填写姓名 */
    public Observable<Bean<String>> setUserName(String userName) {
        Map<String,String> map = new HashMap<>();
        // The request body is a one-entry map whose key is the parameter name the server reads.
        map.put("name",userName);
        return ApiManager.getInstance().getBaseApi().setUserName(map);
    }

    /** 选取 学校 年级 班级 通过邀请码 */
    public Observable<Bean<ClassCode>> getClassByInviteCode(String code) {
        return ApiManager.getInstance().getBaseApi().getClassByInviteCode(code);
    }

    /** 通过学号校验家长 学生信息 */
    public Observable<Bean<StudentID>> verifyStudent(String studentId,String studentName) {
        return ApiManager.getInstance().getBaseApi().verifyStudent(studentId, studentName);
    }

    /** 绑定学生 */
    public Observable<Bean<String>> bindingStudent(String stuId,String type) {
        Map<String,String> pmap = new HashMap<>();
        // The student id goes under stdUserid and the relation type under relation, both forwarded
        // as given without checks.
        pmap.put("stdUserid", stuId);
        pmap.put("relation", type);

        return ApiManager.getInstance().getBaseApi().bindingStudent(pmap);
    }

    /** 获取填写资料 */
    public Observable<BeanList<FillInItem>> getFillBill(String id) {
        return ApiManager.getInstance().getBaseApi().getFillBill(id);
    }

    /** Token 登录 */
    public Observable<Bean<LoginInfo>> loginByToken() {
        Map<String,String> map = new HashMap<>();
        // The app's current role tag from UserAbout is sent as userType, and deviceType is fixed
        // to "1" for every token login.
        map.put("userType",UserAbout.getInstance().getAppTag());
        map.put("deviceType","1");

        return ApiManager.getInstance().getBaseApi().loginByToken(map);
    }

    /** 获取学校列表 */
    public Observable<DataList<CodeAboutBean>> getOrgByName(String name) {
        // The two trailing arguments are the fixed strings "1" and "5" on every search, so only
        // the name varies between calls.
        return ApiManager.getInstance().getBaseApi().getOrgByName(name, "1","5");
    }

    /** 通过学校获取年级 */
    public Observable<DataList<CodeAboutBean>> getGradeByOrg(String id) {
        return ApiManager.getInstance().getBaseApi().getGradeByOrg(id);
    }

    /** 获取 绑定邀请码 */
    public Observable<Bean<StudentBindCode>> getBindCode(String studentId, String userId) {
        return ApiManager.getInstance().getBaseApi().getBindCode(studentId, userId);
    }

    /** 检测更新 */
    public Observable<Bean<AppVersionInfo>> checkVersion() {
        // The version name is read at call time and sent after the fixed first argument "1".
        String version = Utils.getAppVersionName();
        return ApiManager.getInstance().getBaseApi().checkVersion("1", version);
    }

    /** 获取老师班级 */
    public Observable<DataList<TeacherClass>> getClassInfoByTeacher() {
        return ApiManager.getInstance().getBaseApi().getClassInfoByTeacher();
    }

    /** 获取老师 班级 绑定码 */
    public Observable<DataList<TeacherBindCode>> getClassBindCode() {
        return ApiManager.getInstance().getBaseApi().getClassBindCode();
    }

    /** 获取投票列表 */
    public Observable<DataList<VoteListItem>> getVoteList(String page) {
        // The request shape depends on the selected student. If a student is set and its stdUserid
        // is non-empty, for example "s42", that id is sent as an extra argument. If there is no
        // student, or the id is null or empty, the shorter overload is used. The page size is
        // AppConstant.mAppPageRows, "10" unless reassigned.
        String usertag = UserAbout.getInstance().getAppTag();
        Student student = UserAbout.getInstance().getTagStudent();
        String code = "";
        if (student != null) {
            code = student.stdUserid;
        }

        if (TextUtils.isEmpty(code)) {
            return ApiManager.getInstance().getBaseApi().getVoteList(usertag, page, AppConstant.mAppPageRows);
        } else {
            return ApiManager.getInstance().getBaseApi().getVoteList(usertag, code,page, AppConstant.mAppPageRows);
        }
    }

    /** 获取投票数据 */
    public Observable<Bean<VoteInfo>> getVoteInfo(String id,String type,String sort,String page) {
        // A null or empty sort picks the overload without ordering. Any other sort string is sent
        // together with the fixed field name "cnt" placed before it.
        if (TextUtils.isEmpty(sort)) {
            return ApiManager.getInstance().getBaseApi().getVoteInfo(id, type, page, AppConstant.mAppPageRows);
        } else {
            return ApiManager.getInstance().getBaseApi().getVoteInfo(id, type, "cnt", sort, page, AppConstant.mAppPageRows);
        }

    }

    /** 获取投票详情 */
    public Observable<Bean<VoteDetailsItemBean>> getVoteDetailsItemBean(String detailsid) {
        return ApiManager.getInstance().getBaseApi().getVoteDetailsItemBean(detailsid);
    }

    /** 添加删除投票 */
    public Observable<Bean<VoteNumber>> addOrDelVote(String type,String id) {
        // Only the exact string "0" adds a vote. Any other type, including "1", "" or null,
        // removes one.
        if (TextUtils.equals("0",type)) {
            return addVote(id);
        } else {
            return delVote(id);
        }
    }

    /** 添加投票 */
    public Observable<Bean<VoteNumber>> addVote(String id) {
        // addVote and delVote send the same map keyed signUpid; only the API method they call
        // differs.
        Map<String,String> pmap = new HashMap<>();
        pmap.put("signUpid", id);
        return ApiManager.getInstance().getBaseApi().addVote(pmap);
    }

    /** 删除投票 */
    public Observable<Bean<VoteNumber>> delVote(String id) {
        Map<String,String> pmap = new HashMap<>();
        pmap.put("signUpid", id);
        return ApiManager.getInstance().getBaseApi().delVote(pmap);
    }

    /** 设置生日 */
    public Observable<Bean<String>> setBirthday(String date) {
        // The date string is forwarded as given; its format is not checked here.
        Map<String,String> pmap = new HashMap<>();
        pmap.put("birthday", date);
        return ApiManager.getInstance().getBaseApi().setBirthday(pmap);
    }

    /** 设置性别 */
    public Observable<Bean<String>> setGender(String tag) {
        // The gender tag is forwarded unchanged under the key gender.
        Map<String,String> pmap = new HashMap<>();
        pmap.put("gender", tag);
        return ApiManager.getInstance().getBaseApi().setGender(pmap);
    }


}
