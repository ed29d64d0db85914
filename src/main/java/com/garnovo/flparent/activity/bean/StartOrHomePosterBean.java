/*
 * Holds two poster descriptions, one for the start page and one for the home page. Each is a
 * PosterBean with an id, name, type, position, display time, image url and HTML url.
 * StartPosterResponse wraps one of these beans.
 */
package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

public class StartOrHomePosterBean implements Serializable {

    /**
     * -1： 该用户没有家庭海报；
     * 0： 图片；1:火星探测器；2:广告页面
     */

    private PosterBean HOMEPAGE;
    /**
     * Either page stays null when not set, so check each one before reading its fields.
     */
    private PosterBean STARTPAGE;

    public PosterBean getHOMEPAGE() {
        return HOMEPAGE;
    }

    public void setHOMEPAGE(PosterBean HOMEPAGE) {
        this.HOMEPAGE = HOMEPAGE;
    }

    public PosterBean getSTARTPAGE() {
        return STARTPAGE;
    }

    public void setSTARTPAGE(PosterBean STARTPAGE) {
        this.STARTPAGE = STARTPAGE;
    }


    /**
     * It is a static nested class, so it can be created on its own without an outer instance. It
     * is Serializable so it can be written along with the outer bean.
     */
    public static class PosterBean implements Serializable {

        /**
         * ADVERID : 57
         * ADVERNAME : 91型卫星发射架
         * ADVERPOSITION : 0
         * ADVERTIME : 10
         * ADVERTYPE : 1
         */

        private String ADVERHTMLURL;
        private int ADVERID;
        private String ADVERNAME;
        /**
         * Starts at -1 while every other int here starts at 0, so a poster whose position was
         * never set reads -1.
         */
        private int ADVERPOSITION = -1;
        /**
         * Reads 0 when not set, the same as ADVERID and ADVERTYPE.
         */
        private int ADVERTIME;
        private String ADVERURL;
        private int ADVERTYPE;

        public int getADVERID() {
            return ADVERID;
        }

        public void setADVERID(int ADVERID) {
            this.ADVERID = ADVERID;
        }

        public int getADVERTYPE() {
            return ADVERTYPE;
        }

        public void setADVERTYPE(int ADVERTYPE) {
            this.ADVERTYPE = ADVERTYPE;
        }

        public int getADVERPOSITION() {
            return ADVERPOSITION;
        }

        public void setADVERPOSITION(int ADVERPOSITION) {
            this.ADVERPOSITION = ADVERPOSITION;
        }

        public String getADVERNAME() {
            return ADVERNAME;
        }

        public void setADVERNAME(String ADVERNAME) {
            this.ADVERNAME = ADVERNAME;
        }

        public String getADVERHTMLURL() {
            return ADVERHTMLURL;
        }

        public void setADVERHTMLURL(String ADVERHTMLURL) {
            this.ADVERHTMLURL = ADVERHTMLURL;
        }

        public int getADVERTIME() {
            return ADVERTIME;
        }

        public void setADVERTIME(int ADVERTIME) {
            this.ADVERTIME = ADVERTIME;
        }

        public String getADVERURL() {
            return ADVERURL;
        }

        public void setADVERURL(String ADVERURL) {
            this.ADVERURL = ADVERURL;
        }

    }


}
