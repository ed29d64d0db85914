/*
 * Declares the app's HTTP endpoints for Retrofit: each method maps to a relative path and returns
 * an RxJava Observable that makes the call when subscribed. Responses arrive in wrapper types:
 * Bean for one object, and BeanList or DataList for collections. GET methods send their arguments
 * as query parameters whose keys come from @Query, not from the Java parameter names, which often
 * differ. Form POSTs take a Map whose entries become the url-encoded fields, so callers must build
 * the right keys themselves. submitFillUser instead sends a ready-made RequestBody as the raw
 * body.
 */
package com.app.baselib.net;

import com.app.baselib.bean.AppVersionInfo;
import com.app.baselib.bean.ClassCode;
import com.app.baselib.bean.CodeAboutBean;
import com.app.baselib.bean.FillInItem;
import com.app.baselib.bean.FillInfo;
import com.app.baselib.bean.LoginInfo;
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

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getVoteList and getVoteInfo are overloaded on the same paths: the longer getVoteList adds
 * stdUserid, and the longer getVoteInfo adds orderBy and orderType. The paging arguments page and
 * rows are strings, so callers pass numbers as text, e.g. "1" and "20". Retrofit leaves out a
 * query parameter whose argument is null, so passing null for keyWords, for instance, sends the
 * request without that key. Because the paths are relative, they resolve against the base URL of
 * whichever Retrofit instance creates this interface.
 */
public interface BaseApi {

    /**
     * 检查版本更新
     */
    @GET("version/checkVersion")
    Observable<Bean<AppVersionInfo>> checkVersion(@Query(value = "clientType") String phone,
                                                  @Query(value = "versionNumber") String code);


    /**
     * 登录获取验证码：/login/getVerifyCode
     */
    @GET("login/getVerifyCode")
    Observable<Bean<String>> getLoginCode(@Query(value = "phone") String phone, @Query(value = "userType") String usetype);

    /**
     * 验证码登录：/login/loginByCode
     */
    @FormUrlEncoded
    @POST("login/loginByCode")
    Observable<Bean<LoginInfo>> loginByCode(@FieldMap Map<String, String> startCoolMachine);

    /**
     * Token登录：/login/loginByToken
     */
    @FormUrlEncoded
    @POST("login/loginByToken")
    Observable<Bean<LoginInfo>> loginByToken(@FieldMap Map<String, String> startCoolMachine);

    /**
     * 验证码：/register/getSmsCode
     */
    @GET("register/getSmsCode")
    Observable<Bean<String>> getSmsCode(@Query(value = "phone") String phone, @Query(value = "type") String type);

    /**
     * 密码登录：/login/loginByPwd
     */
    @FormUrlEncoded
    @POST("login/loginByPwd")
    Observable<Bean<LoginInfo>> login(@FieldMap Map<String, String> startCoolMachine);

    /**
     * 忘记密码：/register/forgetPwd
     */
    @FormUrlEncoded
    @POST("register/forgetPwd")
    Observable<Bean<String>> forgetPwd(@FieldMap Map<String, String> startCoolMachine);

    /**
     * 注册：/register/registerParent
     */
    @FormUrlEncoded
    @POST("register/registerParent")
    Observable<Bean<String>> registerParent(@FieldMap Map<String, String> startCoolMachine);

    /**
     * 家长绑定学生
     */
    @FormUrlEncoded
    @POST("user/bindingStudent")
    Observable<Bean<String>> bindingStudent(@FieldMap Map<String, String> startCoolMachine);

    /**
     * 根据邀请码获取班级信息：/user/getClassByInviteCode
     */
    @GET("user/getClassByInviteCode")
    Observable<Bean<ClassCode>> getClassByInviteCode(@Query(value = "inviteCode") String classCode);

    /**
     * 获取邀请码：/user/getInviteCodeByClass
     */
    @GET("user/getInviteCodeByClass")
    Observable<Bean<StudentBindCode>> getBindCode(@Query(value = "classid") String classIndex, @Query(value = "tchName") String inface);

    /**
     * 获取并查询学校信息
     * servUrl: /user/getOrgByName
     */
    @GET("user/getOrgByName")
    Observable<DataList<CodeAboutBean>> getOrgByName(@Query(value = "orgName") String classIndex, @Query(value = "page") String inface, @Query(value = "rows") String inface01);

    /**
     * 根据学校ID 获取该学校的年级信息
     * /user/getGradeByOrg
     */
    @GET("user/getGradeByOrg")
    Observable<DataList<CodeAboutBean>> getGradeByOrg(@Query(value = "orgid") String orgid);

    /**
     * 老师：获取我的班级邀请码
     */
    @GET("user/getMyInviteCode")
    Observable<DataList<TeacherBindCode>> getClassBindCode();


    /**
     * 获取老师所在班级列表
     */
    @GET("user/getMoreInfoByTeacher")
    Observable<DataList<TeacherClass>> getClassInfoByTeacher();


    /**
     * 提交用户信息
     */
    @POST("fill/submitFillUser")
    Observable<Bean<String>> submitFillUser(@Body RequestBody body);

    /**
     * 设置性别
     * /user/updateGender
     */
    @FormUrlEncoded
    @POST("user/updateGender")
    Observable<Bean<String>> setGender(@FieldMap Map<String, String> startCoolMachine);

    /**
     * 设置生日
     * /user/updateBirthday
     */
    @FormUrlEncoded
    @POST("user/updateBirthday")
    Observable<Bean<String>> setBirthday(@FieldMap Map<String, String> startCoolMachine);

    /**
     * 修改姓名：
     * /user/updateName
     */
    @FormUrlEncoded
    @POST("user/updateName")
    Observable<Bean<String>> setUserName(@FieldMap Map<String, String> startCoolMachine);


    /**
     * 获取用户的填报信息
     */
    @GET("fill/getFillInfo")
    Observable<Bean<FillInfo>> getFillInfo(@Query(value = "indexid") String indexid, @Query(value = "stdUserid") String stdUserid);

    /**
     * 查询确认学生信息：
     * verifyStudent
     */
    @GET("user/verifyStudent")
    Observable<Bean<StudentID>> verifyStudent(@Query(value = "studentName") String name, @Query(value = "classid") String classIndex);


    /**
     * 获取用户的账单，参数为用户ID
     */
    @GET("fill/getFillBill")
    Observable<BeanList<FillInItem>> getFillBill(@Query(value = "stdUserid") String stdUserid);


    /**
     * 获取投票列表
     */
    @GET("vote/getVoteAct")
    Observable<DataList<VoteListItem>> getVoteList(@Query(value = "userType") String phone, @Query(value = "page") String code, @Query(value = "rows") String rows);

    /**
     * 获取投票列表
     */
    @GET("vote/getVoteAct")
    Observable<DataList<VoteListItem>> getVoteList(@Query(value = "userType") String phone, @Query(value = "stdUserid") String stdUserid, @Query(value = "page") String code, @Query(value = "rows") String rows);

    /**
     * 获取活动的参赛者名单（默认）
     */
    @GET("vote/getVoteInfo")
    Observable<Bean<VoteInfo>> getVoteInfo(@Query(value = "actid") String phone, @Query(value = "keyWords") String classIndex
            , @Query(value = "page") String inface, @Query(value = "rows") String inface01);

    /**
     * 投票：/vote/addVote
     */
    @FormUrlEncoded
    @POST("vote/addVote")
    Observable<Bean<VoteNumber>> addVote(@FieldMap Map<String, String> startCoolMachine);

    /**
     * 取消投票：/vote/delVote
     */
    @FormUrlEncoded
    @POST("vote/delVote")
    Observable<Bean<VoteNumber>> delVote(@FieldMap Map<String, String> startCoolMachine);

    /**
     * 获取活动的参赛者名单（可排序）
     */
    @GET("vote/getVoteInfo")
    Observable<Bean<VoteInfo>> getVoteInfo(@Query(value = "actid") String phone, @Query(value = "keyWords") String classIndex,
                                           @Query(value = "orderBy") String order, @Query(value = "orderType") String orderType,
                                           @Query(value = "page") String inface, @Query(value = "rows") String inface01);

    /**
     * 获取投票明细列表
     */
    @GET("vote/getSignUpDetail")
    Observable<Bean<VoteDetailsItemBean>> getVoteDetailsItemBean(@Query(value = "signUpid") String signUpid);
}
