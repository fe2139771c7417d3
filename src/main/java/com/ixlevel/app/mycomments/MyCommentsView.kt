/*
 * Methods the presenter calls on the comments screen; the fragment's adapter-backed ones act only
 * after bindLazyLoadModel has supplied the model.
 */
package com.ixlevel.app.mycomments

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel

/**
 * قرارداد نمای صفحه «نظرات من».
 */
interface MyCommentsView : MessageDisplay {

    fun bindLazyLoadModel(model: LazyLoadModel)

    fun showState(state: CollectionState)

    /**
     * Position indexes the bound model.
     */
    fun removeItemAt(position: Int)

    fun notifyRangeChanged(start: Int, count: Int)

    fun refreshList()
}
