/*
 * Lists what a card list screen must show for its presenter: sort options, search suggestions,
 * full-screen and pull-to-refresh states, and lazy-loaded pages.
 */
package com.ixlevel.app.ui.main.cardlist

import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.SortModel
import com.ixlevel.app.repository.model.SuggestionModel

interface CardListView : MessageDisplay {
    fun showSortOptions(kind:ArrayList<SortModel>?)
    fun showSuggestions(query: String?, suggestions: ArrayList<SuggestionModel>?)
    fun setFullScreenState(state: CollectionState)
    /**
     * hasMore tells the view whether another page can follow this first one.
     */
    fun showLazyLoad(model: LazyLoadModel?, hasMore: Boolean)
    /**
     * Adds a further page after content already given through showLazyLoad.
     */
    fun appendLazyLoad(model: LazyLoadModel?)
    fun setRefreshState(state: CollectionState?)
    fun hideProgress()
    fun reload()
    fun scrollToPosition(position: Int)
    fun selectTab(coordsPos: Int)

}
