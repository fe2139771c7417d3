/*
 * Carries one optional title for a popup item, kept from code shrinking.
 */
package com.ixlevel.app.components.popupWindows.model

import androidx.annotation.Keep

@Keep
data class PopupWindowsItemModel(
    val title: String?
)
