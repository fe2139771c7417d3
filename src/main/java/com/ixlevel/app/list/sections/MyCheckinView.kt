/*
 * The contract the presenter drives: it hands over the shared model once, then sets collection
 * states and asks for list refreshes.
 */
package com.ixlevel.app.list.sections

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel

interface MyCheckinView : MessageDisplay {
    fun showItems(model: LazyLoadModel)
    fun setState(state: CollectionState)
    fun refreshList()
}
