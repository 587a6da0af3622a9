package com.alvevex.tmap.netutils;

import com.alvevex.tmap.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 接口返回的 JSON 与对象互转；单个对象的转换交给 JsonUtil，这里另有 JSON 数组到列表。
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JsonUtil.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }

    /** JSON 数组转为元素类型为 clazz 的列表 */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
