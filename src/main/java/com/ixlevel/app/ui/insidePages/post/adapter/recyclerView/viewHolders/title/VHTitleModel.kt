/*
 * Immutable holder of four nullable strings: a title, a subtitle and two rating values.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.title

import androidx.annotation.Keep

@Keep
data class VHTitleModel(
    val title: String?,
    val subtitle:String?,
    val rateTotal: String?,
    val rateBase: String?
)
