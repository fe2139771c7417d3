/*
 * Pairs a content score label with a nullable numeric rating value.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class RateModel(
    @Expose val contentScore: String? = null,
    @Expose val value: Float? = null,
)
