/*
 * Builds a Retrofit instance for Constants.URL.main. Its OkHttp client logs full bodies under the
 * tag "JIM", adds GzipRequestInterceptor at the network level and allows 15 seconds to connect.
 * Responses are parsed with Gson, and service methods may return RxJava2 types. Each call to
 * request() builds a fresh client.
 */
package com.sollerex.shanzhiwang.utils.network.retrofit

import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.sollerex.shanzhiwang.constants.Constants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import java.util.logging.Level

object HttpUtils {

    fun request(): Retrofit {
        // Registered as an application interceptor, so it runs before network interceptors such as
        // GzipRequestInterceptor.
        val interceptor = HttpLoggingInterceptor("JIM")
        interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        interceptor.setColorLevel(Level.INFO)

        return Retrofit.Builder()
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addNetworkInterceptor(GzipRequestInterceptor())
                    .build()
            )
            .baseUrl(Constants.URL.main)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
