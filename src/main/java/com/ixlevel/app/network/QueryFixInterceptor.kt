/*
 * Rebuilds each OkHttp request from its own builder with only the URL string edited, keeping
 * everything else, and passes the new request down the chain.
 */
package com.ixlevel.app.network

import okhttp3.Interceptor
import okhttp3.Response

class QueryFixInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val originalRequest = chain.request()

        // turn an encoded "?" back into a real query separator
        val urlStr = originalRequest.url.toString().replace("%3F", "?")

        val requestBuilder = originalRequest.newBuilder()
        requestBuilder.url(urlStr)

        val newRequest = requestBuilder.build()

        return chain.proceed(newRequest)
    }
}
