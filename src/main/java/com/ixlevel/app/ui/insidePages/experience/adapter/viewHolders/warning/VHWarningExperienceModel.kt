/*
 * Data for one warning row: a nullable title and description.
 */
package com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.warning

import androidx.annotation.Keep

@Keep
data class VHWarningExperienceModel(val title: String?, val description: String?)
