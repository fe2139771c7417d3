/*
 * Screen operations the presenter drives: receive the shared model, redraw the list and switch the
 * collection state. Message display comes from MessageDisplay.
 */
package com.ixlevel.app.listing

import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.message.MessageDisplay

interface MySaveView : MessageDisplay {
    fun bindLazyLoad(lazyLoadModel: LazyLoadModel)

    fun notifyDataChanged()

    fun showState(state: CollectionState)
}
