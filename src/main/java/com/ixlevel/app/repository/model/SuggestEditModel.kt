/*
 * Holds a suggested edit made of a closed flag, free text in other and a location.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class SuggestEditModel(
    @Expose
    var isClosed: Boolean? = null,
    @Expose
    var other: String? = null,
    @Expose
    var location: Location? = null
)
