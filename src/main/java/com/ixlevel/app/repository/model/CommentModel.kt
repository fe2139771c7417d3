/*
 * Gson model pairing a JSON "_id" with a list of comment questions; both fields may be null.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CommentModel (
    @SerializedName("_id") val id: String? = null,
    @Expose val questions: ArrayList<CommentQuestion>? = null,
        )
