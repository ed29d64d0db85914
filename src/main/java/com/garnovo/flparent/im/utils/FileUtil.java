/*
 * Stores chat media in the app's cache directory under plain file names. getCacheFilePath builds
 * every path, so createFile and isCacheFileExist use the same location. createFile writes a bitmap
 * there as PNG and returns its absolute path.
 */
package com.garnovo.flparent.im.utils;

import android.graphics.Bitmap;

import com.garnovo.flparent.application.ParentApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 聊天文件缓存：图片、视频、缩略图按名字存放在应用缓存目录
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * 把图片存成缓存目录下的文件
     *
     * @param bitmap 图片
     * @param name   文件名
     * @return 文件路径，保存失败返回空字符串
     */
    public static String createFile(Bitmap bitmap, String name) {
        // A given name always maps to the same file, so saving under that name again overwrites
        // it.
        File file = new File(getCacheFilePath(name));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Callers learn of a failure from the empty string; no exception is thrown.
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 缓存目录下是否已有这个文件
     */
    public static boolean isCacheFileExist(String fileName) {
        return new File(getCacheFilePath(fileName)).exists();
    }

    /**
     * 缓存目录下这个文件的路径
     */
    public static String getCacheFilePath(String fileName) {
        return ParentApplication.getContext().getCacheDir().getAbsolutePath() + File.separator + fileName;
    }
}
