/*
 * Typed access to one private preferences file, choosing the put or get method from the runtime
 * type of the value or default. A read must use a default of the type the key was written with,
 * since SharedPreferences throws ClassCastException when a key holds another type. Needs
 * MyApplication.getContext to be set.
 */
package com.yu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息等，按默认值的类型存取
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "shuzhihui_share_data";

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，根据值的类型调用对应的方法
     */
    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types such as Double are stored as their toString text, e.g. 1.5 becomes
            // "1.5", and must be read with a String default; a null value removes the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply writes to disk in the background while reads see the new value at once.
        editor.apply();
    }

    /**
     * 读取数据，根据默认值的类型调用对应的方法
     */
    @SuppressWarnings("unchecked")
    public static <T> T getParam(String key, T defaultObject) {
        SharedPreferences sp = sp();
        Object value;
        if (defaultObject instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            value = sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            value = sp.getLong(key, (Long) defaultObject);
        } else {
            // A null default reads a String here; any other unmatched type, such as Double, throws
            // ClassCastException on this cast.
            value = sp.getString(key, (String) defaultObject);
        }
        // The unchecked cast lets callers write String s = getParam("cookie", "") with no cast.
        return (T) value;
    }

    /**
     * 清除所有数据（退出登录）
     */
    public static void ClearData() {
        sp().edit().clear().apply();
    }
}
