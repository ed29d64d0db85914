/*
 * Regex-based string cleanup: one method keeps only an allowed character set, the other removes
 * mobile-number-shaped runs.
 */
package com.app.baselib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关工具类
 */
public class StrUtils {

    public static String strFilter(String str) {
        String regEx = "[^0-9a-zA-Z,.;，。；一-\u9FA5]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

    public static String phoneFilter(String str){
        // e.g. "tel 13812345678 ok" becomes "tel  ok": the number is removed and only the outer
        // ends are trimmed.
        String regEx ="[1][34578]\\d{9}";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

}
