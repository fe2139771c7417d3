/*
 * Gson model for a comment list: items come from the JSON key "docs", and every field stays null
 * when its key is absent.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CommentListModel(
    @SerializedName("docs") val commentItemModels: List<CommentItemModel>? = null,
    @Expose val total: Int? = null,
    @Expose val nextPage: String? = null,

) {

}
