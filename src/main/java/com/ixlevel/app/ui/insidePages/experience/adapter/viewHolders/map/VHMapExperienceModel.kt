/*
 * Pairs the address text and location passed to MapViewHolder's setAddress and bindLocation; @Keep
 * stops code shrinking from removing or renaming it.
 */
package com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.map

import androidx.annotation.Keep
import com.ixlevel.app.repository.model.post.Location

@Keep
data class VHMapExperienceModel(
    val address: String?,
    val location: Location?,
)
