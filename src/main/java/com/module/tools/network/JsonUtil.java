package com.module.tools.network;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * type is a Class or a TypeToken's getType(). Malformed json throws JsonSyntaxException.
     */
    public static <T> T getBean(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T getBean(String json, Class<T> clz) {
        return gson.fromJson(json, clz);
    }

    public static String getJson(Object object) {
        return gson.toJson(object);
    }
}
