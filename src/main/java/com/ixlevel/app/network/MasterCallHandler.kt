/*
 * Sends a Retrofit call only after a connectivity check and turns its outcome into MasterListener
 * callbacks. The request method calls onNoConnection when the check fails. Otherwise it calls
 * onStart and enqueues the call with a private MasterCallback, so the result arrives
 * asynchronously. MasterCallback passes the body's data, notification and gamification to
 * onSuccess for statuses below 400. For other statuses it parses the error body with Gson to get
 * the server's message and type, and uses fixed messages and codes when parsing fails or there is
 * no error body. A transport failure becomes onNoConnection only when the throwable's message
 * matches one exact text, and a fixed failure otherwise.
 */
package com.ixlevel.app.network

import app.control.util.DebugLog
import app.control.util.NetworkUtils
import com.google.gson.Gson
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.ResponseErrorMasterModel
import com.ixlevel.app.master.network.model.ResponseMasterModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MasterCallHandler<T> {
    /**
     * request to webservice endpoint, also check for network connection and call listener method like onStart or onNoConnection
     * (the call may carry a narrower payload type than the listener takes, e.g. X for X?)
     */
    fun <R : T> request(call: Call<ResponseMasterModel<R>>, listener: MasterListener<in R>) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            listener.onNoConnection()
        } else {
            // onStart runs before the call is enqueued, so the listener can react before any
            // response callback can arrive.
            listener.onStart()
            call.enqueue(MasterCallback(listener))
        }
    }

    private class MasterCallback<T>(private val listener: MasterListener<in T>) : Callback<ResponseMasterModel<T>> {

        override fun onResponse(call: Call<ResponseMasterModel<T>>, response: Response<ResponseMasterModel<T>>) {
            // Any code below 400 counts as success; a null body gives null data, notification and
            // gamification instead of a failure.
            if (response.code() < 400) {
                listener.onSuccess(response.body()?.data, response.body()?.notification,response.body()?.gamification)
            } else {
                DebugLog.logInfo("------------------> response.code() -> ${response.code()}")
                if (response.errorBody() != null) {
                    try {
                        val gson = Gson()
                        val errorList =
                            gson.fromJson(response.errorBody()?.string(), ResponseErrorMasterModel::class.java)
                        // The server's notification message and type are used when present; a
                        // missing notification falls back to a fixed message with BANNER, while
                        // the real HTTP code is still passed on.
                        listener.onFailure(
                            errorList.notification?.message ?: "سرورم به مشکل برخورده!5003",
                            response.code(),
                            errorList.notification?.type ?: MessageTypeServerEnum.BANNER,
                            null
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // An error body Gson cannot parse, or one that parses to null and then
                        // throws on access, ends here with code 5001.
                        listener.onFailure("سرورم به مشکل برخورده!5001", 5001, MessageTypeServerEnum.BANNER, null)
                    }
                } else {
                    listener.onFailure("سرورم به مشکل برخورده!50002", 50002, MessageTypeServerEnum.BANNER, null)
                }
            }
        }

        override fun onFailure(call: Call<ResponseMasterModel<T>>, throwable: Throwable) {
            throwable.printStackTrace()
            // Only an exact message match counts as no connection; every other throwable reports
            // code 5000.
            if (throwable.message == "No route to host") {
                listener.onNoConnection()
            } else {
                listener.onFailure("سرورم به مشکل برخورده!5000", 5000, MessageTypeServerEnum.BANNER, null)
            }
        }
    }
}
