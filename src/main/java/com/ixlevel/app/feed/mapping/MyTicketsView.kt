/*
 * Calls the ticket presenter makes on its screen: set the collection state, redraw, and take the
 * shared list model, plus MessageDisplay messaging.
 */
package com.ixlevel.app.feed.mapping

import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.message.MessageDisplay

interface MyTicketsView : MessageDisplay {

    fun setStateView(collectionState: CollectionState)

    fun notifyDataChanged()
    fun setLazyLoadModel(lazyLoadModel: LazyLoadModel)
}
