/*
 * Stand-in for afinal's net.tsz.afinal.FinalBitmap (not served here): hands each display() on to
 * Universal-Image-Loader. An ImageView gets the image as its content, any other view as its
 * background; the loading bitmap shows meanwhile and the failure bitmap when loading fails.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FinalBitmap {

    private static FinalBitmap instance;

    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) {
            instance = new FinalBitmap(context);
        }
        return instance;
    }

    public void display(View view, String uri, int bitmapWidth, int bitmapHeight,
                        Bitmap loadingBitmap, Bitmap loadfailBitmap) {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setBitmapWidth(bitmapWidth);
        config.setBitmapHeight(bitmapHeight);
        config.setLoadingBitmap(loadingBitmap);
        config.setLoadfailBitmap(loadfailBitmap);
        display(view, uri, config);
    }

    public void display(View view, String uri, BitmapDisplayConfig config) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The app sets its own configuration at start; this covers a display() before that.
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        Drawable fail = drawable(config.getLoadfailBitmap());
        // An empty or null uri shows the failure bitmap in this stub, while afinal returns at once
        // and leaves the view as it was.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable(config.getLoadingBitmap()))
                .showImageOnFail(fail)
                .showImageForEmptyUri(fail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(config.getAnimation() != null
                        ? new AnimationDisplayer(config.getAnimation()) : new SimpleBitmapDisplayer())
                .build();
        // A size of 0 leaves the decode size to the view's own size.
        ImageSize size = config.getBitmapWidth() > 0 && config.getBitmapHeight() > 0
                ? new ImageSize(config.getBitmapWidth(), config.getBitmapHeight()) : null;
        ImageAware target = view instanceof ImageView
                ? new ImageViewAware((ImageView) view) : new BackgroundAware(view);
        loader.displayImage(uri, target, options, size, null, null);
    }

    private Drawable drawable(Bitmap bitmap) {
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }

    /** Shows the image as the background of a view that is not an ImageView. */
    private static class BackgroundAware extends ViewAware {

        BackgroundAware(View view) {
            super(view);
        }

        @Override
        protected void setImageDrawableInto(Drawable drawable, View view) {
            view.setBackground(drawable);
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** Shows the loaded image, then runs the configured animation on its view. */
    private static class AnimationDisplayer implements BitmapDisplayer {

        private final Animation animation;

        AnimationDisplayer(Animation animation) {
            this.animation = animation;
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            imageAware.setImageBitmap(bitmap);
            View view = imageAware.getWrappedView();
            if (view != null) {
                view.startAnimation(animation);
            }
        }
    }
}
