/*
 * Describes one image to upload by name, description, file name and the local File; toString
 * labels its output AppImage rather than the class name, and prints the File as its path.
 */
package com.app.baselib.bean;

import java.io.File;

public class ImageInfoApp {

    /**
     * name : uploadImgs
     * desc : 小图标 最大值为1M
     * fileName : 版本1.jpg
     * imageFile : src\test\resources\版本1.jpg
     */

    public String name;
    public String desc;
    public String fileName;
    public File imageFile;

    @Override
    public String toString() {
        return "AppImage{" +
                "name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", fileName='" + fileName + '\'' +
                ", imageFile=" + imageFile +
                '}';
    }
}
