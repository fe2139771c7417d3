/*
 * Maps a JSON object whose _id key fills id, plus name and kind. Each field is null when its key
 * is missing.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class NeighborhoodsModel(
    @SerializedName("_id")
    val id: String? = null,

    @Expose
    val name: String? = null,

    @Expose
    val kind: String? = null
)
