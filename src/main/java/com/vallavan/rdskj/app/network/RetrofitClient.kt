/*
 * Builds one lazily created, shared OkHttp client and Retrofit instance; every service made
 * through create shares the same timeouts, Gson conversion and host-override interceptor.
 */
package com.vallavan.rdskj.app.network

import com.vallavan.rdskj.app.network.api.Api
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP client. The system property [SERVER] ("http://host:port"), when set, sends every request
 * to that address instead of the app's own hosts, keeping path and query.
 */
class RetrofitClient private constructor() {

    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val server = System.getProperty(SERVER)?.toHttpUrl()
            // The property is read on every request, so setting or clearing it takes effect at
            // once; a malformed value makes toHttpUrl throw.
            val request = chain.request()
            if (server == null) {
                chain.proceed(request)
            } else {
                val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
        }
        .build()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(Api.baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        const val SERVER = "rdskj.server"

        val instance: RetrofitClient by lazy { RetrofitClient() }
    }
}
