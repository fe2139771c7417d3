/*
 * Maps an image reference: an id from the "_id" key and a url, both null when absent.
 */
package com.ixlevel.app.repository.model.conversatin

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Image(
    @SerializedName("_id")
    val id: String? = null,
    @Expose
    val url: String? = null,
)
