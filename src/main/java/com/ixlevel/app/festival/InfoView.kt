/*
 * Lists what an implementer must render: a nullable background image URL, a page index, loading
 * and lazy-load state, a collection, dialogs, a count string and the days layout's visibility.
 */
package com.ixlevel.app.festival

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel

interface InfoView : MessageDisplay {
    fun showBackgroundImage(url: String?)
    fun showPage(page: Int)
    fun hideLoading()
    fun showLazyLoad(lazyLoad: LazyLoadModel?)
    fun showCollection(collection: CollectionState)
    fun showDialog(title: String, message: String)
    fun showCount(count: String)
    fun setDaysLayoutVisibility(visibility: Int)
}
