/*
 * Holds a topic's article data as two lists of the nested Article type, one under CAROUSEIMG and
 * one under ARTICLE, each read and written through plain accessors. Article carries the fields
 * that ArticleAdapter shows in a row.
 */
package com.garnovo.flparent.education_dynamics.bean;

import java.io.Serializable;
import java.util.List;

public class TopicArticleListBean implements Serializable {

    private List<Article> CAROUSEIMG;
    private List<Article> ARTICLE;

    public List<Article> getCAROUSEIMG() {
        return CAROUSEIMG;
    }

    public void setCAROUSEIMG(List<Article> CAROUSEIMG) {
        this.CAROUSEIMG = CAROUSEIMG;
    }

    public List<Article> getARTICLE() {
        return ARTICLE;
    }

    public void setARTICLE(List<Article> ARTICLE) {
        this.ARTICLE = ARTICLE;
    }


    /**
     * Article must itself be Serializable, or serializing the outer bean with non-empty lists
     * fails with NotSerializableException.
     */
    public static class Article implements Serializable {

        private String CREATETIME;
        private String ORGNAME;
        /**
         * Unlike the string fields, the id is a primitive int, so it reads as 0 rather than null
         * when it is never set.
         */
        private int EDUCATIONARTICLEID;
        private String PHOTOURL;
        private String TITLE;

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }

        public String getORGNAME() {
            return ORGNAME;
        }

        public void setORGNAME(String ORGNAME) {
            this.ORGNAME = ORGNAME;
        }

        public int getEDUCATIONARTICLEID() {
            return EDUCATIONARTICLEID;
        }

        public void setEDUCATIONARTICLEID(int EDUCATIONARTICLEID) {
            this.EDUCATIONARTICLEID = EDUCATIONARTICLEID;
        }

        public String getPHOTOURL() {
            return PHOTOURL;
        }

        public void setPHOTOURL(String PHOTOURL) {
            this.PHOTOURL = PHOTOURL;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }
    }
}
