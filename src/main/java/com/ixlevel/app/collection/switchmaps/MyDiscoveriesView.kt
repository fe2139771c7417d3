/*
 * The screen-side contract the discoveries presenter drives: it receives the shared list model,
 * collection state changes and redraw requests, along with message display.
 */
package com.ixlevel.app.collection.switchmaps

import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.message.MessageDisplay

interface MyDiscoveriesView : MessageDisplay {
    fun setLazyLoadModel(lazyLoadModel: LazyLoadModel)
    fun setStateView(state: CollectionState)
    fun refresh()
}
