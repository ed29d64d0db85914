/*
 * Groups album images under a bucket name; imageList starts empty, and count is set separately
 * from the list's size.
 */
package com.garnovo.flparent.activity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ImageBucket
 * @Description:图片集
 */
public class ImageBucket implements Serializable{
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
    public ImageBucket() {
        super();
        imageList = new ArrayList<>();
    }
}
