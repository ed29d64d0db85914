/*
 * Formats a double with at most one decimal place.
 */
package com.garnovo.flparent.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化
 */
public class NumberUtils {

	/**
	 * 保留一位小数（四舍五入），整数不带小数部分，如 12.0 -> "12"，12.34 -> "12.3"
	 */
	public static String getFormatNumber1(double number) {
		BigDecimal bd = new BigDecimal(number).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros();
		// toPlainString avoids exponent form after stripping zeros: 10.0 strips to 1E+1 but prints
		// "10".
		return bd.toPlainString();
	}
}
