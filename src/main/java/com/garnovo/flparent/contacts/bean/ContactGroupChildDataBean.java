/*
 * Describes one contact entry that can be either a teacher or a student, using a single flat class
 * that carries both kinds of fields. The inline notes mark which kind fills each field and which
 * kind ignores it. Every value has a default (an empty string, -1 or false), so no field reads as
 * null unless a setter stores null. The isSelected flag is selection state shared by both kinds.
 * Because the class is Serializable, a whole entry, flag included, can be passed through Java
 * serialization. ContactGroupDataBean and the two response holders keep lists of these entries.
 */
package com.garnovo.flparent.contacts.bean;

import java.io.Serializable;

public class ContactGroupChildDataBean implements Serializable {
    //老师
    private String FK_USERID = "";//（老师字段，学生忽略）
    /**
     * USERTYPE has no inline note; its start value of -1 lets a never-set value be told apart from
     * a stored 0.
     */
    private int USERTYPE = -1;
    private String ACCOUNTNAME = "";//老师和学生都有
    private String PHOTOURL = "";//老师和学生都有
    /**
     * A double rather than an int; an entry built without it reports -1, not 0, so code that sums
     * or displays it sees -1 for unset entries.
     */
    private double INTEGRATION = -1;//老师和学生都有
    private int FK_CLASSID = -1;//（老师字段，学生忽略）
    private String CLASSNAME = "";
    private String NAME = "";//老师和学生都有
    private String CODE = "";//老师和学生都有
    private String PHONE = "";//（老师和学生都有，学生多了单独处理）
    /**
     * Like USERTYPE and FK_CLASSID, this int code starts at -1 rather than 0 until a setter stores
     * a value.
     */
    private int GENDER = -1;//（老师字段，学生忽略）
    private String BIRTHDAY = "";//（老师字段，学生忽略）
    private String ADDRESS = "";//（老师字段，学生忽略）
    private String ENROLLTIME = "";//（老师字段，学生忽略）
    private String GRADUATEDSCHOOL = "";//（老师字段，学生忽略）

    //学生
    private String PASSWROD = "";//（学生字段，老师忽略）
    private String GRADUATIONSCHOOL = "";//（学生字段，老师忽略）
    private String RECORDSCHOOLING = "";//（学生字段，老师忽略）
    private String THETITLE = "";//（学生字段，老师忽略）
    private String OFSCHOOLAGE = "";//（学生字段，老师忽略）

    //选择标记
    public boolean isSelected = false;//（老师和学生共用）

    public String getFK_USERID() {
        return FK_USERID;
    }

    /**
     * FK_USERID is text here, while ContactGroupDataBean keeps its FK_USERID as an int, so copying
     * the id between the two classes needs a conversion.
     */
    public void setFK_USERID(String fK_USERID) {
        FK_USERID = fK_USERID;
    }

    public String getACCOUNTNAME() {
        return ACCOUNTNAME;
    }

    public void setACCOUNTNAME(String aCCOUNTNAME) {
        ACCOUNTNAME = aCCOUNTNAME;
    }

    public String getPHOTOURL() {
        return PHOTOURL;
    }

    public void setPHOTOURL(String pHOTOURL) {
        PHOTOURL = pHOTOURL;
    }

    public double getINTEGRATION() {
        return INTEGRATION;
    }

    public void setINTEGRATION(double iNTEGRATION) {
        INTEGRATION = iNTEGRATION;
    }

    public int getFK_CLASSID() {
        return FK_CLASSID;
    }

    public void setFK_CLASSID(int fK_CLASSID) {
        FK_CLASSID = fK_CLASSID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String cODE) {
        CODE = cODE;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String pHONE) {
        PHONE = pHONE;
    }

    public int getGENDER() {
        return GENDER;
    }

    public void setGENDER(int gENDER) {
        GENDER = gENDER;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public void setBIRTHDAY(String bIRTHDAY) {
        BIRTHDAY = bIRTHDAY;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String aDDRESS) {
        ADDRESS = aDDRESS;
    }

    public String getENROLLTIME() {
        return ENROLLTIME;
    }

    public void setENROLLTIME(String eNROLLTIME) {
        ENROLLTIME = eNROLLTIME;
    }

    public String getGRADUATEDSCHOOL() {
        return GRADUATEDSCHOOL;
    }

    public void setGRADUATEDSCHOOL(String gRADUATEDSCHOOL) {
        GRADUATEDSCHOOL = gRADUATEDSCHOOL;
    }

    public String getPASSWROD() {
        return PASSWROD;
    }

    public void setPASSWROD(String pASSWROD) {
        PASSWROD = pASSWROD;
    }

    public String getGRADUATIONSCHOOL() {
        return GRADUATIONSCHOOL;
    }

    public void setGRADUATIONSCHOOL(String gRADUATIONSCHOOL) {
        GRADUATIONSCHOOL = gRADUATIONSCHOOL;
    }

    public String getRECORDSCHOOLING() {
        return RECORDSCHOOLING;
    }

    public void setRECORDSCHOOLING(String rECORDSCHOOLING) {
        RECORDSCHOOLING = rECORDSCHOOLING;
    }

    public String getTHETITLE() {
        return THETITLE;
    }

    public void setTHETITLE(String tHETITLE) {
        THETITLE = tHETITLE;
    }

    public String getOFSCHOOLAGE() {
        return OFSCHOOLAGE;
    }

    public void setOFSCHOOLAGE(String oFSCHOOLAGE) {
        OFSCHOOLAGE = oFSCHOOLAGE;
    }

    /**
     * Java lets a method and a field share a name, so isSelected() and the public isSelected field
     * do not clash; the method simply returns the field.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getCLASSNAME() {
        return CLASSNAME;
    }

    public void setCLASSNAME(String cLASSNAME) {
        CLASSNAME = cLASSNAME;
    }

    public int getUSERTYPE() {
        return USERTYPE;
    }

    public void setUSERTYPE(int uSERTYPE) {
        USERTYPE = uSERTYPE;
    }

    /**
     * Lists every field in declaration order on one line and puts single quotes around each string
     * value except FK_USERID; for example, an untouched entry prints USERTYPE=-1, INTEGRATION=-1.0
     * and isSelected=false.
     */
    @Override
    public String toString() {
        return "ContactGroupChildDataBean{" +
                "FK_USERID=" + FK_USERID +
                ", USERTYPE=" + USERTYPE +
                ", ACCOUNTNAME='" + ACCOUNTNAME + '\'' +
                ", PHOTOURL='" + PHOTOURL + '\'' +
                ", INTEGRATION=" + INTEGRATION +
                ", FK_CLASSID=" + FK_CLASSID +
                ", CLASSNAME='" + CLASSNAME + '\'' +
                ", NAME='" + NAME + '\'' +
                ", CODE='" + CODE + '\'' +
                ", PHONE='" + PHONE + '\'' +
                ", GENDER=" + GENDER +
                ", BIRTHDAY='" + BIRTHDAY + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                ", ENROLLTIME='" + ENROLLTIME + '\'' +
                ", GRADUATEDSCHOOL='" + GRADUATEDSCHOOL + '\'' +
                ", PASSWROD='" + PASSWROD + '\'' +
                ", GRADUATIONSCHOOL='" + GRADUATIONSCHOOL + '\'' +
                ", RECORDSCHOOLING='" + RECORDSCHOOLING + '\'' +
                ", THETITLE='" + THETITLE + '\'' +
                ", OFSCHOOLAGE='" + OFSCHOOLAGE + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
