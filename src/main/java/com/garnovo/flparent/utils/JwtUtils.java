/*
 * Reads the exp claim from a JWT payload and reports whether the token stays valid for more than
 * one day.
 */
package com.garnovo.flparent.utils;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

/**
 * JWT（登录返回的token）的读取
 */
public class JwtUtils {

	/**
	 * 离过期不到这么久时要刷新（毫秒）：一天
	 */
	private static final long REFRESH_BEFORE = 24L * 60 * 60 * 1000;

	/**
	 * 比较token的过期时间（载荷里的exp，秒）与现在：还有一天以上才过期时返回true（不需要刷新），
	 * 快过期或已过期时返回false。没有token或读不出exp时也返回true（没有可刷新的）
	 */
	public static boolean compareTime(String token) {
		if (TextUtils.isEmpty(token)) {
			return true;
		}
		String[] parts = token.split("\\.");
		if (parts.length < 2) {
			return true;
		}
		try {
			// JWT segments are base64url without padding, hence the URL_SAFE and NO_PADDING flags;
			// any decode or JSON error lands in the catch and yields true.
			String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8");
			JSONObject json = new JSONObject(payload);
			if (!json.has("exp")) {
				return true;
			}
			// exp is in seconds; e.g. exp 1000000 gives 1000000000 ms, and with now at 900000000
			// ms the 100000000 ms left exceed 86400000, so the result is true.
			long exp = json.getLong("exp") * 1000;
			return exp - System.currentTimeMillis() > REFRESH_BEFORE;
		} catch (Exception e) {
			return true;
		}
	}
}
