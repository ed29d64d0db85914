/*
 * Stand-in for AndroidPdfViewer's OnLoadCompleteListener (com.github.barteksc, not served here).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
