/*
 * Holds the content items together with a mutable height and an open flag, both zero or false by
 * default.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain

import androidx.annotation.Keep
import com.ixlevel.app.repository.model.post.ContentMain

@Keep
data class VHContentMainModel(
    val contentMains: ArrayList<ContentMain>,
    var height: Int = 0,
    var isOpened: Boolean = false
)
