/*
 * Gson model of one scoring entry: "_id" maps to id, kind is parsed into RatingCriterion, and name
 * and displayName are separate strings.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.repository.model.post.RatingCriterion

@Keep
data class ContentScoreGetFromServer (
    @SerializedName("_id") val id: String? = null,
    @Expose val kind : RatingCriterion? = null,
    @Expose val name : String? = null,
    @Expose val displayName : String? = null
        )
