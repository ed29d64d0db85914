/*
 * HttpBean subclass whose response field carries a list of FileAttachmentBean entries.
 */
package com.garnovo.flparent.activity.bean;

import com.garnovo.flparent.utils.http.HttpBean;

import java.util.List;

public class FileResponse extends HttpBean {
    public List<FileAttachmentBean> response;
}
