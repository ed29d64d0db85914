/*
 * Describes one local album image: its id, full path, thumbnail path and an isSelected flag that
 * starts false.
 */
package com.garnovo.flparent.activity.bean;

import java.io.Serializable;

/**
 * @ClassName: ImageItem
 * @Description:本地相册图片item
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String imageId;
    public String imagePath;
    public String  thumbnailPath;
    public boolean isSelected = false;
}
