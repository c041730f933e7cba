/*
 * TextView and EditText extensions that read trimmed text and check it, showing a toast and
 * returning null when a check fails.
 */
package com.task.utils

import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * 取输入框的文字（去掉首尾空格）
 */
fun TextView.text(): String = text.toString().trim()

/**
 * 为空时提示 msg 并返回 null，否则返回内容
 */
fun TextView.checkBlank(msg: String): String? {
    val content = text()
    // Since text() already trims, input of only spaces counts as blank.
    if (content.isBlank()) {
        ToastUtils.showShort(msg)
        return null
    }
    return content
}

/**
 * 不是手机号时提示 msg 并返回 null，否则返回手机号
 */
fun EditText.isPhone(msg: String): String? {
    val phone = text()
    // The trimmed text must be an exact mobile number by RegexUtils' rules.
    if (!RegexUtils.isMobileExact(phone)) {
        ToastUtils.showShort(msg)
        return null
    }
    return phone
}
