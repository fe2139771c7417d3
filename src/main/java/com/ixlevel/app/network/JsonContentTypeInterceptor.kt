/*
 * Appends a JSON Content-Type header to each request. The token refresh client uses it, since that
 * client has no DeviceHeaderInterceptor.
 */
package com.ixlevel.app.network

import okhttp3.Interceptor
import okhttp3.Response

object JsonContentTypeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequestWithJsonContentType = request
                .newBuilder()
                .addHeader("Content-Type", "application/json; charset=utf-8")
        return chain.proceed(newRequestWithJsonContentType.build())
    }

}
