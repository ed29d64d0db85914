/*
 * Holds the detail of one playable video or audio resource read from a reply, with a getter and
 * setter for each field.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;

/**
 * 视频/音频详情 (resource/videoDetail, resource/voiceDetail).
 */
public class VideoDetai implements Serializable {

    private int id;
    private String title;
    private String author;
    /**
     * This is stored as an int, not a boolean, so callers compare its value with numbers instead
     * of testing it directly.
     */
    private int isFavorite;
    /**
     * This is a single string here, whereas ResourceIntroBean keeps its url as an Object that can
     * be a list.
     */
    private String url;
    private String thumb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
