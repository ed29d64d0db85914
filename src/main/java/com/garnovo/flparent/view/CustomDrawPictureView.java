/*
 * Finished strokes are written into an offscreen white bitmap, while the stroke in progress stays
 * in path and is drawn over the bitmap each frame. onSizeChanged creates the bitmap and carries
 * earlier drawing over at the top-left corner. onTouchEvent builds the path and flushes it into
 * the bitmap when the finger lifts. savePicture copies the bitmap on the caller's thread, writes
 * it on a new thread, and reports the result on the main thread through mainHandler.
 */
package com.garnovo.flparent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写画板: 手指在白底上画黑色线条, savePicture 把画好的内容存成 PNG 文件
 */
public class CustomDrawPictureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Holds all completed strokes; it stays null until the view first gets a non-zero size.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CustomDrawPictureView(Context context) {
        super(context);
        init();
    }

    public CustomDrawPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes skip allocation, because Bitmap.createBitmap throws for a width or height
        // that is not positive.
        if (w > 0 && h > 0) {
            Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas(newBitmap);
            // The new bitmap is filled white first, so saved PNGs get an opaque white background
            // rather than transparency.
            newCanvas.drawColor(Color.WHITE);
            if (bitmap != null) {
                // Old content is copied at (0,0); when the view shrinks, the part outside the new
                // size is lost.
                newCanvas.drawBitmap(bitmap, 0, 0, null);
            }
            bitmap = newBitmap;
            bitmapCanvas = newCanvas;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        // The live stroke is drawn on the screen canvas only and is not yet part of the bitmap.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift point is added before committing so the last segment is kept.
                path.lineTo(x, y);
                // 一笔画完后写进画布
                if (bitmapCanvas != null) {
                    bitmapCanvas.drawPath(path, paint);
                }
                // Clearing the live path makes the next ACTION_DOWN begin a new, separate stroke.
                path.reset();
                break;
        }
        invalidate();
        // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }

    /**
     * 在后台线程把画板存成 dir + fileName 的 PNG, 存完在主线程回调
     */
    public void savePicture(final String dir, final String fileName, final SavePictureListener listener) {
        // The copy is taken on the calling thread before the worker starts, so strokes drawn while
        // saving do not change what gets written.
        final Bitmap copy = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dir, fileName);
                boolean ok = false;
                // With no bitmap yet, nothing is written and the listener gets false along with
                // the path.
                if (copy != null) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // The quality value 100 has no effect for lossless PNG output.
                        ok = copy.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                final boolean succeed = ok;
                // The result is posted to the main looper, so the listener may touch views
                // directly.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSaved(succeed, file.getAbsolutePath());
                        }
                    }
                });
            }
        }).start();
    }

    public interface SavePictureListener {
        /**
         * isSucceed is false when compress fails or an IOException is thrown, for example when the
         * directory is missing. path is the absolute path of dir plus fileName in both cases.
         */
        void onSaved(boolean isSucceed, String path);
    }
}
