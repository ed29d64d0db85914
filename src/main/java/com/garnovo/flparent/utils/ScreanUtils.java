/*
 * Converts dp to pixels by display density, rounding: 3dp at density 1.5 gives 4.5 + 0.5, so 5.
 */
package com.garnovo.flparent.utils;

import android.content.Context;

/**
 * 屏幕单位换算
 */
public class ScreanUtils {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
