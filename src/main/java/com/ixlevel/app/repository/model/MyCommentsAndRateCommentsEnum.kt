/*
 * Defines two constants, RATE and COMMENT, with no fields or behaviour of their own.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
enum class MyCommentsAndRateCommentsEnum {
    @Expose
    RATE,

    @Expose
    COMMENT
}
