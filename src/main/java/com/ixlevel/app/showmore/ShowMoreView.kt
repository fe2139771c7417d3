/*
 * Screen operations the presenter calls to switch collection states, show the title and sort
 * options, and redraw one row, the footer or everything. As a MessageDisplay, the view also serves
 * network listeners.
 */
package com.ixlevel.app.showmore

import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.SortModel

interface ShowMoreView: MessageDisplay {
    fun showState(state: CollectionState)
    fun showSortList(sortList: ArrayList<SortModel>?)
    fun refreshView()
    fun showLazyLoadModel(lazyLoadModel: LazyLoadModel?)
    fun setTitle(title: String)
    fun notifyItemChanged(i: Int)
    fun refreshFooter()
}
