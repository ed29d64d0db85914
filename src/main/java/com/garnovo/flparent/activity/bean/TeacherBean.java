/*
 * Holds a teacher's profile in private fields that are reached only through getters and setters. A
 * fixed serialVersionUID keeps serialized instances readable across compatible changes. Every
 * String field starts as "" and every number as 0, so a fresh instance returns no null from any
 * getter. Some fields share names with StudentBean but use different types: here FK_USERID and
 * ORGANIZATIONID are int, while in StudentBean they are String.
 */
package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

/**
 * 老师描述
 */
public class TeacherBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * An int id defaulting to 0, unlike StudentBean's String FK_USERID, so moving an id between
     * the two beans needs a conversion.
     */
    private int FK_USERID = 0;
    private String ACCOUNTNAME = "";//昵称
    private String PHOTOURL = "";//头像
    private double INTEGRATION = 0;//积分
    private String NAME = "";
    private String CODE = "";
    private String PASSWROD = "";
    private String ACCOUNT = "";
    private String PHONE = "";
    /**
     * Defaults to 0, which the field's own comment names as the female code. There is no no-gender
     * default like StudentBean's 2 and no text helper like getGENDERText.
     */
    private int GENDER = 0;//性别0=女，1=男
    private String BIRTHDAY = "";//生日
    private String ADDRESS = "";//地址
    private String GRADUATIONSCHOOL = ""; //毕业院校
    private String RECORDSCHOOLING = "";//第一学历
    private String THETITLE = "";//职称
    private String OFSCHOOLAGE = "";//教龄
    private String ORGANIZATIONNAME = "";//学校名称
    /**
     * Has no initializer, so this field and ORGANIZATIONTYPE start at Java's int default of 0, the
     * same value as the explicit zeros above.
     */
    private int ORGANIZATIONID;
    private String USERSIG = "";
    private int ORGANIZATIONTYPE;

    public String getUSERSIG() {
        return USERSIG;
    }

    public void setUSERSIG(String USERSIG) {
        this.USERSIG = USERSIG;
    }

    public int getORGANIZATIONID() {
        return ORGANIZATIONID;
    }

    public void setORGANIZATIONID(int ORGANIZATIONID) {
        this.ORGANIZATIONID = ORGANIZATIONID;
    }

    public String getACCOUNT() {
        return ACCOUNT;
    }

    public String getORGANIZATIONNAME() {
        return ORGANIZATIONNAME;
    }

    public void setORGANIZATIONNAME(String ORGANIZATIONNAME) {
        this.ORGANIZATIONNAME = ORGANIZATIONNAME;
    }

    public void setACCOUNT(String ACCOUNT) {
        this.ACCOUNT = ACCOUNT;
    }

    public int getFK_USERID() {
        return FK_USERID;
    }

    public void setFK_USERID(int FK_USERID) {
        this.FK_USERID = FK_USERID;
    }

    public String getACCOUNTNAME() {
        return ACCOUNTNAME;
    }

    public void setACCOUNTNAME(String ACCOUNTNAME) {
        this.ACCOUNTNAME = ACCOUNTNAME;
    }

    public String getPHOTOURL() {
        return PHOTOURL;
    }

    public void setPHOTOURL(String PHOTOURL) {
        this.PHOTOURL = PHOTOURL;
    }

    public double getINTEGRATION() {
        return INTEGRATION;
    }

    public void setINTEGRATION(double INTEGRATION) {
        this.INTEGRATION = INTEGRATION;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getPASSWROD() {
        return PASSWROD;
    }

    public void setPASSWROD(String PASSWROD) {
        this.PASSWROD = PASSWROD;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public int getGENDER() {
        return GENDER;
    }

    public void setGENDER(int GENDER) {
        this.GENDER = GENDER;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public void setBIRTHDAY(String BIRTHDAY) {
        this.BIRTHDAY = BIRTHDAY;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getGRADUATIONSCHOOL() {
        return GRADUATIONSCHOOL;
    }

    public void setGRADUATIONSCHOOL(String GRADUATIONSCHOOL) {
        this.GRADUATIONSCHOOL = GRADUATIONSCHOOL;
    }

    public String getRECORDSCHOOLING() {
        return RECORDSCHOOLING;
    }

    public void setRECORDSCHOOLING(String RECORDSCHOOLING) {
        this.RECORDSCHOOLING = RECORDSCHOOLING;
    }

    public String getTHETITLE() {
        return THETITLE;
    }

    public void setTHETITLE(String THETITLE) {
        this.THETITLE = THETITLE;
    }

    public String getOFSCHOOLAGE() {
        return OFSCHOOLAGE;
    }

    public void setOFSCHOOLAGE(String OFSCHOOLAGE) {
        this.OFSCHOOLAGE = OFSCHOOLAGE;
    }

    public int getORGANIZATIONTYPE() {
        return ORGANIZATIONTYPE;
    }

    public void setORGANIZATIONTYPE(int ORGANIZATIONTYPE) {
        this.ORGANIZATIONTYPE = ORGANIZATIONTYPE;
    }
}
