/*
 * Describes one horizontal list section: type picks the item factory, such as a
 * RecyclerViewHorizontalType constant, date holds its items, and nullable flags control the
 * header, the top divider and the show-more link.
 */
package com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal

import androidx.annotation.Keep
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory

@Keep
data class VHRecyclerViewHorizontalModel(
    var type: ItemViewFactory?,
    var date: ArrayList<Any>?,
    var title: String?,
    var isShowMore : Boolean?,
    var linkShowMore : String?,
    var isShowHeader : Boolean?,
    var isShowDividerTop : Boolean?,
    var analyticsModel: AnalyticsModel?,
)
