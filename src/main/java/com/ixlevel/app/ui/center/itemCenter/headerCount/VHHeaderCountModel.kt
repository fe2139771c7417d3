/*
 * Title and mutable count rendered by the count header holder.
 */
package com.ixlevel.app.ui.center.itemCenter.headerCount

import androidx.annotation.Keep

@Keep
data class VHHeaderCountModel(
    val title: String?, var count: Int?
)
