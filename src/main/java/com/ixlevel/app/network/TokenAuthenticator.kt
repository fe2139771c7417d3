/*
 * OkHttp calls authenticate after a challenge response. On a 401, one thread at a time refreshes
 * the token synchronously over a separate client. It stores the new oAuth2 data and retries the
 * original request with the new Authorization header. If the refresh answers 403, user data is
 * cleared and the login screen opens as a new task. Every other path returns null, so the original
 * call ends with its 401.
 */
package com.ixlevel.app.network

import android.content.Intent
import com.ixlevel.app.AppControl
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.network.NetworkInterface
import com.ixlevel.app.ui.login.LoginActivity
import app.control.AppConfig
import app.control.util.DebugLog
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class TokenAuthenticator : Authenticator {

    companion object {
        /**
         * Shared by all instances and set under a lock on the companion object. While it is true,
         * concurrent 401s return null at once instead of waiting for the refresh.
         */
        @Volatile
        private var isRefreshing = false
    }

    @Throws(IOException::class)
    override fun authenticate(route: Route?, response: Response): Request? {
        DebugLog.logInfo("------------------>Authenticator=======================================")
        if (response.code == 401 && synchronized(TokenAuthenticator) {
                    // Test-and-set: only the thread that finds the flag false sets it and goes on
                    // to refresh.
                    if (isRefreshing) false else { isRefreshing = true; true }
                }) {
            DebugLog.logInfo("------------------>RefreshToken in 401 ")
            DebugLog.logInfo("---------------------------------------")
            DebugLog.logInfo("---------------------------------------")
            DebugLog.logInfo("---------------------------------------")
            DebugLog.logInfo("---------------------------------------")
            DebugLog.logInfo("---------------------------------------")
            DebugLog.logInfo("---------------------------------------")

            // This client has no authenticator and no DeviceHeaderInterceptor. The refresh request
            // therefore carries no Authorization header, and a 401 on it cannot re-enter this
            // method.
            val httpClientBuilder = OkHttpClient.Builder()
            httpClientBuilder.addInterceptor(ApiServiceFactory.createLoggingInterceptor())
            httpClientBuilder.addInterceptor(JsonContentTypeInterceptor)
            val networkInterface = Retrofit.Builder()
                    .baseUrl(AppConfig.baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClientBuilder.build())
                    .build()
                    .create(NetworkInterface::class.java)

            // May be null; it is sent in the map as it is.
            val refreshToken = AppConfigCenter.getInstance().user()?.oAuth2?.refreshToken

            val params = hashMapOf("refreshToken" to refreshToken)

            // The refresh runs synchronously on the calling thread. On any exception the flag is
            // released and the error rethrown, failing the original call.
            val call = try {
                // execute blocks the OkHttp thread that hit the 401 until the refresh call
                // returns.
                networkInterface.refreshToken(params).execute()
            } catch (e: Exception) {
                isRefreshing = false
                throw e
            }

            if (call.body() != null) {
                DebugLog.logInfo("------------------>Authenticator success get new refresh token")
                // The new token data replaces the stored oAuth2 only when a user is present.
                AppConfigCenter
                        .getInstance()
                        .user()
                        ?.oAuth2 = call.body()
                        ?.data

                isRefreshing = false //release the lock

                // header, rather than addHeader, replaces the old Authorization value on the
                // retried request.
                return response.request
                        .newBuilder()
                        .header("Authorization", "${AppConfigCenter.getInstance().user()?.oAuth2?.tokenType} ${AppConfigCenter.getInstance().user()?.oAuth2?.accessToken}")
                        .build()
            } else {
                DebugLog.logInfo("------------------>Authenticator fail get new refresh token")
                if (call.code() == 403) {
                    DebugLog.logInfo("------------------>Authenticator fail get new refresh token 403")
                    logoutOnForbidden()
                    // The flag has already been released inside logoutOnForbidden.
                    return null //then the new request is considered done
                }
                // A failed refresh with any code other than 403 frees the flag and lets the
                // original 401 through.
                isRefreshing = false
            }
        }
        return null
    }

    private fun logoutOnForbidden() {
        isRefreshing = false
        DebugLog.logInfo("------------------>Authenticator" + "in 403 and need to logout -> in class CustomAuthenticator")
        AppConfigCenter.getInstance().user()?.clearData()
        val notification = Notification(
            type = MessageTypeServerEnum.BANNER,
            message = "برای اینکه اپ رو ببینی٬ باید حتما لاگین کنید"
        )
        // Started from the application context, which needs NEW_TASK. CLEAR_TASK drops the
        // existing screens, so back does not return to them.
        AppControl.getInstance()
            .startActivity(
                Intent(AppControl.getInstance(), LoginActivity::class.java)
                    .putExtra("notification", notification)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
    }
}
