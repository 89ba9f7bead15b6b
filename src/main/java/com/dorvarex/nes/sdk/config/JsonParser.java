package com.dorvarex.nes.sdk.config;

import com.google.gson.Gson;

/**
 * Reads the store's JSON replies into the entity classes, whose field names are the JSON keys.
 * Text that is not JSON of that shape throws com.google.gson.JsonSyntaxException; empty text
 * gives null.
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
