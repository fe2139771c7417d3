/*
 * Pairs an identifier, which Gson maps from the JSON key _id, with a title.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class IdTitleModel (
    @SerializedName("_id") val id: String? = null,
    @Expose val title: String? = null
)
