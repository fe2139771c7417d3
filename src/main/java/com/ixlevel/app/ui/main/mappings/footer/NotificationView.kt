/*
 * View contract the notification presenter drives: lazy-loaded pages, collection state, an empty
 * state, a count, and refresh.
 */
package com.ixlevel.app.ui.main.mappings.footer

import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.message.MessageDisplay

interface NotificationView :MessageDisplay{
    fun showLazyLoad(model: LazyLoadModel)
    fun showState(state:CollectionState)
    fun showEmptyState()
    fun showCount(count:Int)
    fun refresh()
}
