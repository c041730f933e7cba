/*
 * Parses a JSON string into an object of a given class with one shared Gson instance.
 */
package com.sollerex.shanzhiwang.utils.network

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    /**
     * json 转成对象
     */
    @JvmStatic
    fun <T> GsonToBean(json: String?, cls: Class<T>): T? {
        // Null or empty text returns null without calling Gson.
        return if (json.isNullOrEmpty()) null else gson.fromJson(json, cls)
    }
}
