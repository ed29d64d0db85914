package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

/**
 * One item of an assignment. resourceType picks how it opens (7 question, 17/30 word and pdf, 18 ppt,
 * 24-27 video, 2 audio, 37 images); url is a string, or a list of image addresses for type 37.
 * status is 0 while to do and 1 once done. amendText is the group label shown above the item, "" for none.
 */
public class JobDetailsListBean implements Serializable {

    private String assignmentItemID;
    private String contentID;
    private String examID;
    private int resourceType;
    private String title;
    private String thumb;
    /**
     * Held as Object because most types carry one address string while type 37 carries a list of
     * image addresses. Check resourceType before casting.
     */
    private Object url;
    private int status;
    /**
     * Starts as the empty string, the value that means no label, so an item that never gets a
     * label reads as having none rather than null.
     */
    private String amendText = "";

    public String getAssignmentItemID() {
        return assignmentItemID;
    }

    public void setAssignmentItemID(String assignmentItemID) {
        this.assignmentItemID = assignmentItemID;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getExamID() {
        return examID;
    }

    public void setExamID(String examID) {
        this.examID = examID;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Object getUrl() {
        return url;
    }

    /**
     * Any object is accepted; nothing here checks that it fits resourceType.
     */
    public void setUrl(Object url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAmendText() {
        return amendText;
    }

    public void setAmendText(String amendText) {
        this.amendText = amendText;
    }

}
