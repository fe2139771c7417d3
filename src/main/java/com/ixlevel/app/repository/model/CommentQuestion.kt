/*
 * Gson model of one question, where "_id" maps to id and type is KEYWORD or TEXT; answer and
 * placeHolder are var, the only fields that can change after parsing.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CommentQuestion(
    @SerializedName("_id") val id: String? = null,
    @Expose val question: String? = null,
    @Expose val shortQuestion: String? = null,
    @Expose var answer : String? = null,
    @Expose var placeHolder : String? = null,
    @Expose val type : CommentTypeEnum? = null,
    @Expose val charLimit : Int? = null
)
