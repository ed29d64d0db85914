package com.garnovo.flparent.utils;

import android.os.Environment;

import java.io.File;

/**
 * 本地文件的存放位置
 */
public class LocalUrlManager {

	/**
	 * 下载文件的目录，以分隔符结尾
	 */
	public static final String downLoadUrl = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "flparent" + File.separator + "download" + File.separator;
}
