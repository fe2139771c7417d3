/*
 * Holds one page of badges from a JSON response: the docs list, a total count and the nextPage
 * value.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class MyBadgesListModel(
    @SerializedName("docs")
    val docs: List<MyBadgeModel>? = null,
    @Expose
    val total: Int? = null,
    @Expose
    val nextPage: String? = null
)
