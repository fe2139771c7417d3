/*
 * Mutable Gson model carrying a quantity and a discountCode, both nullable.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class CoupanModelReq(
    @Expose var quantity: Int?= null,
    @Expose var discountCode : String? = null
        )
