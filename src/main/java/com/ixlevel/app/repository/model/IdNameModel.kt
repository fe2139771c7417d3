/*
 * Pairs an identifier, which Gson maps from the JSON key _id, with a name.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class IdNameModel (
    @SerializedName("_id") val id: String? = null,
    @Expose val name: String? = null
)
