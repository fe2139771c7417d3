/*
 * A commented item parsed by Gson: its User, a list of Comment entries, a date and HTML text, plus
 * a PostCard and a list of rate entries. Every field except post and rates is a mutable var.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.repository.model.post.PostCard
import com.ixlevel.app.repository.model.post.User

/**
 * Since every parameter has a default, Kotlin generates a no-argument constructor, so a field
 * missing from the JSON keeps its default; isCommentSelfUser stays false.
 */
@Keep
data class CommentItemModel(
        @SerializedName("_id")
        var id: String? = null,

        @Expose
        var user: User? = null,

        @Expose
        var comment: List<Comment>? = null,

        @Expose
        var date: String? = null,

        @Expose
        var commentHtmlFormat: String? = null,

        @Expose
        var isCommentSelfUser: Boolean = false,

        @Expose
        var type: MyCommentsAndRateCommentsEnum? = null,

        @Expose
        val post: PostCard? = null,

        @Expose
        val rates: ArrayList<RateModelGetFromServer>? = null

)
