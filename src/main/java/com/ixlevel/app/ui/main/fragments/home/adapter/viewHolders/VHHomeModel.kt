/*
 * Carries one home section: its ItemViewFactory type, the item list in date, header and new-count
 * flags, title, count and AnalyticsModel, all nullable and mutable.
 */
package com.ixlevel.app.ui.main.fragments.home.adapter.viewHolders

import androidx.annotation.Keep
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.components.collectionView.adapter.ListItem

@Keep
data class VHHomeModel(
    var type: ItemViewFactory?,
    var date: ArrayList<ListItem>?,
    var isShowHeader: Boolean?,
    var title: String?,
    var isShowNewCount: Boolean?,
    var newCount: Int?,
    var analyticsModel: AnalyticsModel?
)
