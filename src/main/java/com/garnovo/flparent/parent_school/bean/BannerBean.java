/*
 * Poster bean subclass that keeps the two advertisement URLs in its own fields. Its overriding
 * setters store them there, and getAdverHtmlURL and getAdverURL read them back.
 */
package com.garnovo.flparent.parent_school.bean;

import com.garnovo.flparent.activity.bean.StartOrHomePosterBean;

public class BannerBean extends StartOrHomePosterBean.PosterBean {

    private String ADVERHTMLURL;
    private String ADVERURL;

    public String getAdverHtmlURL() {
        return ADVERHTMLURL;
    }

    @Override
    public void setADVERHTMLURL(String ADVERHTMLURL) {
        this.ADVERHTMLURL = ADVERHTMLURL;
    }

    public String getAdverURL(){

        return  ADVERURL;
    }

    @Override
    public void setADVERURL(String ADVERURL) {
        this.ADVERURL = ADVERURL;
    }
}
