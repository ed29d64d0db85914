/*
 * Renders a laid-out view into a bitmap, writes it as a JPEG under a directory of external
 * storage, and broadcasts a media scan so the gallery picks up the file.
 */
package com.garnovo.flparent.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件相关
 */
public class FileUtils {

	/**
	 * 把一个View显示的内容存成JPEG放到外部存储的dirName目录（如"DCIM"）下，并通知相册
	 *
	 * @return 是否保存成功
	 */
	public static boolean saveImageToAlbum(Context context, View view, String dirName, String fileName) {
		// A view that has not been measured has zero size and createBitmap would throw, so it is
		// rejected up front.
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return false;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!dir.exists() && !dir.mkdirs()) {
			// The bitmap is recycled on every return path after it is created: here, and in the
			// finally below.
			bitmap.recycle();
			return false;
		}
		File file = new File(dir, fileName + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality; an existing file with the same name is
			// overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			bitmap.recycle();
		}
		// Only reached when the write succeeded; the broadcast asks the media scanner to index the
		// new file.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}
}
