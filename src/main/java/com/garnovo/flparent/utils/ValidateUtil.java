/*
 * Static checks over precompiled regexes plus a general emptiness test; the phone, mobile and
 * email checks trim the input, isNumeric does not, and null fails all four.
 */
package com.garnovo.flparent.utils;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 校验工具：判空、手机号、邮箱、数字
 */
public class ValidateUtil {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * A local part of letters, digits and ._%+-, an @, a domain, and a final label of two or more
	 * letters.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	private static final Pattern NUMERIC = Pattern.compile("^-?\\d+$");

	/**
	 * null、空白字符串、空集合、空Map、空数组都算空
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			// Whitespace only counts as empty, e.g. "  ".
			return obj.toString().trim().length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Only object arrays are checked here; a primitive array such as int[] is not an Object[]
		// and reaches the false below.
		if (obj instanceof Object[]) {
			return ((Object[]) obj).length == 0;
		}
		return false;
	}

	/**
	 * 11位、1开头的手机号
	 */
	public static boolean isPhoneNum(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * 国内手机号段（13x-19x）
	 */
	public static boolean isMobileNum(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	public static boolean isEmailFormat(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * 只由数字组成的整数（可带负号）
	 */
	public static boolean isNumeric(String str) {
		// Unlike the other checks this does not trim, so " 12" fails; "-7" passes, while "+7" and
		// "1.5" do not.
		return str != null && NUMERIC.matcher(str).matches();
	}
}
