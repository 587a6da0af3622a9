package com.alvevex.tmap.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Json 工具类
 *
 */
public class JsonUtil {
    /**
     * One Gson with default settings is shared by all calls. Gson instances can be used from
     * several threads.
     */
    private static Gson gson = new GsonBuilder().create();

    /**
     * 将 object 转换为 json 字符串
     *
     * @param object .
     * @return .
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 将 json 字符串转换为 clazz 实例
     *
     * @param json  .
     * @param clazz .
     * @param <T>   .
     * @return .
     * @throws JsonParseException .
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws JsonParseException {
        // A null json string gives null rather than an exception.
        return gson.fromJson(json, clazz);
    }

    /**
     * 将 json 字符串转换为 type 实例
     *
     * @param json .
     * @param type .
     * @param <T>  .
     * @return .
     * @throws JsonParseException .
     */
    public static <T> T fromJson(String json, Type type) throws JsonParseException {
        // Use this overload for generic targets such as a list, where a Class would lose the
        // element type.
        return gson.fromJson(json, type);
    }
}
