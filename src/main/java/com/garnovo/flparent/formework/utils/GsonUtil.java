package com.garnovo.flparent.formework.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * One shared Gson for the whole app: requests are written and replies read with it.
 */
public class GsonUtil {

    /**
     * Gson is thread-safe, so this one instance serves the OkHttp and main threads alike.
     */
    private static final Gson GSON = new Gson();

    public static Gson Instance() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Empty text gives null (as Gson does); malformed text also gives null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtil.e("json parse failed: " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtil.e("json parse failed: " + e.getMessage());
            return null;
        }
    }
}
