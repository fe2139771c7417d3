/*
 * Holds one named token string; either value may be null.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class Token (
    @Expose
    val name: String? = null,
    @Expose
    val token: String? = null
)
