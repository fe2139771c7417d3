/*
 * Bundles an order's quantity, customer and discount code, all mutable, nullable and null by
 * default.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class OrderModelReq(
        @Expose var quantity: Int? = null,
        @Expose var customer: CustomerModel? = null,
        @Expose var discountCode: String? = null
)
