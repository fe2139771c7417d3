/*
 * Contract the badges presenter uses to give the screen its list model, switch the collection
 * state and redraw the list.
 */
package com.ixlevel.app.list

import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.message.MessageDisplay

interface MyBadgesView : MessageDisplay {

    fun setLazyLoadModel(model: LazyLoadModel)

    fun setStateView(state: CollectionState)

    fun refreshList()
}
