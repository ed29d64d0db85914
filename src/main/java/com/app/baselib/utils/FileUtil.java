/*
 * Path helpers for images: a new file name in the app's picture folder, parent-folder creation,
 * and resolving a file or content Uri to a file path. getImageFilePath reads BaseApp.mContext, so
 * the application's onCreate must have run.
 */
package com.app.baselib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.baselib.BaseApp;

import java.io.File;

/**
 * 文件相关
 */
public class FileUtil {

    /**
     * 新照片的保存路径：应用的图片目录下，以时间命名。
     */
    public static String getImageFilePath() {
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder is used then.
        File dir = BaseApp.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(BaseApp.mContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // Only the path is built, IMG_ plus the current milliseconds plus .jpg; no file or folder
        // is created, see checkOrCreateDirectory.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * 文件所在目录不存在时创建
     */
    public static void checkOrCreateDirectory(String filePath) {
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * 由图片 Uri 取得文件路径：file 直接取路径，content 查媒体库；取不到为 null。
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        try {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column; the finally closes the cursor on every path.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
