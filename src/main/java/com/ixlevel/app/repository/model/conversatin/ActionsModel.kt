/*
 * A Gson-mapped group of elements with a selection, component type, direction and description;
 * every field is nullable and defaults to null, so missing JSON keys stay null.
 */
package com.ixlevel.app.repository.model.conversatin

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ActionsModel(
    @SerializedName("_id")
    val id: String? = null,
    @Expose
    val selection: SelectionModel? = null,
    @Expose
    val type: ConversationComponent? = null,
    @Expose
    val direction: Orientation? = null,
    @Expose
    val elements: ArrayList<ElementModel>? = null,
    @Expose
    val description: String? = null,
)
