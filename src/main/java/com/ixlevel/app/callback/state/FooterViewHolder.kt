/*
 * Switches a list footer between three panels (loading, retry and no-internet) according to the
 * collection state it is given. The two retry buttons are wired on every call, and each one flips
 * the footer to the loading panel before asking the callback to load the footer again. A null
 * state, or any state other than the three handled ones, leaves the panels exactly as the previous
 * call set them.
 */
package com.ixlevel.app.callback.state

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget

class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val loadingGroup: Group = itemView.findViewById(ViewIds.loadingGroup)
    private val retryGroup: Group = itemView.findViewById(ViewIds.retryGroup)
    private val internetGroup: Group = itemView.findViewById(ViewIds.internetGroup)

    private val retryInternetButton: Button = itemView.findViewById(ViewIds.retryInternetBtn)

    private val retryButton: Button = itemView.findViewById(ViewIds.retryBtn)

    /**
     * handled footer view's states based on [CollectionState]
     */
    fun showState(state: CollectionState?, callback: CollectionCallback?) {
        // A null state returns without touching any view, so a recycled holder keeps whatever
        // panels it showed before.
        state?.let {
            when (it) {
                CollectionState.NO_INTERNET -> {
                    internetGroup.visibility = View.VISIBLE
                    loadingGroup.visibility = View.GONE
                    retryGroup.visibility = View.GONE
                    // The listener is replaced on each call, so it always uses the callback passed
                    // most recently. It shows the loading panel itself before calling the
                    // callback, so the spinner appears even when the callback is null.
                    retryInternetButton.setOnClickListener {
                        internetGroup.visibility = View.GONE
                        loadingGroup.visibility = View.VISIBLE
                        retryGroup.visibility = View.GONE
                        callback?.showLoadingFor(LoadingTarget.FOOTER)
                    }
                }
                CollectionState.RETRY -> {
                    internetGroup.visibility = View.GONE
                    loadingGroup.visibility = View.GONE
                    retryGroup.visibility = View.VISIBLE
                    // Same flow as the no-internet retry: switch to the loading panel locally
                    // first, then request a footer load.
                    retryButton.setOnClickListener {
                        internetGroup.visibility = View.GONE
                        loadingGroup.visibility = View.VISIBLE
                        retryGroup.visibility = View.GONE
                        callback?.showLoadingFor(LoadingTarget.FOOTER)
                    }
                }
                // No listener is set here, and listeners set by earlier calls stay on the buttons
                // while their groups are hidden.
                CollectionState.LOADING -> {
                    internetGroup.visibility = View.GONE
                    loadingGroup.visibility = View.VISIBLE
                    retryGroup.visibility = View.GONE
                }
                else -> {

                }
            }
        }
    }
}
