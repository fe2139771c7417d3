/*
 * Adds a fixed set of device headers to every request before passing it on. It also adds location,
 * a request id and the user's access token when these are present.
 */
package com.ixlevel.app.network

import android.os.Build
import app.control.AppControlCore
import com.ixlevel.app.AppLocationStore
import com.ixlevel.app.appConfig.AppConfigCenter
import okhttp3.Interceptor
import okhttp3.Response
import java.util.UUID

object DeviceHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        builder.addHeader("Content-Type", "application/json; charset=utf-8")
        builder.addHeader("Device-Platform", "android")
        val resources = AppControlCore.instance.resources
        // Half the screen's density dpi. For example, 480 dpi sends "240".
        builder.addHeader("Screen-Scale", (resources.displayMetrics.densityDpi / 2).toString())
        builder.addHeader("Bundle-Id", "com.ixlevel.app")
        builder.addHeader("Download-Source", "googlePlay")
        builder.addHeader("App-Version", "3.0.4")
        builder.addHeader("OS-Version", Build.VERSION.SDK_INT.toString())
        // "NON" is sent when the brand or model is null.
        builder.addHeader("Device-Brand", Build.BRAND ?: "NON")
        builder.addHeader("Device-Model", Build.MODEL ?: "NON")

        // Sent only when the app config holds a device identifier.
        AppConfigCenter.getInstance().appConfig()?.deviceIdentify?.let {
            builder.addHeader("Device-Id", it)
        }

        // Both coordinates are sent only when latitude is non-null. Longitude is read separately
        // and sent as its string form.
        AppLocationStore.getLatitude()?.let {
            builder.addHeader("lat", AppLocationStore.getLatitude().toString())
            builder.addHeader("lng", AppLocationStore.getLongitude().toString())
        }
        // A new random id for every request that passes this interceptor.
        builder.addHeader("Request-Id", UUID.randomUUID().toString())
        // Sent as "tokenType accessToken", and only when the access token is non-empty.
        if (!AppConfigCenter.getInstance().user()?.oAuth2?.accessToken.isNullOrEmpty()) {
            builder.addHeader("Authorization",
                "${AppConfigCenter.getInstance().user()?.oAuth2?.tokenType} ${AppConfigCenter.getInstance().user()?.oAuth2?.accessToken}")
        }
        return chain.proceed(builder.build())
    }
}
