/*
 * Holds a list's paging state: its items plus the first and next page paths, each stored without
 * one leading slash. link returns firstPage for a full-screen first call or a swipe refresh and
 * nextPage for any other callFrom, null included. The footer helpers add, remove and update a
 * trailing loading item.
 */
package com.ixlevel.app.components.collectionView.adapter

import androidx.annotation.Keep
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget

@Keep
data class LazyLoadModel(
    var callFrom: LoadingTarget? = LoadingTarget.FIRST_CALL_FULL_SCREEN,
    var items: ArrayList<ListItem>? = ArrayList()
) {

    val link: String?
        get() = when (callFrom) {
            LoadingTarget.FIRST_CALL_FULL_SCREEN ->{
                this.firstPage
            }
            LoadingTarget.SWIPE_REFRESH_LAYOUT ->{
                this.firstPage
            }
            else -> {
                this.nextPage
            }
        }


    var firstPage: String? = null
        set(value) {
            // removePrefix drops at most one slash, so "/feed" becomes "feed" and "//feed" becomes
            // "/feed".
            field = value?.removePrefix("/")
        }
    var nextPage: String? = null
        set(value) {
            field = value?.removePrefix("/")
        }

    fun addLazyLoadFooter(	addFooter: Boolean, 	factory: ItemViewFactory){
        if (!addFooter) return
        // A footer is added only while another page exists.
        if (this.nextPage!=null){
            val lazyLoadingObj = ListItem(factory,CollectionState.LOADING)
            this.items?.add(lazyLoadingObj)
        }
    }


    fun removeLazyLoadFooter(factory: ItemViewFactory ){
        // Removes the last item only if it was built with the given factory; on an empty list
        // getOrNull(-1) is null and nothing changes.
        this.items?.let { items ->
            items.getOrNull(items.lastIndex)?.let { if(it.factory == factory) this.items?.removeAt(items.lastIndex) }
        }
    }
    fun updateStateLazyLoadFooter(state: CollectionState){
         // Sets the state on the last item without checking its factory, so it changes whatever
         // item ends the list.
         this.items?.let { items -> items.getOrNull(items.lastIndex)?.item = state }

    }


}
