/*
 * Holds the optional id read from the JSON field named id.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OrderModelResult(
    @SerializedName("id") val id: String? = null,
)
