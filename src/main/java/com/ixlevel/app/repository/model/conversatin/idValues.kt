/*
 * Gson-mapped id and value pair, with the id read from the JSON key "_id".
 */
package com.ixlevel.app.repository.model.conversatin

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class idValues(
    @SerializedName("_id") val id: String? = null,
    @Expose val value: String? = null
)
