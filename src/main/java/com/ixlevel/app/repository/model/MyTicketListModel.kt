/*
 * Maps one paged JSON response whose docs array is read into tickets as OrderDetailModel2Result
 * items, with total and nextPage.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class MyTicketListModel(
    @SerializedName("docs")
    val tickets: List<OrderDetailModel2Result>? = null,
    @Expose
    val total: Int? = null,
    @Expose
    val nextPage: String? = null
)
