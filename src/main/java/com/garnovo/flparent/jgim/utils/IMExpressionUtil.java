/*
 * Turns emoticon tokens in a chat string into inline images. getString copies the text into a
 * SpannableStringBuilder and finds each bracketed run with XHS_RANGE. For tokens of exactly nine
 * characters it reads the three characters after the opening bracket as an index into the face
 * name list, loads that name from the assets folder p, and covers the token with an image span. A
 * token that fails any step stays as plain text.
 */
package com.garnovo.flparent.jgim.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.garnovo.flparent.im.utils.ExpressionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IMExpressionUtil {
    //定义表情正则表达式  例如：[表情]
    final static Pattern XHS_RANGE = Pattern.compile("\\[[^\\]]+\\]");
    /**
     * Loaded once when the class is first used; its order decides which index picks which image.
     */
    static List<String> list = ExpressionUtil.initStaticFaces();

    /**
     * 利用正则表达式 对集合的数据进行筛选 利用字典的思想 将文本转换为表情
     * @param s
     * @param context
     * @return
     */
    public static SpannableStringBuilder getString(String s, Context context){
        //利用XHS_RANGE正则表达式对象获取表情 ----- 将 文本 转为 表情
        final Matcher m = XHS_RANGE.matcher(s);
        //根据接收的数据 生成 SpannableStringBuilder 对象
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The whole text is kept and spans are laid over it, so the matcher's start and end
        // offsets line up with positions in the builder.
        sb.append(s);

        //判断 消息数据中 是否有和 RegRxpression 一样的数据 -- 判断是否是表情
        if (m != null) {
            while (m.find()) {
                //获取等于 RegRxpression 的数据 并转为String类型
                String tempText = m.group();
                //长度判断
                if (!TextUtils.isEmpty(tempText) && tempText.length() == 9) {
                    //截取指定位置的字符 1--4
                    String index = tempText.substring(1,4);
                    //转为整型
                    int textPostion;
                    // For example "[012abcd]" is nine characters, substring(1,4) gives "012" and
                    // the index is 12; text there that is not an integer is skipped through the
                    // catch.
                    try {
                        textPostion = Integer.parseInt(index);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    //模拟字典  此后项目 只要集合中有的数据 都是返回表情  否则返回原文本
                    if (textPostion >= 0 && list.size() > textPostion) {
                        //获取指定数据的表情
                        String myPostxt = list.get(textPostion);
                        Bitmap bitmap;
                        try {
                            //根据表情显示 图片
                            InputStream open = context.getAssets().open("p/" + myPostxt);
                            bitmap = BitmapFactory.decodeStream(open);
                            // decodeStream returns null for data it cannot decode, which leaves
                            // the token as text.
                            if (bitmap == null) {
                                continue;
                            }
                            //开始位置
                            int start = m.start();
                            //结束位置
                            int end = m.end();
                            //将表情图片设置给 ImageSpan 对象
                            ImageSpan imageSpan = new ImageSpan(context,bitmap,ImageSpan.ALIGN_BASELINE);
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the
                            // token out of the image span.
                            sb.setSpan(imageSpan, start, end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (IOException e) {

                            // A missing or unreadable asset only logs the stack trace, and the
                            // token stays as text.
                            e.printStackTrace();
                        }
                    }
                }else {
                    continue;
                }

            }
        }
        return sb;
    }

}
