/*
 * Data for one title row: upper title, title, subtitle and provider, each nullable.
 */
package com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.title

import androidx.annotation.Keep

@Keep
data class VHTitleExperienceModel(
    val upperTitle: String?,
    val title: String?,
    val subtitle: String?,
    val provider: String?
)
