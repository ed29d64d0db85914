/*
 * Lazily created singleton that turns Chinese text into lowercase pinyin with spaces removed,
 * using an ICU transliterator on Android 10 and later and plain lowercasing before that.
 */
package com.garnovo.flparent.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 汉字转拼音（经由系统的ICU：Han-Latin），用于按拼音查找和排序
 */
public class CharacterParser {

	private static CharacterParser characterParser;
	private Transliterator transliterator;

	public static CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	private CharacterParser() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// The chain runs in order: Han-Latin to pinyin with tone marks, Latin-ASCII to drop
			// the marks, Any-Lower to lowercase.
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");
		}
	}

	/**
	 * 一段文字的拼音，小写、不带声调和空格，如"张三"为"zhangsan"；非汉字原样保留（字母转小写）。
	 * 系统没有ICU转写（Android 10以前）时只把字母转小写
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		if (transliterator == null) {
			return chs.toLowerCase();
		}
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
