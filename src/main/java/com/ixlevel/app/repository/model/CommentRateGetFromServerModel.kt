/*
 * Gson model holding a JSON "_id" and a nullable list of RateModelGetFromServer entries.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class CommentRateGetFromServerModel (
    @SerializedName("_id") val id: String? = null,
    @Expose val rates: ArrayList<RateModelGetFromServer>? = null
        )
