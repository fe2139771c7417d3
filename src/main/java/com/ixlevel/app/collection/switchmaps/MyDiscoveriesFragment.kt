/*
 * Shows the user's discoveries in a two-column grid that loads page by page. onViewCreated builds
 * the presenter and asks it for the first page. The presenter then calls back setLazyLoadModel
 * once, which wires the CollectionView listener, the adapter and the grid. From then on the
 * presenter mutates the shared model and calls refresh() or setStateView() to redraw. The toolbar
 * close button pops the back stack, and tapping the toolbar background scrolls the list to the
 * top.
 */
package com.ixlevel.app.collection.switchmaps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.GridLayoutManager
import app.control.util.ClickUtils
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.decoration.GridItemDecoration
import com.ixlevel.app.collection.adapter.lazy.ItemType
import com.ixlevel.app.collection.adapter.lazy.LazyLoadAdapter
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.CollectionView
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.events.AnalyticsConstants

class MyDiscoveriesFragment : BaseFragment<MyDiscoveriesPresenterImpl>(),MyDiscoveriesView {

    init {
        screenName = "MyDiscoveriesFragment"
    }
    /**
     * Null until setLazyLoadModel runs, so refresh() and the span lookup do nothing before the
     * first model arrives.
     */
    private var adapter: LazyLoadAdapter? = null

    override fun refresh() {
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(view: View) {

        // Branches are picked by comparing the clicked view with the views found by id. Each
        // branch first asks ClickUtils to disable the view briefly and returns if that is refused,
        // which filters out repeated taps.
        when (view) {
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn) -> {
                if (!ClickUtils.disableClickTemporarily(
                        requireView().findViewById<AppCompatImageButton>(
                            ViewIds.toolbarCloseBtn
                        )
                    )
                ) return
                popBackStackIfAny()
            }
            requireView().findViewById<View>(ViewIds.toolbarBackground) -> {
                if (!ClickUtils.disableClickTemporarily(
                        requireView().findViewById<View>(
                            ViewIds.toolbarBackground
                        )
                    )
                ) return
                requireView().findViewById<CollectionView>(ViewIds.collectionView).recyclerView?.scrollToPosition(0)
            }

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_discoveries, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created before onSetup() and loadFirstPage(), because loadFirstPage
        // calls straight back into setLazyLoadModel on this fragment.
        presenter = MyDiscoveriesPresenterImpl(this)
        setClickListeners(
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn),
            requireView().findViewById<View>(ViewIds.toolbarBackground)
        )
        onSetup()
        presenter?.loadFirstPage(arguments)
    }

    override fun onSetup() {
        requireView().findViewById<TextView>(ViewIds.toolbarTitleTv).text= "کشف\u200cهای من"
    }
    /**
     * Returns null until the presenter has delivered its LazyLoadModel.
     */
    fun getAdapter(): LazyLoadAdapter? {
       return adapter
    }

    override fun setLazyLoadModel(lazyLoadModel: LazyLoadModel) {
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.lazyLoadModel = lazyLoadModel
        // Every listener callback turns into a presenter page load. onRefresh loads with the
        // FOOTER target, hideLoading loads with SWIPE_REFRESH_LAYOUT, and showLoadingFor passes
        // its target through unchanged.
        requireView().findViewById<CollectionView>(ViewIds.collectionView).collectionViewListener = object : CollectionCallback {

            override fun onRefresh() {
                presenter?.loadPage(LoadingTarget.FOOTER)
            }

            override fun hideLoading() {
                presenter?.loadPage(LoadingTarget.SWIPE_REFRESH_LAYOUT)
            }

            override fun showLoadingFor(target: LoadingTarget) {
                presenter?.loadPage(target)
            }
        }
        // Uses the activity if attached, then the fragment context, then the application instance,
        // so the adapter always gets a non-null context.
        val context = activity ?: context ?: AppControl.getInstance()
        val collectionViewListener =
            requireView().findViewById<CollectionView>(ViewIds.collectionView).collectionViewListener
        val analyticsModel =
            AnalyticsModel(page = AnalyticsConstants.AnalyticsKeys.myDiscoveries())

        // The adapter shares the presenter's model object, so items the presenter adds appear
        // after refresh() with no copying.
        adapter = LazyLoadAdapter(context, lazyLoadModel, collectionViewListener, analyticsModel)

        val gridLayoutManager = GridLayoutManager(
            activity,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
        // Title and lazy-load footer take the full row, posts take one column each
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With 2 spans, a TITLE or footer row returning 2 fills a whole row, while any other
            // row returning 1 takes half. Before the adapter exists, the null type falls to 1.
            override fun getSpanSize(position: Int): Int {
                return when (adapter?.getLazyLoadType(position)) {
                    ItemType.TITLE,
                    ItemType.LAZY_LOAD_FOOTER -> 2
                    else ->  1
                }
            }
        }


        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.recyclerView?.let{
            it.layoutManager = gridLayoutManager
            // Fixed size tells RecyclerView that item changes do not resize the list view itself.
            it.setHasFixedSize(true)
            it.adapter = adapter
            it.addItemDecoration(GridItemDecoration())
        }
        // The empty-state text and icon are given to the loading view for when the list has no
        // entries.
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.loadingView?.setEmptyContent(
            "هنوز هیچ مکانی رو ثبت نکردی!",
            R.drawable.ic_empty_comment_list
        )
    }

    override fun setStateView(state: CollectionState) {
        // Uses the nullable view rather than requireView(), so a state change that arrives after
        // the view is destroyed is dropped instead of throwing.
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.stateView = state
    }

}
