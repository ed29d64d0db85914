/*
 * Wraps the shared ImageLoader singleton and builds new DisplayImageOptions for each call from one
 * base: memory and disk caching, EXIF orientation and RGB_565 bitmaps. The options overloads
 * differ only in whether the placeholder comes from a resource id or a Bitmap; the same
 * placeholder serves loading, empty URI and failure. Sized overloads pass an ImageSize so decoding
 * targets that size.
 */
package com.garnovo.flparent.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载（经由ParentApplication里初始化的universal-image-loader）。
 * display*为带缓存的加载；load*在地址为空时直接显示占位图
 */
public class AsyncLoadImage {

	/**
	 * A new builder each call, so one caller's placeholder settings never carry over into
	 * another's options.
	 */
	private static DisplayImageOptions.Builder baseOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	private static DisplayImageOptions options(int defaultRes) {
		return baseOptions().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).build();
	}

	private static DisplayImageOptions options(ImageView view, Bitmap defaultBitmap) {
		// A null defaultBitmap gives null drawables for all three placeholder cases.
		BitmapDrawable drawable = defaultBitmap == null ? null
				: new BitmapDrawable(view.getResources(), defaultBitmap);
		return baseOptions().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).build();
	}

	/**
	 * 网络图片，占位/失败时显示defaultRes
	 */
	public static void displayNetImage(ImageView view, String url, int defaultRes) {
		ImageLoader.getInstance().displayImage(url, view, options(defaultRes));
	}

	/**
	 * 网络图片，占位/失败时显示defaultBitmap
	 */
	public static void displayNetImage(ImageView view, String url, Bitmap defaultBitmap) {
		ImageLoader.getInstance().displayImage(url, view, options(view, defaultBitmap));
	}

	/**
	 * 网络图片，加载过程交给listener
	 */
	public static void displayNetImage(ImageView view, String url, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, view, baseOptions().build(), listener);
	}

	/**
	 * 本地图片（文件路径）
	 */
	public static void displayLocalImage(ImageView view, String path, int defaultRes) {
		String uri = TextUtils.isEmpty(path) ? null : "file://" + path;
		ImageLoader.getInstance().displayImage(uri, view, options(defaultRes));
	}

	/**
	 * 本地图片，按给定大小解码
	 */
	public static void loadLocalImage(ImageView view, String path, int width, int height, int defaultRes) {
		String uri = TextUtils.isEmpty(path) ? null : "file://" + path;
		// The last two nulls are the loading listener and the progress listener, so nothing is
		// notified of this load.
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(view), options(defaultRes), new ImageSize(width, height), null, null);
	}

	/**
	 * 网络图片；地址为空时只显示占位图
	 */
	public static void loadNetImage(ImageView view, String url, int defaultRes) {
		// An empty URL sets the placeholder directly without calling ImageLoader at all.
		if (TextUtils.isEmpty(url)) {
			view.setImageResource(defaultRes);
			return;
		}
		displayNetImage(view, url, defaultRes);
	}

	/**
	 * 网络图片，按给定大小解码；地址为空时只显示占位图
	 */
	public static void loadNetImage(ImageView view, String url, int width, int height, int defaultRes) {
		if (TextUtils.isEmpty(url)) {
			view.setImageResource(defaultRes);
			return;
		}
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), options(defaultRes), new ImageSize(width, height), null, null);
	}

	/**
	 * 网络图片；地址为空时只显示defaultBitmap
	 */
	public static void loadNetImage(ImageView view, String url, Bitmap defaultBitmap) {
		if (TextUtils.isEmpty(url)) {
			view.setImageBitmap(defaultBitmap);
			return;
		}
		displayNetImage(view, url, defaultBitmap);
	}

	/**
	 * 已有的图片（如IM取到的头像）；没有时显示defaultBitmap
	 */
	public static void loadNetImage(ImageView view, Bitmap bitmap, Bitmap defaultBitmap) {
		// Nothing is loaded here: a null bitmap falls back to defaultBitmap, and if both are null
		// the view is cleared.
		view.setImageBitmap(bitmap != null ? bitmap : defaultBitmap);
	}
}
