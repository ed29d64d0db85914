/*
 * Callback pair reporting that an item, given by code and position, was selected or unselected.
 */
package com.garnovo.flparent.jgim.entity;

public interface SelectedHistoryFileListener {

    void onSelected(int code, int position);

    void onUnselected(int code, int position);
}
