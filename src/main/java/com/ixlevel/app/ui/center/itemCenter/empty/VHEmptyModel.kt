/*
 * Nullable label text and icon value describing an empty-state item.
 */
package com.ixlevel.app.ui.center.itemCenter.empty

import androidx.annotation.Keep

@Keep
data class VHEmptyModel(
    val emptyLabel: String?,
    val emptyIcon: Int?
)
