/*
 * Holds one parent-school resource as plain fields with getters and setters and no checks; the
 * class comment gives the codes for type and isComplete.
 */
package com.garnovo.flparent.parent_school.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 家长学校资源: type 0 video, 2 ppt, other documents; isComplete 0 not finished, -1 unknown, else finished.
 */
public class ResourceBean implements Serializable {

    private String name;
    private String summary;
    /**
     * An unset type stays 0, which the class comment reads as video, so a missing type looks like
     * a video.
     */
    private int type;
    private String coverUrl;
    /**
     * isComplete has three meanings, so test for 0 and -1 explicitly rather than treating it as a
     * boolean.
     */
    private int isComplete;
    private String stuffName;
    /**
     * May be null when never set; the getter returns the stored list itself, so a caller's changes
     * show up in this bean.
     */
    private List<String> tags;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public String getStuffName() {
        return stuffName;
    }

    public void setStuffName(String stuffName) {
        this.stuffName = stuffName;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

}
