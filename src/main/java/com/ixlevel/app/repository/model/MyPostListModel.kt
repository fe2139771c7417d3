/*
 * Maps one paged JSON response whose docs array becomes postItemModels, alongside the total count
 * and the nextPage value.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class MyPostListModel(
    @SerializedName("docs")
    val postItemModels: List<PostItemModel>? = null,
    @Expose
    val total: Int? = null,
    @Expose
    val nextPage: String? = null
)
