/*
 * Maps one balloon: an id read from the "_id" key, a message and an optional delay, each null when
 * absent.
 */
package com.ixlevel.app.repository.model.conversatin

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class BalloonModel(
    @SerializedName("_id")
    val id: String? = null,
    @Expose
    val message: String? = null,
    @Expose
    val delay: Long? = null,
)
