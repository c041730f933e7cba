package com.sollerex.shanzhiwang.utils.network

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import java.io.File

/**
 * 网络请求，token/accessToken 头在 Application 中统一添加
 */
object OkGoUtils {

    @JvmStatic
    fun <T> get(url: String, callback: AbsCallback<T>) {
        OkGo.get<T>(url).execute(callback)
    }

    @JvmStatic
    fun <T> get(url: String, params: Map<String, String>, callback: AbsCallback<T>) {
        OkGo.get<T>(url).params(params).execute(callback)
    }

    @JvmStatic
    fun <T> post(url: String, callback: AbsCallback<T>) {
        OkGo.post<T>(url).execute(callback)
    }

    @JvmStatic
    fun <T> post(url: String, params: Map<String, String>, callback: AbsCallback<T>) {
        OkGo.post<T>(url).params(params).execute(callback)
    }

    @JvmStatic
    fun <T> put(url: String, callback: AbsCallback<T>) {
        OkGo.put<T>(url).execute(callback)
    }

    @JvmStatic
    fun <T> put(url: String, params: Map<String, String>, callback: AbsCallback<T>) {
        OkGo.put<T>(url).params(params).execute(callback)
    }

    @JvmStatic
    fun <T> delete(url: String, callback: AbsCallback<T>) {
        OkGo.delete<T>(url).execute(callback)
    }

    /**
     * 上传文件，带参数
     */
    @JvmStatic
    fun <T> updateFiles(url: String, params: Map<String, String>, key: String, file: File, callback: AbsCallback<T>) {
        OkGo.post<T>(url).params(params).params(key, file).execute(callback)
    }

    @JvmStatic
    fun <T> updateFiles(url: String, key: String, file: File, callback: AbsCallback<T>) {
        OkGo.post<T>(url).params(key, file).execute(callback)
    }
}
