/*
 * Pairs a seller's name with its experience summaries, both nullable; summaries can be replaced
 * later.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.experience.ExperienceSummariesModel

@Keep
data class SellerModel(
    @Expose
    val name: String? = null,
    @Expose
    var summaries: ExperienceSummariesModel? = null
)
