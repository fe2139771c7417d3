/*
 * Holds an error response's code, message and success flag; `message` defaults to a fixed Persian
 * text, not null.
 */
package com.ixlevel.app.master.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class ErrorBody(
    @Expose
    var responseCode: Int = 0,

    @Expose
    var responseMessage: String? = null,

    @Expose
    var isSuccess: Boolean = false,

    @Expose
    var message: String? = "خطا"
)
