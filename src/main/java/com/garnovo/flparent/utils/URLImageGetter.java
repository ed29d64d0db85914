/*
 * Supplies drawables to Html.fromHtml. Each image gets a placeholder right away, sized from the
 * width and height found in its own tag, and the real bitmap is loaded asynchronously with
 * Universal Image Loader and swapped in later. getDrawable ties the steps together.
 * getImgParameters scans htmlStr for the tag that holds the requested src. URLDrawable wraps the
 * bg_noimg placeholder with fixed bounds. The listener in loadPosterNetImage calls update, which
 * replaces the inner drawable and invalidates the TextView so it redraws. When no size is found,
 * both the decode target and the bounds fall back to 120×120 pixels.
 */
package com.garnovo.flparent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garnovo.flparent.R;

import java.io.Serializable;

public class URLImageGetter implements Html.ImageGetter {
	private Context context;
	private TextView textView;
	private String htmlStr;
	/**
	 * Fallback pixel size, used when the tag gives no width and height with digits.
	 */
	private int defaultWidth = 120;
	private int defaultHeight = 120;


	public URLImageGetter(Context context,TextView textView,String htmlStr){
		this.context = context;
		this.textView = textView;
		this.htmlStr = htmlStr;
	}
	/**
	 * 获取图片参数
	 * @param html
	 * @param imagePath
	 * @return
	 */
	private ImageParameters getImgParameters(String html, String imagePath,int minWidth,int minHeight) {
		if (TextUtils.isEmpty(html) || TextUtils.isEmpty(imagePath)) {
			return null;
		}
		String indexStr = "img";
		String parseStr = "";
		String regexStr = "";
		
		parseStr = new String(html);
		parseStr.toLowerCase();
		
		// Walks the HTML tag by tag. It finds the next "img", cuts the text up to the following
		// ">", and stops at the first fragment containing imagePath. It returns null if no
		// fragment matches.
		while(true){
			int indexOfStart = parseStr.indexOf(indexStr);
			if(indexOfStart==-1){//表示已经解析到头了
				return null;
			}
			parseStr = parseStr.substring(indexOfStart, parseStr.length());
			int indexOfEnd = parseStr.indexOf(">");
			if(indexOfEnd==-1){
				return null;
			}
			regexStr = parseStr.substring(0,indexOfEnd+1);
			parseStr = parseStr.substring(indexOfEnd+1, parseStr.length());
			Log.i("TAG", regexStr);
			if(regexStr.indexOf(imagePath)!=-1){
				break;
			}
		}
		
		// Strips "img", spaces and quotes. For example, <img src="a.png" width="300" height="200">
		// becomes <src=a.pngwidth=300height=200>, so the fixed key offsets used below line up.
		regexStr =  regexStr.replaceAll(indexStr, "");
		regexStr =  regexStr.replaceAll(" ", "");
		regexStr =  regexStr.replaceAll("'", "");
		regexStr =  regexStr.replaceAll("\"", "");
		
		Log.i("TAG", regexStr);
		
		//判断是否存在图片宽度
		int indexOfWidth = regexStr.indexOf("width=");
		int indexOfHeight = regexStr.indexOf("height=");
		// Attribute keys (width=) are tried first. If either is missing, both are looked up again
		// as CSS keys (width:), so the two keys always come from the same form.
		if(indexOfWidth == -1 || indexOfHeight == -1){
			indexOfWidth = regexStr.indexOf("width:");
			indexOfHeight = regexStr.indexOf("height:");
		}
		if(indexOfWidth==-1 || indexOfHeight==-1){
			return null;
		}
		// 6 and 7 are the lengths of "width=" or "width:" and "height=" or "height:".
		String strWidthTemp = regexStr.substring(indexOfWidth+6, regexStr.length());
		String strHeightTemp = regexStr.substring(indexOfHeight+7, regexStr.length());
		Log.i("TAG", "strWidthTemp="+strWidthTemp+"  strHeightTemp="+strHeightTemp);
		
		String strWidth = "";
		int width = 0;
		try {
			// Collects leading digits one character at a time. The loop only ends by exception:
			// NumberFormatException at the first non-digit, or StringIndexOutOfBoundsException at
			// the end of the text. The catch then parses what was gathered, so "300height=200>"
			// yields 300.
			while (true) {
				String str = strWidthTemp.substring(0, 1);
				strWidthTemp = strWidthTemp.substring(1,strWidthTemp.length());

				Integer.parseInt(str);
				strWidth += str;
			}
		}catch (Exception e){
			if(strWidth.length() > 0){
				width =  Integer.parseInt(strWidth);
			}
		}

		String strHeight = "";
		int height = 0;
		try {
			while (true) {
				String str = strHeightTemp.substring(0,1);
				strHeightTemp = strHeightTemp.substring(1,strHeightTemp.length());

				Integer.parseInt(str);
				strHeight += str;
			}
		}catch (Exception e){
			if(strHeight.length() > 0){
				height =  Integer.parseInt(strHeight);
			}
		}

		Log.i("TAG", "width="+width+"  height="+height);
		// A missing or zero size returns null, so callers use the default size. Smaller sizes are
		// raised to the minimum.
		if(width<=0 || height<=0){
			return null;
		}
		if(width<minWidth){
			width = minWidth;
		}
		if(height<minHeight){
			height = minHeight;
		}
		return new URLImageGetter.ImageParameters(imagePath, width, height);
	}


	@Override
	public Drawable getDrawable(String paramString) {
		Log.i("TAG", paramString);
		// The minimum is 17 dp converted to pixels, for both width and height.
		ImageParameters imageParameters = getImgParameters(htmlStr, paramString, ScreanUtils.dip2px(context, 17), ScreanUtils.dip2px(context, 17));
		URLDrawable urlDrawable = new URLDrawable(context,imageParameters);
		loadPosterNetImage(context,textView,urlDrawable,paramString,imageParameters);
		// Returned at once showing the placeholder. The loaded bitmap replaces it later through
		// update.
		return urlDrawable;
	}

	public void loadPosterNetImage(Context context,TextView tv,URLDrawable urlDrawable,String url,ImageParameters parameters) {
		if (!TextUtils.isEmpty(url)) {
			ImageSize mImageSize;
			if (parameters != null) {
				mImageSize = new ImageSize(parameters.width, parameters.height);
			} else {
				mImageSize = new ImageSize(defaultWidth, defaultHeight);
			}
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// The bitmap is decoded toward the parsed or default size, cached in memory and on
			// disk, using RGB_565 with no alpha channel.
			ImageLoader.getInstance().loadImage(url,mImageSize, options, new
					SimpleImageLoadingListener() {
						  @Override
						  public void onLoadingComplete(
								  String imageUri, View view, Bitmap loadedImage) {
							  super.onLoadingComplete(imageUri, view, loadedImage);
                              BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(),loadedImage);
                              // The bounds stay at the parsed or default size, so draw scales the
                              // loaded bitmap into them.
                              urlDrawable.update(tv,bitmapDrawable);
						  }

						  @Override
						  public void onLoadingFailed(String
														   imageUri, View view, FailReason
														   failReason) {
							  // On failure the placeholder stays in place.
							  super.onLoadingFailed(imageUri, view, failReason);
						  }
					  }
			);
		}
	}

	public class URLDrawable extends BitmapDrawable {
		protected Drawable drawable;
		private ImageParameters parameters;

		@SuppressWarnings("deprecation")
		public URLDrawable(Context context, ImageParameters parameters) {
			// set default bounds otherwise it won't draw
			this.parameters = parameters;
			drawable = context.getResources().getDrawable(R.drawable.bg_noimg);
			if(parameters!=null){
				setBounds(new Rect(0, 0, parameters.width, parameters.height));
				drawable.setBounds(new Rect(0, 0, parameters.width, parameters.height));
			}else{
				setBounds(new Rect(0, 0, defaultWidth, defaultHeight));
				drawable.setBounds(new Rect(0, 0, defaultWidth, defaultHeight));
			}
			setGravity(Gravity.CENTER);
		}

		@Override
		public void draw(Canvas canvas) {
			// override the draw to facilitate refresh function later
			if (drawable != null) {
				// Bounds are reapplied on every draw because a BitmapDrawable swapped in by update
				// starts with empty bounds.
				if(parameters!=null){
					drawable.setBounds(new Rect(0, 0, parameters.width, parameters.height));
				}else{
					drawable.setBounds(new Rect(0, 0, defaultWidth, defaultHeight));
				}
				drawable.draw(canvas);
			}
		}

		private void update(View v,Drawable drawable) {
			this.drawable = drawable;
			v.invalidate();
		}


	}
	/**
	 * Source URL and target pixel size of one image, as parsed from its tag.
	 */
	public static class ImageParameters implements Serializable {
		public String src;
		public int width;
		public int height;

		public ImageParameters(String src, int width, int height) {
			this.src = src;
			this.width = width;
			this.height = height;
		}
	}
}
