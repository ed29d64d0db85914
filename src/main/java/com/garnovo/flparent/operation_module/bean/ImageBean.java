/*
 * Serializable record of one image's upload state: a local path and a server URL, both starting as
 * empty strings rather than null, plus a status flag, an upload message and an in-progress flag
 * that callers set and read.
 */
package com.garnovo.flparent.operation_module.bean;

import java.io.Serializable;

public class ImageBean implements Serializable{
    private String imagePath = "";  //对应本地的路径
    private String ImageHttpPath = "";  //对应上传至服务端的url路径
    private int status = 0; //0代表服务端还没有图片 ，1代表已经有了图片
    /**
     * Unlike the two paths, this has no default, so getUploadInfo returns null until setUploadInfo
     * is called.
     */
    private String uploadInfo;
    /**
     * Starts false and changes only through setUploading; nothing in this class ties it to status.
     */
    private boolean isUploading;
    public ImageBean(){
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageHttpPath() {
        return ImageHttpPath;
    }

    public void setImageHttpPath(String imageHttpPath) {
        ImageHttpPath = imageHttpPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUploadInfo() {
        return uploadInfo;
    }

    public void setUploadInfo(String uploadInfo) {
        this.uploadInfo = uploadInfo;
    }
}
