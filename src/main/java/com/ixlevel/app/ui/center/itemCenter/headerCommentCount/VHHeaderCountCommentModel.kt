/*
 * Title and mutable count shown by the comment-count header holder.
 */
package com.ixlevel.app.ui.center.itemCenter.headerCommentCount

import androidx.annotation.Keep

@Keep
data class VHHeaderCountCommentModel(
    val title: String?,
    var count: Int?
)
