/*
 * Builds the label of a form field as styled text, putting a red asterisk in front of mandatory
 * fields.
 */
package com.app.baselib.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.app.baselib.bean.FillInfoItem;

/**
 * 带样式的文字
 */
public class StringDesignUtil {

    /**
     * 填报字段的标题：必填字段（isMandatory 为 "1"）前加红色的 *。
     */
    public static SpannableStringBuilder getItemStringBuilder(FillInfoItem item) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (TextUtils.equals("1", item.isMandatory)) {
            sb.append("*");
            // The span covers only index 0 to 1, the asterisk. EXCLUSIVE_EXCLUSIVE keeps the field
            // name appended right after it from turning red.
            sb.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (item.fieldName != null) {
            sb.append(item.fieldName);
        }
        return sb;
    }
}
