/*
 * Holds one image set from the image detail reply. VdeoImageActivity reads the title, the
 * uploader, the favourite flag and the URL list from it.
 */
package com.garnovo.flparent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图片详情 (resource/imageDetail): an image set with its title, uploader and favourite flag.
 */
public class ImageDetai implements Serializable {

    private int id;
    private String title;
    private String author;
    /**
     * VdeoImageActivity treats 1 as collected and any other value as uncollected when setting the
     * star.
     */
    private int isFavorite;
    /**
     * May be null or empty; the first URL becomes the cover, and the whole list opens in the
     * picture viewer.
     */
    private List<String> url;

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

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

}
