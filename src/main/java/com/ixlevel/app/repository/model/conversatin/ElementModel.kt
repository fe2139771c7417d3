/*
 * One element with type, label, action, link and image; label, isInActionArray and isSelected are
 * var, so callers can change them after parsing.
 */
package com.ixlevel.app.repository.model.conversatin

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The two Booleans have no defaults, so Kotlin emits no no-arg constructor; Gson then allocates
 * the object without running one, and missing flags read false.
 */
@Keep
data class ElementModel(
    @SerializedName("_id")
    val id: String? = null,
    @Expose
    val type: ConversationComponent? = null,
    @Expose
    var label: String? = null,
    @Expose
    val action: ConversationAction? = null,
    @Expose
    val redirectURL: String? = null,
    @Expose
    val image: Image? = null,

    @Expose
    var isInActionArray: Boolean,
    @Expose
    var isSelected: Boolean
)
