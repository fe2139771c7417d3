/*
 * Pairs an optional geographic point with an optional address text.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Location (
    @Expose val geo: Geo? = null,
    @Expose val address: String? = null
)
