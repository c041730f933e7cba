/*
 * OkGo callback base class that parses the response body as JSON into T. T is read from the
 * subclass's declared type argument.
 */
package com.sollerex.shanzhiwang.utils.network

import com.google.gson.Gson
import com.lzy.okgo.callback.AbsCallback
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 把返回的 json 转成 T
 */
abstract class JsonCallback<T> : AbsCallback<T>() {

    override fun convertResponse(response: okhttp3.Response): T? {
        val body = response.body() ?: return null
        // Works only when the object's direct superclass is written as JsonCallback<Foo>, for
        // example object : JsonCallback<Foo>(); otherwise genericSuperclass is not a
        // ParameterizedType and the cast throws.
        val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return Gson().fromJson<T>(body.charStream(), type)
    }
}
