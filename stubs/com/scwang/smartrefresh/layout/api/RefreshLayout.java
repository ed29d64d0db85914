package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout of SmartRefreshLayout 1.x (not
 * served here): the type the 1.x listeners receive. The callers use none of its methods, so it
 * declares none; the layout itself is com.scwang.smartrefresh.layout.SmartRefreshLayout.
 */
public interface RefreshLayout {
}
