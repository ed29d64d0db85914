/*
 * Carries one recommended resource read from a reply: five plain fields, each with a getter and
 * setter, and Serializable; SpecialDatecourseBean holds a list of these.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;

/**
 * 一条推荐资源 (resource/recommend). type is the resource type code as a string ("25" video, "2" audio, "37" images).
 */
public class RecommendLisetBean implements Serializable {

    private int id;
    /**
     * This is a string here, unlike the int type of ResourceIntroBean, so compare it with equals,
     * not ==.
     */
    private String type;
    private String title;
    private String author;
    private String thumb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
