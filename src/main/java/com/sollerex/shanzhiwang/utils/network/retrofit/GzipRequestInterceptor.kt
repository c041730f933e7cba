/*
 * OkHttp interceptor that gzip-compresses request bodies on the fly and marks them with a
 * Content-Encoding header. Requests with no body, or with an encoding already set, pass through
 * unchanged.
 */
package com.sollerex.shanzhiwang.utils.network.retrofit

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.Okio

/**
 * 请求体用 gzip 压缩
 */
class GzipRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val body = original.body()
        // Skipping already-encoded requests keeps a body from being compressed twice.
        if (body == null || original.header("Content-Encoding") != null) {
            return chain.proceed(original)
        }
        val gzipBody = object : RequestBody() {
            override fun contentType(): MediaType? = body.contentType()

            // The compressed size is unknown until the body is written, so -1 makes OkHttp send it
            // chunked.
            override fun contentLength(): Long = -1

            override fun writeTo(sink: BufferedSink) {
                val gzipSink = Okio.buffer(GzipSink(sink))
                body.writeTo(gzipSink)
                // Closing the gzip sink writes the gzip trailer; without it the server would get
                // an incomplete stream.
                gzipSink.close()
            }
        }
        return chain.proceed(
            original.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(original.method(), gzipBody)
                .build()
        )
    }
}
