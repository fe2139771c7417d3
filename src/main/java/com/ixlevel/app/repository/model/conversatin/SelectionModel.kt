/*
 * Gson-mapped min and max selection bounds, both null when absent.
 */
package com.ixlevel.app.repository.model.conversatin

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class SelectionModel(
    @Expose val min: Int? = null,
    @Expose val max: Int? = null
)
