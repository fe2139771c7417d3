/*
 * Wraps a single identifier that Gson reads from the JSON key _id.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class IdModel (
    @SerializedName("_id") val id: String? = null
)
