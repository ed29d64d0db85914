package com.garnovo.flparent.activity.bean;

import com.garnovo.flparent.study.bean.MediaBean;

/**
 * One file the upload request (HTTP_UploadFile) stored. The list the server returns is sent back
 * unchanged, as JSON, in the "Media" field of the request that attaches the files (class circle,
 * album, head image), and is read back as MediaBean entries, so it carries the same fields.
 */
public class FileAttachmentBean extends MediaBean {
}
