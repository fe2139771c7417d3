/*
 * Stacks a full-size LoadingView above a list in a vertical layout, with the list wrapped in a
 * SwipeRefreshLayout unless needRefreshLayoutAddInRootLayout is false. Assigning lazyLoadModel
 * hands the model to the endless scroll listener and attaches that listener to the list. Assigning
 * stateView forwards the state to the list. Swipe-to-refresh resets the scroll listener, clears
 * the model's nextPage and calls hideLoading on the callback, and the loading view's retry asks
 * the callback to show loading for a full-screen first call.
 */
package com.ixlevel.app.components.collectionView

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.loadingView.LoadingView
import com.ixlevel.app.components.collectionView.loadingView.LoadingViewListener

class CollectionView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * One params object is shared by every child added in rebuildViews, so each child fills the
     * layout's width and height.
     */
    val childLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    var lazyLoadModel:LazyLoadModel? = null
        set(value) {
            field = value
            endlessRecyclerOnScrollListener.setModel(field)
            recyclerView?.addOnScrollListener(endlessRecyclerOnScrollListener)
        }

    val loadingView = LoadingView(context, null)
    val swipeRefreshLayout = SwipeRefreshLayout(context)
    val recyclerView = CollectionView2(context)
    var collectionViewListener:CollectionCallback? = null

    /**
     * When the scroll listener asks for more items, the callback's onRefresh runs, and nothing
     * happens while collectionViewListener is null.
     */
    val endlessRecyclerOnScrollListener: EndlessScrollListener = object : EndlessScrollListener() {
        override fun loadMore() {
            collectionViewListener?.onRefresh()
        }
    }

    var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    /**
     * Starts as LOADING without running the setter, and each later assignment, even of the same
     * value, applies the state again.
     */
    var stateView: CollectionState = CollectionState.LOADING
        set(value){
            field = value
            applyStateView()
        }

    // A finished swipe refresh only stops the spinner; other states go to the recycler view
    private fun applyStateView() {
        // With no model, callFrom is null, so every state, NORMAL included, goes to the list.
        if(stateView == CollectionState.NORMAL && lazyLoadModel?.callFrom == LoadingTarget.SWIPE_REFRESH_LAYOUT){
            swipeRefreshLayout?.isRefreshing = false
        }else{
            recyclerView?.stateView = stateView
        }
    }

    var needRefreshLayoutAddInRootLayout : Boolean = true
        set(value){
            // Only a real change rebuilds, so assigning the current value keeps the hierarchy as
            // it is.
            if(value != field) {
                field = value
                rebuildViews()
            }
        }

    init {
        this.orientation = LinearLayout.VERTICAL
        this.gravity = Gravity.CENTER
        recyclerView?.loadingStateView = loadingView
        recyclerView?.loadingStateView?.setLoadingViewListener(object: LoadingViewListener {
            override fun onRetry() {
                collectionViewListener?.showLoadingFor(LoadingTarget.FIRST_CALL_FULL_SCREEN)
            }
        })
        this.refreshListener = object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                endlessRecyclerOnScrollListener.reset()
                lazyLoadModel?.nextPage = null
                collectionViewListener?.hideLoading()
            }
        }
        swipeRefreshLayout?.setOnRefreshListener(this.refreshListener)
        rebuildViews()
    }

    private fun rebuildViews() {
        this.removeAllViews()
        // The list must lose its old parent before it is added again, because Android rejects
        // adding a view that already has a parent.
        this.swipeRefreshLayout.removeView(recyclerView)
        this.addView(loadingView, childLayoutParams)
        this.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        if(this.needRefreshLayoutAddInRootLayout){
            this.swipeRefreshLayout.addView(recyclerView, childLayoutParams)
            this.addView(swipeRefreshLayout, childLayoutParams)
        }else
            this.addView(recyclerView, childLayoutParams)
    }
}
