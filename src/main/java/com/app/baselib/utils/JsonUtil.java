/*
 * Converts form answers between stored JSON strings and lists, marks the choice options that match
 * the chosen answers, and builds the submit JSON. One Gson instance serves every method.
 */
package com.app.baselib.utils;

import android.text.TextUtils;

import com.app.baselib.bean.ChoiceFillInBean;
import com.app.baselib.bean.FillInfo;
import com.app.baselib.bean.FillInfoItem;
import com.app.baselib.bean.UpFillInBean;
import com.app.baselib.bean.UpFillInItemBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息填报的数据转换。
 * 一个字段的答案（fieldVal）以 JSON 字符串数组保存，如 ["男"]、["篮球","足球"]。
 */
public class JsonUtil {

    private static final Gson mGson = new Gson();

    /**
     * 把字段保存的答案转成列表；空为空列表，不是数组的文本当作一个答案。
     */
    public static List<String> setStrList(String fieldVal) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(fieldVal)) return list;
        try {
            // Example: ["篮球","足球"] gives two items, the text null gives none, and plain text such
            // as 男, which is not an array, falls to the catch and becomes the only item.
            List<String> values = mGson.fromJson(fieldVal, new TypeToken<List<String>>() {
            }.getType());
            if (values != null) {
                list.addAll(values);
            }
        } catch (JsonParseException e) {
            list.add(fieldVal);
        }
        return list;
    }

    /**
     * 按已选答案标记选项（tag），返回选项列表；没有选项时返回空列表。
     */
    public static List<ChoiceFillInBean> setChoiceFillInBeanList(List<ChoiceFillInBean> contentList, List<String> values) {
        List<ChoiceFillInBean> list = contentList;
        if (list == null) {
            list = new ArrayList<>();
        }
        for (ChoiceFillInBean bean : list) {
            // Changes the given beans in place and returns the same list; matching is by exact
            // title, and a null values list clears every tag.
            bean.tag = values != null && values.contains(bean.title);
        }
        return list;
    }

    /**
     * 生成提交填报的 JSON：每个字段（有 fieldid 的项，列表的头尾行没有）一个答案数组。
     * info 或字段列表为空时返回空串。
     */
    public static String jsonToUpFillInBean(String indexId, String stdUserId, FillInfo info) {
        if (info == null || info.fillFieldList == null) return "";
        List<UpFillInItemBean> fields = new ArrayList<>();
        for (FillInfoItem item : info.fillFieldList) {
            if (TextUtils.isEmpty(item.fieldid)) continue;
            List<String> values = item.fieldAppValList;
            if (values == null) {
                values = new ArrayList<>();
            }
            // Each answer list is stored as a JSON string inside the outer JSON, e.g. answers 篮球
            // and 足球 become the string ["篮球","足球"]; a null list becomes [].
            fields.add(new UpFillInItemBean(item.fieldid, mGson.toJson(values)));
        }
        return mGson.toJson(new UpFillInBean(indexId, stdUserId, fields));
    }
}
