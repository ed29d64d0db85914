/*
 * Serializable data holder for one entry with a class name, a student user id, a display name and
 * a list of nested Evaluate records. Each Evaluate carries content text, an ISREAD int, a
 * review-time string, REVIEWSTUDENTID, teacher name and user id, and a list of photo URLs. Callers
 * fill it through the setters and read it back through the getters. No method checks or transforms
 * a value.
 */
package com.garnovo.flparent.study.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluateDetailsBean implements Serializable {

    /**
     * Declared explicitly so Java serialization uses 1L rather than a value computed from the
     * class shape, which would shift whenever members change.
     */
    private static final long serialVersionUID = 1L;
    private String CLASSNAME;
    private String FK_USERID;
    private String NAME;
    /**
     * Null until setREVIEW is called. The setter stores the caller's list reference, so later
     * changes to that list show through getREVIEW.
     */
    private List<Evaluate> REVIEW;

    /**
     * 类名称
     */
    public String getCLASSNAME() {
        return CLASSNAME;
    }

    public void setCLASSNAME(String cLASSNAME) {
        CLASSNAME = cLASSNAME;
    }

    /**
     * 学生的FK_USERID
     */
    public String getFK_USERID() {
        return FK_USERID;
    }

    public void setFK_USERID(String fK_USERID) {
        FK_USERID = fK_USERID;
    }

    /**
     * 名称
     */
    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }


    /**
     * 评论列表
     */
    public List<Evaluate> getREVIEW() {
        return REVIEW;
    }

    public void setREVIEW(List<Evaluate> rEVIEW) {
        REVIEW = rEVIEW;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing EvaluateDetailsBean,
     * and it has its own serialVersionUID.
     */
    public static class Evaluate implements Serializable {
        private static final long serialVersionUID = 1L;
        private String CONTENT;
        /**
         * Plain int with no initializer, so it reads 0 when never set.
         */
        private int ISREAD;
        /**
         * Kept as a String; nothing in this class parses it or checks its format.
         */
        private String REVIEWTIME;
        private int REVIEWSTUDENTID;
        private String TEACHERNAME;
        private String TEACHERUSERID;
        /**
         * Null until set, like REVIEW on the outer bean, so readers must handle a missing list.
         */
        private List<String> PHOTOURL;


        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String cONTENT) {
            CONTENT = cONTENT;
        }

        public int getISREAD() {
            return ISREAD;
        }

        public void setISREAD(int iSREAD) {
            ISREAD = iSREAD;
        }

        public String getREVIEWTIME() {
            return REVIEWTIME;
        }

        public void setREVIEWTIME(String rEVIEWTIME) {
            REVIEWTIME = rEVIEWTIME;
        }

        public int getREVIEWSTUDENTID() {
            return REVIEWSTUDENTID;
        }

        public void setREVIEWSTUDENTID(int rEVIEWSTUDENTID) {
            REVIEWSTUDENTID = rEVIEWSTUDENTID;
        }

        public String getTEACHERNAME() {
            return TEACHERNAME;
        }

        public void setTEACHERNAME(String tEACHERNAME) {
            TEACHERNAME = tEACHERNAME;
        }

        public String getTEACHERUSERID() {
            return TEACHERUSERID;
        }

        public void setTEACHERUSERID(String tEACHERUSERID) {
            TEACHERUSERID = tEACHERUSERID;
        }

        public List<String> getPHOTOURL() {
            return PHOTOURL;
        }

        public void setPHOTOURL(List<String> pHOTOURL) {
            PHOTOURL = pHOTOURL;
        }
    }

}
