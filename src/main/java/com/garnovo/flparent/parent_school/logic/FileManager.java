/*
 * Finds and downloads documents in a fixed folder on external storage, naming each file after the
 * last path segment of its URL. getFile looks the name up through checkFiles, which also refreshes
 * the matching file's modification time and deletes files older than 14 days that it passes while
 * scanning. download hands the URL, folder and name to FileDownload.
 */
package com.garnovo.flparent.parent_school.logic;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileManager {

    public File getFile(Context context,String url) {
        String fileName = getFileNameByUrl(url);
        File f = checkFiles(context, fileName);
        return f;
    }

    public void download(Context context,String url, FileDownload.downloadCallBack callBack) {
        String fileName = getFileNameByUrl(url);
        new FileDownload().download(url, getDir(context).getAbsolutePath(),fileName,callBack);
    }

    public File getDir(Context context){
        // The folder sits under getSDPath(), which falls back to "/" when external storage is not
        // mounted.
        return new File(getSDPath() + "/yujiaoyule/downloaddocs/");
    }

    public String getFileNameByUrl(String url){
        // For "a/b/c.pdf" this gives "c.pdf". A string with no slash gives lastIndexOf -1, so the
        // whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public File checkFiles(Context context,String name){
        File file = getDir(context);
        File[] files = file.listFiles();
        if (files != null) {
            File rf = null;
            // The cutoff is 14 days before now, in milliseconds, and the long literal keeps the
            // arithmetic in long.
            long expireTime = System.currentTimeMillis()-1000l*60*60*24*14;
            // The scan runs from the end of the array and stops at the match, so entries before
            // the match are not checked for expiry.
            for (int i = files.length - 1; i >= 0; i--) {
                if (files[i].getName().equals(name)) {
                    rf = files[i];
                    // Touching the found file resets its age, so a file that keeps being opened is
                    // not deleted as expired.
                    rf.setLastModified(System.currentTimeMillis());
                    break;
                }else if (files[i].lastModified() < expireTime) {
                    files[i].delete();
                    Log.e("FileManager","delete File " + files[i].getName());
                }
            }
            if (rf == null){
                return null;
            }else{
                return rf;
            }

        }
        return null;
    }

    public static String getSDPath(){
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist)
        {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }else{
            return "/";
        }
    }
}
