/*
 * Thin wrappers that send GET, POST, PUT, DELETE and file-upload requests through OkGo and hand
 * each response to the caller's AbsCallback. Every URL first goes through AppServer.url. execute
 * runs the request asynchronously, so results arrive only through the callback. T is the result
 * type that the callback produces, for example a JsonCallback subclass.
 */
package com.sollerex.shanzhiwang.utils.network

import com.lzy.okgo.OkGo
import com.yu.utils.AppServer
import com.lzy.okgo.callback.AbsCallback
import java.io.File

/**
 * 网络请求，token/accessToken 头在 Application 中统一添加；地址经 AppServer 换到 app.server
 */
object OkGoUtils {

    @JvmStatic
    fun <T> get(url: String, callback: AbsCallback<T>) {
        OkGo.get<T>(AppServer.url(url)).execute(callback)
    }

    @JvmStatic
    fun <T> get(url: String, params: Map<String, String>, callback: AbsCallback<T>) {
        OkGo.get<T>(AppServer.url(url)).params(params).execute(callback)
    }

    @JvmStatic
    fun <T> post(url: String, callback: AbsCallback<T>) {
        OkGo.post<T>(AppServer.url(url)).execute(callback)
    }

    @JvmStatic
    fun <T> post(url: String, params: Map<String, String>, callback: AbsCallback<T>) {
        OkGo.post<T>(AppServer.url(url)).params(params).execute(callback)
    }

    @JvmStatic
    fun <T> put(url: String, callback: AbsCallback<T>) {
        OkGo.put<T>(AppServer.url(url)).execute(callback)
    }

    @JvmStatic
    fun <T> put(url: String, params: Map<String, String>, callback: AbsCallback<T>) {
        OkGo.put<T>(AppServer.url(url)).params(params).execute(callback)
    }

    @JvmStatic
    fun <T> delete(url: String, callback: AbsCallback<T>) {
        OkGo.delete<T>(AppServer.url(url)).execute(callback)
    }

    /**
     * 上传文件，带参数
     */
    @JvmStatic
    fun <T> updateFiles(url: String, params: Map<String, String>, key: String, file: File, callback: AbsCallback<T>) {
        // params(key, file) adds a file part, which makes the POST multipart, and the text params
        // travel beside it. The name updateFiles stands as written.
        OkGo.post<T>(AppServer.url(url)).params(params).params(key, file).execute(callback)
    }

    @JvmStatic
    fun <T> updateFiles(url: String, key: String, file: File, callback: AbsCallback<T>) {
        // Same upload without the text fields.
        OkGo.post<T>(AppServer.url(url)).params(key, file).execute(callback)
    }
}
