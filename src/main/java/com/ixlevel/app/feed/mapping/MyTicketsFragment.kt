/*
 * Shows the signed-in user's purchased tickets as a paged list inside a CollectionView. It creates
 * its presenter when the view is created, then asks it to load the first page. The presenter calls
 * back into setLazyLoadModel to build the TicketListAdapter over the presenter's LazyLoadModel.
 * After that it calls setStateView and notifyDataChanged as responses arrive. Toolbar clicks
 * either pop the back stack or scroll the list to the top.
 */
package com.ixlevel.app.feed.mapping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.CollectionView
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.decoration.ListItemDecoration
import com.ixlevel.app.ticket.list.TicketListAdapter
import app.control.util.ClickUtils
import app.control.util.DimensionUtils

class MyTicketsFragment : BaseFragment<MyTicketsPresenterImpl>(), MyTicketsView {
    /**
     * Stays null until setLazyLoadModel runs, so notifyDataChanged does nothing before then.
     */
    private var adapter: TicketListAdapter? = null

    init {
        screenName = "MyTicketsFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_tickets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter, and with it a new empty LazyLoadModel, is made every time the view is
        // created, so a recreated view starts loading from scratch.
        presenter = MyTicketsPresenterImpl(this)
        // The non-null assertion throws if the inflated layout has no view with this id.
        val toolbarCloseBtn = requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn)!!
        val toolbarBackground = requireView().findViewById<View>(ViewIds.toolbarBackground)!!
        // onClick below tells these two views apart by comparing them with the views looked up by
        // id.
        setClickListeners(toolbarCloseBtn, toolbarBackground)
        // Runs before loadFirstPage, so the toolbar title is in place before any loading state
        // shows.
        onSetup()

        // load content
        presenter?.loadFirstPage(arguments)
    }

    override fun onSetup() {
        val toolbarTitleTv = requireView().findViewById<TextView>(ViewIds.toolbarTitleTv)!!
        // The title is a fixed literal, not a string resource.
        toolbarTitleTv.text = "خریدهای من"
    }

    /**
     * Called from the presenter's loadFirstPage. It wires the CollectionView's callbacks, builds
     * the adapter and decorations on the shared model, and sets the empty-list content.
     */
    override fun setLazyLoadModel(lazyLoadModel: LazyLoadModel) {
        val collectionView = view?.findViewById<CollectionView>(ViewIds.collectionView)
        collectionView?.lazyLoadModel = lazyLoadModel
        // Listener
        val collectionViewListener = object : CollectionCallback {
            override fun onRefresh() {
                presenter?.loadPage(LoadingTarget.FOOTER)
            }

            override fun showLoadingFor(loadingTarget: LoadingTarget) {
                presenter?.loadPage(loadingTarget)
            }

            override fun hideLoading() {
                presenter?.loadPage(LoadingTarget.SWIPE_REFRESH_LAYOUT)
            }

        }
        // Unlike the safe call above, this throws if the layout has no CollectionView.
        collectionView!!.collectionViewListener = collectionViewListener
        // Tries the activity first, then getContext2(), then the application instance, so the
        // adapter always gets a non-null context.
        val context = activity ?: getContext2() ?: AppControl.getInstance()
        val analyticsModel = AnalyticsModel(page = AnalyticsConstants.screenName())
        // The adapter reads the same LazyLoadModel that the presenter changes in place, so
        // notifyDataChanged is all it takes to show new pages.
        adapter = TicketListAdapter(context, lazyLoadModel, collectionView.collectionViewListener, analyticsModel)

        var mCollectionView = view?.findViewById<CollectionView>(ViewIds.collectionView)
        mCollectionView?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            adapter = this@MyTicketsFragment.adapter
            // Three lists of four spacings each, converted from dp to pixels before they are
            // handed to the decoration.
            addItemDecoration(
                ListItemDecoration(
                    arrayListOf(
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(8),
                    ),

                    arrayListOf(
                        DimensionUtils.dpToPx(8),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(8),
                    ),

                    arrayListOf(
                        DimensionUtils.dpToPx(8),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16),
                    )
                )
            )
        }

        mCollectionView = view?.findViewById(ViewIds.collectionView)
        // The text and drawable given to the loading view for its empty-content state.
        mCollectionView?.loadingView?.setEmptyContent(
            "هنوز بلیتی نخریدی! یه سری به صفحه تجربه بزن و برای فعالیت‌های هیجان‌انگیز آماده شو!",
            R.drawable.ic_empty_my_ticket_list
        )
    }

    override fun setStateView(collectionState: CollectionState) {
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.stateView = collectionState
    }

    /**
     * A full rebind is used because the presenter replaces or appends items and adds or removes
     * the footer without reporting which positions changed.
     */
    override fun notifyDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Clicks on any other view fall through both branches and do nothing.
     */
    override fun onClick(view: View) {
        if (view == this.view?.findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn)) {
            val toolbarCloseBtn = requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn)!!
            // If the helper returns false, the click is dropped, so taps in quick succession
            // cannot pop the back stack more than once.
            if (!ClickUtils.disableClickTemporarily(toolbarCloseBtn)) return
            popBackStackIfAny()
        }
        // scroll up
        else if (view == this.view?.findViewById<View>(ViewIds.toolbarBackground)) {
            val toolbarBackground = requireView().findViewById<View>(ViewIds.toolbarBackground)!!
            if (!ClickUtils.disableClickTemporarily(toolbarBackground)) return
            val collectionView = requireView().findViewById<CollectionView>(ViewIds.collectionView)
            // scrollToPosition jumps straight to the first row with no animation.
            collectionView!!.recyclerView?.scrollToPosition(0)
        }
    }
}
