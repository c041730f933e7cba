/*
 * Serializes a list to a JSON array string with a default Gson.
 */
package com.yu.utils;

import com.google.gson.Gson;

import java.util.List;

/**
 * json 转换
 */
public class JsonUtil {

    public static String beanListToJson(List<?> list) {
        return new Gson().toJson(list);
    }
}
