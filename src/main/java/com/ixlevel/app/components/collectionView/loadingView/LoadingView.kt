/*
 * Shows one of four groups from the loading_view layout (internet, loading, retry or empty) for
 * the matching CollectionState, and hides the whole view for NON. Setting the state through
 * setStateView runs updateStateVisibility. Both retry buttons report to the same
 * LoadingViewListener.onRetry, and setEmptyContent fills the empty group's label and icon. Child
 * views are reached through findCachedView, which keeps each id lookup in a map created on first
 * use.
 */
package com.ixlevel.app.components.collectionView.loadingView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.core.component.ConstraintLayoutMaster

class LoadingView constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayoutMaster(context, attrs), View.OnClickListener {
    init {
        this.inflateLayout(R.layout.loading_view, ViewGroup.LayoutParams.MATCH_PARENT)
        (findCachedView(ViewIds.retryBtn) as Button).setOnClickListener(this)
        (findCachedView(ViewIds.retryInternetBtn) as Button).setOnClickListener(this)
    }
    private fun updateStateVisibility(){
        // States outside these five cases, such as NORMAL, leave the root and the groups
        // unchanged.
        when (this.stateView) {
            CollectionState.NON -> {
                // Only the root is hidden, and the groups keep the visibility of the last visible
                // state.
                this.visibility = View.GONE
            }
            CollectionState.NO_INTERNET -> {
                this.visibility = View.VISIBLE
                (findCachedView(ViewIds.internetGroup) as Group).visibility = View.VISIBLE
                (findCachedView(ViewIds.loadingGroup) as Group).visibility = View.GONE
                (findCachedView(ViewIds.retryGroup) as Group).visibility = View.GONE
                (findCachedView(ViewIds.emptyGroup) as Group).visibility = View.GONE
            }
            CollectionState.LOADING -> {
                this.visibility = View.VISIBLE
                (findCachedView(ViewIds.internetGroup) as Group).visibility = View.GONE
                (findCachedView(ViewIds.loadingGroup) as Group).visibility = View.VISIBLE
                (findCachedView(ViewIds.retryGroup) as Group).visibility = View.GONE
                (findCachedView(ViewIds.emptyGroup) as Group).visibility = View.GONE
            }
            CollectionState.RETRY -> {
                this.visibility = View.VISIBLE
                (findCachedView(ViewIds.internetGroup) as Group).visibility = View.GONE
                (findCachedView(ViewIds.loadingGroup) as Group).visibility = View.GONE
                (findCachedView(ViewIds.retryGroup) as Group).visibility = View.VISIBLE
                (findCachedView(ViewIds.emptyGroup) as Group).visibility = View.GONE
            }
            CollectionState.EMPTY_STATE -> {
                this.visibility = View.VISIBLE
                (findCachedView(ViewIds.internetGroup) as Group).visibility = View.GONE
                (findCachedView(ViewIds.loadingGroup) as Group).visibility = View.GONE
                (findCachedView(ViewIds.retryGroup) as Group).visibility = View.GONE
                (findCachedView(ViewIds.emptyGroup) as Group).visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    override fun onClick(view: View?) {
        // A view that matches neither button falls through and nothing happens.
        when (view) {
            (findCachedView(ViewIds.retryBtn) as Button?) -> {
                this.loadingViewListener?.onRetry()
            }
            (findCachedView(ViewIds.retryInternetBtn) as Button?) -> {
                this.loadingViewListener?.onRetry()
            }
        }
    }
    /**
     * The initializer skips the setter, so until the first setStateView call the groups keep their
     * visibility from inflation.
     */
    private var stateView: CollectionState = CollectionState.LOADING
        /**
         * Renamed so that the generated setter does not clash on the JVM with the public
         * setStateView, which has the same signature.
         */
        @JvmName("applyStateView") set(value){
            field = value
            this.updateStateVisibility()
        }
    private var loadingViewListener: LoadingViewListener? = null

    fun setStateView(state: CollectionState) {
        stateView = state
    }

    fun setLoadingViewListener(listener: LoadingViewListener?) {
        loadingViewListener = listener
    }


    /**
     * A null str clears the label. A resource id wins over url, and with neither one the previous
     * icon stays.
     */
    fun setEmptyContent(str: String?, int: Int?, url: String? = null){
        (findCachedView(ViewIds.emptyLabelTv) as TextView).text = str ?: ""
        if (int != null) {
            (findCachedView(ViewIds.emptyIconImgV) as AppCompatImageView).setImageResource(int)
        } else if (!url.isNullOrEmpty()) {
            Glide.with(this.context).load(url).into(findCachedView(ViewIds.emptyIconImgV) as AppCompatImageView)
        }
    }
    private var mCache:HashMap<Int, View?>? = null

    // Looks a view up once by id and keeps it for later calls
    fun findCachedView(id:Int): View?{
        if(mCache==null) mCache = HashMap()
        var cache = mCache?.get(id)
        // A null result is stored too, and since get then returns null again, a missing id is
        // looked up anew on each call.
        if(cache == null){
            cache = findViewById<View>(id)
            mCache?.put(id, cache)
        }
        return cache
    }

}
