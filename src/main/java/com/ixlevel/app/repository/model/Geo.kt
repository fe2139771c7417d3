/*
 * Holds a geographic point as a nullable list of coordinate numbers.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Geo (
    @Expose val coordinates: ArrayList<Double>? = null,
)
