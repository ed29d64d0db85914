/*
 * Turns a JSON reply into the requested class via GsonUtil, returning null for null, empty or
 * whitespace-only input; parseJson and parseWMJson both just call parse.
 */
package com.garnovo.flparent.utils;

import com.garnovo.flparent.formework.utils.GsonUtil;

/**
 * 服务器返回的json解析成对应的Response；空的或解析不了的json返回null
 */
public class ParseUtils {

	/**
	 * 解析json为指定的类
	 */
	public static <T> T parse(String json, Class<T> clazz) {
		if (ValidateUtil.isEmpty(json)) {
			return null;
		}
		return GsonUtil.fromJson(json, clazz);
	}

	/**
	 * 解析校园平台的返回（BaseResponse）
	 */
	public static <T> T parseJson(String json, Class<T> clazz) {
		return parse(json, clazz);
	}

	/**
	 * 解析微米服务器的返回（BaseWMResponse）
	 */
	public static <T> T parseWMJson(String json, Class<T> clazz) {
		return parse(json, clazz);
	}
}
