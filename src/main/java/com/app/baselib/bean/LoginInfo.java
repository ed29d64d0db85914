package com.app.baselib.bean;

import java.util.List;

/**
 * Login response with the user, tokens, teacher data and bound students.
 */
public class LoginInfo {

    /**
     * Name spelled clientVserion; renaming breaks field-name mapping.
     */
    public AppVersionInfo clientVserion;
    //登录用户id
    public String userid;
    //手机帐号
    public String account;
    //头像
    public String head;
    //姓名
    public String name;
    //身份证
    public String idCard;
    //性别 男 女
    public String gender;
    //生日
    public String birthday;
    //手机号码
    public String phone;
    //令牌
    public String token;
    //刷新令牌
    public String refreshToken;
    //客服信息
    public String customerServiceInfo;
    public Teacher teacher;
    public List<Student> allStudent;
    //家长信息
    public String parentName;
    public String parentUserid;


}
