/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (not served here): collects what is
 * to be shared; show() shares nothing and logs it instead.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * The real OnekeyShare opens a panel of share platforms; here nothing is shown and the context
     * goes unused.
     */
    public void show(Context context) {
        Log.i("OnekeyShare", "not shared (no share platforms): title=" + title + ", titleUrl=" + titleUrl
                + ", text=" + text + ", imageUrl=" + imageUrl + ", url=" + url
                + ", site=" + site + ", siteUrl=" + siteUrl);
    }
}
