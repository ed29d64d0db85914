/*
 * A plain Serializable holder of grade, class and role values behind getters and setters, with no
 * logic of its own.
 */
package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

//老师或者体育老师在某个班级中的角色信息
public class TeacherClassRoleInfo implements Serializable {
    /**
     * Ids and ROLECODE start at -1 and names at "", so values never filled in read as -1 or ""
     * instead of 0 or null. The class declares no serialVersionUID, so the JVM computes one from
     * the class structure and any field change alters it.
     */
    private int FK_USERID = -1;
    private int FK_GRADEID = -1;
    private String GRADENAME = "";
    private int FK_CLASSID = -1;
    private String CLASSNAME = "";

    private String ROLENAME = "";
    private int ROLECODE = -1;

    public int getFK_USERID() {
        return FK_USERID;
    }

    public void setFK_USERID(int FK_USERID) {
        this.FK_USERID = FK_USERID;
    }

    public int getFK_GRADEID() {
        return FK_GRADEID;
    }

    public void setFK_GRADEID(int FK_GRADEID) {
        this.FK_GRADEID = FK_GRADEID;
    }

    public String getGRADENAME() {
        return GRADENAME;
    }

    public void setGRADENAME(String GRADENAME) {
        this.GRADENAME = GRADENAME;
    }

    public int getFK_CLASSID() {
        return FK_CLASSID;
    }

    public void setFK_CLASSID(int FK_CLASSID) {
        this.FK_CLASSID = FK_CLASSID;
    }

    public String getCLASSNAME() {
        return CLASSNAME;
    }

    public void setCLASSNAME(String CLASSNAME) {
        this.CLASSNAME = CLASSNAME;
    }

    public String getROLENAME() {
        return ROLENAME;
    }

    public void setROLENAME(String ROLENAME) {
        this.ROLENAME = ROLENAME;
    }

    public int getROLECODE() {
        return ROLECODE;
    }

    public void setROLECODE(int ROLECODE) {
        this.ROLECODE = ROLECODE;
    }
}
