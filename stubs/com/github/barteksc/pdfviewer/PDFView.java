/*
 * Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (not served here): a plain
 * view that draws nothing. load() reads the file on a worker thread and counts its page objects
 * ("/Type /Page"), then on the main thread reports loadComplete(pages) and
 * onPageChanged(defaultPage, pages). Swipe and minimap settings are taken and have no effect.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /**
     * The library gets the page count from Pdfium, but here it is the number of matches; the
     * lookahead keeps "/Type /Pages" tree nodes out, so one /Pages node over three /Page objects
     * gives 3.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean recycled;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Drops the loaded document; listeners of a load still running are not called any more. */
    public void recycle() {
        // This only sets a flag that is checked before the listeners run, whereas the library's
        // recycle also frees the rendered pages and closes the document.
        recycled = true;
    }

    public class Configurator {

        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            recycled = false;
            new Thread(() -> {
                final int pages;
                try (InputStream in = new FileInputStream(file)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    String content = bytes.toString("ISO-8859-1");
                    Matcher matcher = PAGE.matcher(content);
                    int count = 0;
                    while (matcher.find()) {
                        count++;
                    }
                    pages = count;
                } catch (IOException e) {
                    Log.e("PDFView", "cannot read " + file, e);
                    return;
                }
                MAIN.post(() -> {
                    if (recycled) {
                        return;
                    }
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(pages);
                    }
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageChanged(defaultPage, pages);
                    }
                });
            }, "PDFView-load").start();
        }
    }
}
