/*
 * One question-and-answer entry parsed by Gson, mapping "_id" to id and reading type as a
 * CommentTypeEnum; every field defaults to null.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Comment(
        @SerializedName("_id")
        val id: String? = null,

        @Expose
        val question: String? = null,

        @Expose
        val shortQuestion: String? = null,

        @Expose
        val type: CommentTypeEnum? = null,

        @Expose
        val answer: String? = null

)
