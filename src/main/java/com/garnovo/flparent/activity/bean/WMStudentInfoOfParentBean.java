package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

/**
 * One student linked to the parent on the WM server. outsideuid is the student's user id in this
 * app (StudentBean.FK_USERID), which is how the WM record of the current student is found; id is
 * the student's uid on the WM server and classId its class there.
 */
public class WMStudentInfoOfParentBean implements Serializable {

    private String id;
    /**
     * Matched as a string against StudentBean.FK_USERID. The WM id above is a different uid and
     * does not serve for that match.
     */
    private String outsideuid;
    private String classId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOutsideuid() {
        return outsideuid;
    }

    public void setOutsideuid(String outsideuid) {
        this.outsideuid = outsideuid;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
