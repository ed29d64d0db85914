/*
 * Finds phone-number-like runs in text, turns them into blue underlined clickable spans that
 * report the number through PhoneClick, and opens the dialer for a number.
 */
package com.app.baselib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拨打电话相关
 */
public class PhoneUtil {

    /**
     * Matches either an 11-digit run starting with 1, or 7 to 8 digits optionally preceded by a
     * plus-prefixed code, digits in optional parentheses and a hyphen; e.g. 13812345678 and
     * 010-12345678 each match whole. Group 1 spans the whole pattern.
     */
    private static String phoneMatcher = "(1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8})";

    public static interface PhoneClick {
        void onPhoneClick(String number);
    }

    /**
     * Returns the first match in the text, or an empty string when there is none.
     */
    public static String getFirstPhone(String info) {
        Pattern pattern = Pattern.compile(phoneMatcher);
        Matcher matcher = pattern.matcher(info);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "";
        }
    }

    /**
     * Collects every match left to right, keeping duplicates; group 1 equals the full match here.
     */
    public static List<String> getNumbers(String content) {
        List<String> digitList = new ArrayList<>();
        Pattern p = Pattern.compile(phoneMatcher);
        Matcher m = p.matcher(content);
        while (m.find()) {
            String number = m.group(1);
            if (!TextUtils.isEmpty(number)) {
                digitList.add(number);
            }
        }
        return digitList;
    }


    /**
     * Beyond setting the spans, the TextView needs a transparent highlight and a link movement
     * method for the spans to respond to taps.
     */
    public static void setTelUrl(Context context, TextView textView, String textString, final PhoneClick phoneClick) {
        SpannableString spannableString = setSpannableString(context, textString, phoneClick);
        //去除点击事件的边框
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
        //开始响应点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static SpannableString setSpannableString(Context context, String content, final PhoneClick phoneClick) {

        // Semicolons become line breaks before matching, so span positions are computed on the
        // same text that is displayed.
        content = content.replaceAll(";", "\n");
        SpannableString spannableString = new SpannableString(content);
        final List<String> phonelist = PhoneUtil.getNumbers(content);
        for (int i = 0; i < phonelist.size(); i++) {
            // Each span captures its own number, so a tap reports the number it covers.
            final String url = phonelist.get(i);
            Log.e("text123", "phone : " + url);
            // Positions come from indexOf, so a number appearing twice gets both spans on its
            // first occurrence and the second stays plain.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE); //设置部分文字颜色
                    // 显示下划线
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    if (phoneClick != null) {
                        phoneClick.onPhoneClick(url);
                    }
                }
            }, content.indexOf(url), content.indexOf(url) + url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 显示拨打电话界面
     */
    public static void telPhone(Context context, String phone) {
        // An empty number shows a toast and starts nothing.
        if (TextUtils.isEmpty(phone)) {
            Utils.showToast("号码为空");
            return;
        }
        // The dial action opens the dialer with the number filled in and does not place the call
        // itself.
        Intent phoneIntent = new Intent("android.intent.action.DIAL");
        phoneIntent.setData(Uri.parse("tel:" + phone));
        context.startActivity(phoneIntent);
    }


}
