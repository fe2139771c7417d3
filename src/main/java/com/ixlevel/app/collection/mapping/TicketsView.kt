/*
 * Operations the presenter calls on the tickets screen: take the shared row model, switch the list
 * state and redraw the rows.
 */
package com.ixlevel.app.collection.mapping

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel

interface TicketsView : MessageDisplay {
    fun setLazyLoadModel(lazyLoadModel: LazyLoadModel)

    fun setStateView(collectionState: CollectionState)

    fun notifyDataChanged()

}
