/*
 * Holds one student account's profile as public fields that are also wrapped by getters and
 * setters, so direct field access and accessor calls read and write the same values. The static
 * getUsetIfor rebuilds an instance from JSON kept in preferences under "USER_PARENT_INFOR". The
 * class is Serializable, so instances can also pass through Java serialization. Gender is kept as
 * an int code and turned into display text by getGENDERText, and toString prints nearly every
 * field.
 */
package com.garnovo.flparent.activity.bean;

import android.content.Context;

import com.garnovo.flparent.formework.utils.GsonUtil;
import com.garnovo.flparent.utils.PreferencesService;

import java.io.Serializable;

public class StudentBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
     * Without it the JVM derives an id from the class shape, and any field edit would break
     * reading old data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as "" rather than null, so a freshly built bean returns an empty string from
     * getFK_USERID. PARENT_USERID, TEACHERPHONE and PARENTNAME also start as "", while the other
     * String fields start as null.
     */
    public String FK_USERID = "";
    public String ACCOUNTNAME;//昵称
    public String ORGANIZATIONID;//学校id
    public String ORGANIZATIONNAME;//学校名称
    public String ORGANIZATIONCODE;//学校代码
    public String PHOTOURL;//头像
    /**
     * Stored as a double, so a whole value still prints with a fraction: 15 shows as
     * INTEGRATION=15.0 in toString.
     */
    public double INTEGRATION;//积分
    /**
     * A primitive int, so an unset class id reads as 0, not null.
     */
    public int FK_CLASSID;//班级id
    public String CLASSNAME;//班级名称
    public String NAME;
    public String CODE;
    public String PASSWROD;
    public String PHONE;
    /**
     * Defaults to 2, so a bean whose gender was never set makes getGENDERText return an empty
     * string.
     */
    public int GENDER = 2;//性别0=女，1=男 2、没有性别
    public String BIRTHDAY;//生日
    public String ADDRESS;//地址
    public String ENROLLTIME;//入学时间
    public String GRADUATEDSCHOOL;//毕业学校
    public String USERSIG;
    public String ACCOUNT;//账号
    public String GRADUATIONSCHOOL;//教职工 毕业院校
    public String RECORDSCHOOLING;//教职工 第一学历
    public String THETITLE;//教职工 职称
    public String OFSCHOOLAGE;//教职工 教龄
    /**
     * Has no getter or setter and is left out of toString, so it is used only through the public
     * field.
     */
    public int ATTOPENED;
    public String PARENT_USERID = "";
    /**
     * The only private field, so other classes reach it only through isHaveMsg and setHaveMsg. It
     * starts false.
     */
    private boolean isHaveMsg = false;
    public String TEACHERPHONE = "";
    public String PARENTNAME = "";
    /**
     * Like ATTOPENED it has no accessors, but unlike ATTOPENED it does appear in toString.
     */
    public int ORGANIZATIONTYPE;

    public String getFK_USERID() {
        return FK_USERID;
    }

    public String getCLASSNAME() {
        return CLASSNAME;
    }

    public void setCLASSNAME(String CLASSNAME) {
        this.CLASSNAME = CLASSNAME;
    }

    public void setFK_USERID(String FK_USERID) {
        this.FK_USERID = FK_USERID;
    }

    public String getACCOUNTNAME() {
        return ACCOUNTNAME;
    }

    public void setACCOUNTNAME(String ACCOUNTNAME) {
        this.ACCOUNTNAME = ACCOUNTNAME;
    }

    public String getORGANIZATIONID() {
        return ORGANIZATIONID;
    }

    public void setORGANIZATIONID(String ORGANIZATIONID) {
        this.ORGANIZATIONID = ORGANIZATIONID;
    }

    public String getORGANIZATIONNAME() {
        return ORGANIZATIONNAME;
    }

    public void setORGANIZATIONNAME(String ORGANIZATIONNAME) {
        this.ORGANIZATIONNAME = ORGANIZATIONNAME;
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

    public int getFK_CLASSID() {
        return FK_CLASSID;
    }

    public void setFK_CLASSID(int FK_CLASSID) {
        this.FK_CLASSID = FK_CLASSID;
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

    /**
     * Maps 0 to 女 and 1 to 男. Every other value, including the default 2 or a code such as 5,
     * yields an empty string rather than null.
     */
    public String getGENDERText(){
        return GENDER==0?"女":GENDER==1?"男":"";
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

    public String getENROLLTIME() {
        return ENROLLTIME;
    }

    public void setENROLLTIME(String ENROLLTIME) {
        this.ENROLLTIME = ENROLLTIME;
    }

    public String getGRADUATEDSCHOOL() {
        return GRADUATEDSCHOOL;
    }

    public void setGRADUATEDSCHOOL(String GRADUATEDSCHOOL) {
        this.GRADUATEDSCHOOL = GRADUATEDSCHOOL;
    }

    public String getUSERSIG() {
        return USERSIG;
    }

    public void setUSERSIG(String USERSIG) {
        this.USERSIG = USERSIG;
    }

    public String getACCOUNT() {
        return ACCOUNT;
    }

    public void setACCOUNT(String ACCOUNT) {
        this.ACCOUNT = ACCOUNT;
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

    public String getPARENT_USERID() {
        return PARENT_USERID;
    }

    /**
     * Writes PARENT_USERID, the field that getPARENT_USERID returns. This class has no method
     * named setPARENT_USERID.
     */
    public void setPARENTID(String PARENT_USERID) {
        this.PARENT_USERID = PARENT_USERID;
    }

    public boolean isHaveMsg() {
        return isHaveMsg;
    }

    public void setHaveMsg(boolean haveMsg) {
        isHaveMsg = haveMsg;
    }

    public String getTEACHERPHONE() {
        return TEACHERPHONE;
    }

    public void setTEACHERPHONE(String TEACHERPHONE) {
        this.TEACHERPHONE = TEACHERPHONE;
    }

    public String getPARENTNAME() {
        return PARENTNAME;
    }

    public void setPARENTNAME(String PARENTNAME) {
        this.PARENTNAME = PARENTNAME;
    }



    /**
     * Reads the JSON text saved under "USER_PARENT_INFOR" and parses it into a new StudentBean on
     * each call. Edits to the returned instance are not written back to preferences. When nothing
     * is stored, the "" default goes to GsonUtil.fromJson, so the result depends on what that
     * method returns for empty input.
     */
    public static StudentBean getUsetIfor(Context context) {
        String wm_request = PreferencesService.getSetting_Str(context,  "USER_PARENT_INFOR", "");
        StudentBean wmProtocolWatchInfor = GsonUtil.fromJson(wm_request, StudentBean.class);
        return wmProtocolWatchInfor;
    }

    @Override
    public String toString() {
        // Begins with a constant class_group_owner='' entry that no field feeds and leaves out
        // ATTOPENED. Null String fields print as the text null, for example NAME='null'.
        return "StudentBean{" +
                "class_group_owner=''"  +
                ", FK_USERID='" + FK_USERID + '\'' +
                ", ACCOUNTNAME='" + ACCOUNTNAME + '\'' +
                ", ORGANIZATIONID='" + ORGANIZATIONID + '\'' +
                ", ORGANIZATIONNAME='" + ORGANIZATIONNAME + '\'' +
                ", PHOTOURL='" + PHOTOURL + '\'' +
                ", INTEGRATION=" + INTEGRATION +
                ", FK_CLASSID=" + FK_CLASSID +
                ", CLASSNAME='" + CLASSNAME + '\'' +
                ", NAME='" + NAME + '\'' +
                ", CODE='" + CODE + '\'' +
                ", PASSWROD='" + PASSWROD + '\'' +
                ", PHONE='" + PHONE + '\'' +
                ", GENDER=" + GENDER +
                ", BIRTHDAY='" + BIRTHDAY + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                ", ENROLLTIME='" + ENROLLTIME + '\'' +
                ", GRADUATEDSCHOOL='" + GRADUATEDSCHOOL + '\'' +
                ", USERSIG='" + USERSIG + '\'' +
                ", ACCOUNT='" + ACCOUNT + '\'' +
                ", GRADUATIONSCHOOL='" + GRADUATIONSCHOOL + '\'' +
                ", RECORDSCHOOLING='" + RECORDSCHOOLING + '\'' +
                ", THETITLE='" + THETITLE + '\'' +
                ", OFSCHOOLAGE='" + OFSCHOOLAGE + '\'' +

                ", isHaveMsg=" + isHaveMsg +
                ", TEACHERPHONE='" + TEACHERPHONE + '\'' +
                ", PARENTNAME='" + PARENTNAME + '\'' +
                ", ORGANIZATIONTYPE=" + ORGANIZATIONTYPE +
                ", PARENT_USERID='" + PARENT_USERID + '\'' +
                '}';
    }
}
