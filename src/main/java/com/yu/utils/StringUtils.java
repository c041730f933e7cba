/*
 * Treats a null EditText, or one holding only spaces, as empty; e.g. "  " counts as empty.
 */
package com.yu.utils;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * 字符串
 */
public class StringUtils {

    /**
     * 输入框内容（去掉首尾空格）是否为空
     */
    public static boolean isEmpty(EditText editText) {
        return editText == null || TextUtils.isEmpty(editText.getText().toString().trim());
    }
}
