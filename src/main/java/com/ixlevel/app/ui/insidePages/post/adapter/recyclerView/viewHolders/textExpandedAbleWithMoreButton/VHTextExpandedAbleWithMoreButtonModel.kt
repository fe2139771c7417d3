/*
 * Mutable state for an expandable text row: the text, two heights, whether the more button was
 * added, whether it is opened, and optional analytics data.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.textExpandedAbleWithMoreButton

import androidx.annotation.Keep
import com.ixlevel.app.analytics.model.AnalyticsModel

@Keep
data class VHTextExpandedAbleWithMoreButtonModel(
    var text : String?,
    var height: Int = 0,
    var isMoreButtonAdded : Boolean = false,
    var isOpened : Boolean = false,
    var analyticsModel: AnalyticsModel?,
    var heightFirst: Int = 0)
