/*
 * Supplies images for HTML text shown in a TextView. getDrawable returns an empty UrlDrawable at
 * once and starts an AsyncTask that downloads the source, resolving it against baseUri when one
 * was given. When the download finishes on the main thread, the placeholder gets a size and the
 * loaded bitmap. The TextView is then invalidated and given its own text again, so layout picks up
 * the new size. All images of one getter share the w and h fields, which initData recomputes from
 * the container's width whenever an image is sized, and the task holds only weak references to the
 * placeholder, getter and view.
 */
package com.garnovo.flparent.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {
	boolean matchParentWidth = true;
	TextView container;
	URI baseUri;

	/**
	 * Shared target size in pixels. It starts 400dp wide with a height of 0.7 times the width, and
	 * after that it can only shrink toward the container's width.
	 */
	private int w = 0;
	private int h = 0;
	private int mViewPadding = 40;



	public HtmlHttpImageGetter(TextView textView, String baseUri) {
		this.container = textView;
		// A null baseUri leaves the field null, so fetch treats each source as absolute; a
		// malformed one makes URI.create throw IllegalArgumentException here.
		if (baseUri != null) {
			this.baseUri = URI.create(baseUri);
		}
		// Replaces the initial 40 pixels with 40dp, so the padding scales with screen density.
		mViewPadding = SysUtil.dp2px(40);
		initData();
	}

	public HtmlHttpImageGetter(TextView textView, String baseUri,String sourceContent) {
		this.container = textView;
		if (baseUri != null) {
			this.baseUri = URI.create(baseUri);
		}
		mViewPadding = SysUtil.dp2px(40);
		initData();
	}

	private void initData() {
		initData(null);
	}
	/**
	 * Example at density 3: w starts at 1200, and a 1000-pixel container minus 120 pixels of
	 * padding gives 880, so w becomes 880 and h becomes 616. A container not yet laid out (width
	 * at most the padding) leaves w unchanged.
	 */
	private void initData(View container) {
		if (container == null) {
			w = SysUtil.dp2px(400);
			h = (int) (w * 0.7);
		} else {
			int containerWidth = container.getWidth() - mViewPadding;
			if (containerWidth <= 0) {
				containerWidth = w;
			}
			w = w > containerWidth ? containerWidth : w;
			h = (int) (w * 0.7);
		}
	}

	@Override
	public Drawable getDrawable(String s) {
		// The placeholder has no size yet, so it takes no space until its task sets bounds; each
		// call starts its own task.
		final UrlDrawable urlDrawable = new UrlDrawable();
		ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable, this, container);
		asyncTask.execute(s);
		return urlDrawable;
	}

	/**
	 * Draws nothing until the task stores the downloaded drawable in it.
	 */
	public class UrlDrawable extends BitmapDrawable {
		protected Drawable drawable;
		public String tag;
		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}

	@SuppressLint("StaticFieldLeak")
	private class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		private final WeakReference<UrlDrawable> drawableReference;
		private final WeakReference<HtmlHttpImageGetter> imageGetterReference;
		private final WeakReference<View> containerReference;
		private final WeakReference<Resources> resources;

		private String source;

		public ImageGetterAsyncTask(UrlDrawable d, HtmlHttpImageGetter imageGetter, View container) {
			this.drawableReference = new WeakReference<>(d);
			this.imageGetterReference = new WeakReference<>(imageGetter);
			this.containerReference = new WeakReference<>(container);
			// container must be non-null, because its resources are read right here.
			Resources res = container.getResources();
			this.resources = new WeakReference<>(res);
		}

		@Override
		protected Drawable doInBackground(String... params) {
			source = params[0];
			// Runs off the main thread and returns null when the Resources have been collected.
			return resources.get() == null ? null : fetchDrawable(resources.get(), source);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// A failed download leaves the placeholder blank and zero-sized.
			if (result == null) {
				Log.e("text123", "Drawable result is null! (source: " + source + ")");
				return;
			}
			UrlDrawable urlDrawable = drawableReference.get();
			if (urlDrawable == null) {
				return;
			}

			// change the reference of the current drawable to the result
			// from the HTTP call
			initData(containerReference.get());
			// Sizes are recomputed on the main thread because the container may have been laid out
			// since fetchDrawable ran, and other images' tasks may have changed the shared w and
			// h.
			urlDrawable.setBounds(0, 0, w, h);
			result.setBounds(0, 0, w, h);
			urlDrawable.drawable = result;

			// redraw the image by invalidating the container
			HtmlHttpImageGetter imageGetter = imageGetterReference.get();
			if (imageGetter == null) {
				return;
			}
			// The text was laid out while the placeholder had empty bounds; invalidate only
			// redraws, and setting the text again re-runs layout with the new size.
			imageGetter.container.invalidate();
			// re-set text to fix images overlapping text
			imageGetter.container.setText(imageGetter.container.getText());
		}

		/**
		 * An IOException from the network, or an IllegalArgumentException from a relative source
		 * with no base, both come back as null.
		 */
		public Drawable fetchDrawable(Resources res, String urlString) {
			try {
				InputStream is = fetch(urlString);
				if (is == null) {
					return null;
				}
				Drawable drawable = new BitmapDrawable(res, is);
				setThisBounds(drawable);
				return drawable;
			} catch (IOException | IllegalArgumentException e) {
				e.printStackTrace();
				return null;
			}
		}

		private void setThisBounds(Drawable drawable) {
			if (drawable == null) {
				return;
			} else {
				// This runs on the worker thread, so it reads the container width and writes the
				// shared w and h from there.
				initData(containerReference.get());
				drawable.setBounds(0, 0, w, h);
			}
		}

		private InputStream fetch(String urlString) throws IOException {
			HtmlHttpImageGetter imageGetter = imageGetterReference.get();
			if (imageGetter == null) {
				// Once the getter has been collected there is no base to resolve against, so
				// nothing is fetched.
				return null;
			}

			InputStream stream;
			URL url;
			if (imageGetter.baseUri != null) {
				// Relative sources resolve against the base, e.g. img/x.png under a base path of
				// /news/item.html becomes /news/img/x.png on the same host.
				url = imageGetter.baseUri.resolve(urlString).toURL();
			} else {
				// Without a base, the source must be absolute; a relative one makes toURL throw
				// IllegalArgumentException, which fetchDrawable catches.
				URI baseUri = URI.create(urlString);
				url = baseUri.toURL();
			}
			// For an HTTP URL, getContent opens the connection and returns the body stream, which
			// BitmapDrawable then decodes.
			stream = (InputStream) url.getContent();
			return stream;
		}
	}
}
