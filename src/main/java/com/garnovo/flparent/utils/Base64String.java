/*
 * Reads the image file in two passes, first its bounds and then its pixels at a power-of-two
 * sample size. It then scales the bitmap so the longer side is at most MAX_SIDE and returns the
 * JPEG bytes at quality 80 as single-line Base64 text.
 */
package com.garnovo.flparent.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转Base64（上传用）
 */
public class Base64String {

	/**
	 * 长边最多这么多像素
	 */
	private static final int MAX_SIDE = 1024;

	/**
	 * 把图片文件缩小（长边不超过1024px）后压成JPEG，返回其Base64；读不出图片时返回空字符串
	 */
	public static String getScaleBase64Bitmap(String filePath) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bounds);
		int sample = 1;
		// Example: for a 4000x3000 photo, 4000/2 = 2000 ≥ 1024 gives a sample of 2, then 4000/4 =
		// 1000 stops the loop. The photo decodes near 2000x1500, and the scale step below brings
		// it to 1024x768. For an unreadable file the bounds are negative, so the loop never runs.
		while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return "";
		}
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide > MAX_SIDE) {
			float scale = (float) MAX_SIDE / longSide;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			// createScaledBitmap can return the same object, which must not be recycled before it
			// is compressed.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
