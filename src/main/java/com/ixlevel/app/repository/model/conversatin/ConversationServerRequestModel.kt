/*
 * Carries an id and two lists of idValues; unlike the sibling models, its defaults are an empty
 * string and empty lists rather than null.
 */
package com.ixlevel.app.repository.model.conversatin

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ConversationServerRequestModel(
    @SerializedName("_id")
    val id: String? = "",
    @Expose
    val options: ArrayList<idValues>? = ArrayList(),
    @Expose
    val actions: ArrayList<idValues>? = ArrayList(),
)
