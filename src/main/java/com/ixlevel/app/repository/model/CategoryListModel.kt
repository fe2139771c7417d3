/*
 * One page of Category entries from JSON, reading the "docs" array into items, with total and
 * nextPage; all may be null.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.repository.model.post.Category

@Keep
data class CategoryListModel(
        @SerializedName("docs")
        val items: List<Category>? = null,

        @Expose
        val total: Int? = null,

        @Expose
        val nextPage: String? = null

        )
