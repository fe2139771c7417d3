/*
 * Holds the nullable list of sort options that a search configuration offers.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class SearchConfigListModel
(
    @Expose
    val sort: ArrayList<SearchConfigSortModel>? = null,
)
