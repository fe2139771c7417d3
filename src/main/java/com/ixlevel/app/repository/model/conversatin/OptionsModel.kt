/*
 * Conversation options that Gson builds from JSON, with the id read from the key "_id" and every
 * field left null when its key is absent.
 */
package com.ixlevel.app.repository.model.conversatin

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class OptionsModel(
    @SerializedName("_id") val id: String? = null,
    @Expose val selection: SelectionModel? = null,
    @Expose val type: ConversationComponent? = null,
    @Expose val direction: Orientation? = null,
    @Expose val elements: List<ElementModel>? = null,
    @Expose val description: String? = null
)
