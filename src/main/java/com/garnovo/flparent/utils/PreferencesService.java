/*
 * Static get, set and remove helpers over one private SharedPreferences file named
 * flparent_settings. Every call goes through getPreferences. Only the String setter and getter
 * also have overloads that take the Context from ParentApplication.getContext().
 */
package com.garnovo.flparent.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnovo.flparent.application.ParentApplication;

/**
 * 本地设置存储（SharedPreferences）。不带Context的方法使用应用的Context
 */
public class PreferencesService {

	private static final String PREFS_NAME = "flparent_settings";

	private static SharedPreferences getPreferences(Context context) {
		// Going through the application context makes every caller's Context open the same file.
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setSetting_Str(Context context, String key, String value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// read right after this returns the new value.
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static void setSetting_Str(String key, String value) {
		setSetting_Str(ParentApplication.getContext(), key, value);
	}

	public static String getSetting_Str(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static String getSetting_Str(String key, String defValue) {
		return getSetting_Str(ParentApplication.getContext(), key, defValue);
	}

	public static void setSetting_Boo(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getSetting_Boo(Context context, String key, boolean defValue) {
		// Returns defValue only when the key is absent; a key stored with another type throws
		// ClassCastException instead.
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void setSetting_Long(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).apply();
	}

	public static long getSetting_Long(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	/**
	 * Removing a key makes later getters fall back to their defValue.
	 */
	public static void removeSetting(Context context, String key) {
		getPreferences(context).edit().remove(key).apply();
	}
}
