/*
 * Represents one suggestion with an id taken from the JSON key "_id", a name, a category and a
 * query kind.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.repository.model.post.PostCategory
import com.ixlevel.app.repository.model.post.PostQueryType

@Keep
data class SuggestionModel(
    @SerializedName("_id")
    var id: String? = null,
    @Expose
    var name: String? = null,
    @Expose
    var en_name: PostCategory? = PostCategory.ART,
    @Expose
    var kind: PostQueryType? = null
)
