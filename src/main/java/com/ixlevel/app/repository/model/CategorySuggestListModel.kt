/*
 * Holds a page of Category entries, reading the JSON "docs" array into items, plus a nullable
 * total and nextPage string.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.repository.model.post.Category

@Keep
data class CategorySuggestListModel(
        @SerializedName("docs")
        val items: List<Category>? = null,

        @Expose
        val total: Int? = null,

        @Expose
        val nextPage: String? = null

        )
