/*
 * Shows a scrollable list of tickets for one post and hands loading and paging to
 * TicketsListPresenter. onViewCreated builds the presenter, wires the toolbar and chat clicks and
 * sets the title, then passes the arguments to the presenter. The presenter then calls back into
 * setLazyLoadModel, which builds the adapter and the list. The presenter owns the LazyLoadModel
 * and changes its items, while this fragment's adapter reads that same instance, so the presenter
 * must call notifyDataChanged after each change to make it visible. Loading, retry and no-internet
 * states reach the CollectionView through setStateView.
 */
package com.ixlevel.app.collection.mapping

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.decoration.ListItemDecoration
import com.ixlevel.app.collection.adapter.CollectionAdapter
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.CollectionView
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.chat.ChatActivity

/**
 * Lists the tickets of an experience post.
 */
class TicketsListFragment : BaseFragment<TicketsListPresenter>(), TicketsView {

    /**
     * Created in setLazyLoadModel, so it stays null until the presenter has read its arguments,
     * and notifyDataChanged does nothing before then.
     */
    private var adapter: CollectionAdapter? = null

    init {
        screenName = "TicketsListFragment"
    }


    override fun notifyDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(view: View) {
        // Compares the clicked view by equality with each known view, looking each one up again in
        // the current layout; any other view is ignored. In every branch the action runs only when
        // ClickUtils.disableClickTemporarily returns true for that same view.
        when (view) {
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn) -> {
                if (ClickUtils.disableClickTemporarily(requireView().findViewById(ViewIds.toolbarCloseBtn)))
                    popBackStackIfAny()
            }
            requireView().findViewById<View>(ViewIds.toolbarBackground) -> {
                if (ClickUtils.disableClickTemporarily(requireView().findViewById(ViewIds.toolbarBackground))) {
                    // A tap on the toolbar background jumps the list back to its first row.
                    requireView().findViewById<CollectionView>(ViewIds.collectionView).recyclerView?.scrollToPosition(0)
                }
            }
            requireView().findViewById<FloatingActionButton>(ViewIds.chatBtn) -> {
                if (ClickUtils.disableClickTemporarily(requireView().findViewById(ViewIds.chatBtn)))
                    startActivity(Intent(context, ChatActivity::class.java))
            }
            else ->{

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tickets_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before readArguments is called, because readArguments calls
        // back into setLazyLoadModel, which reads presenter.postId and presenter.postName.
        presenter =
            TicketsListPresenter(
                this
            )
        setClickListeners(
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn),
            requireView().findViewById<View>(ViewIds.toolbarBackground),
            requireView().findViewById<FloatingActionButton>(ViewIds.chatBtn)
        )
        // Runs after the click wiring and before readArguments, so the title is already set when
        // the first load starts.
        onSetup()
        presenter?.readArguments(arguments)
    }

    override fun onSetup() {
        // The title is fixed text and does not depend on the arguments.
        requireView().findViewById<TextView>(ViewIds.toolbarTitleTv).text = "لیست سانس\u200cها"
    }

    override fun setLazyLoadModel(lazyLoadModel: LazyLoadModel) {
        // Hands the presenter-owned model to the CollectionView, so the view and the adapter built
        // below work on the same instance.
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.lazyLoadModel =
            lazyLoadModel
        // The listener must be assigned before the adapter is built, because the adapter is given
        // the listener read back from the CollectionView.
        requireView().findViewById<CollectionView>(ViewIds.collectionView).collectionViewListener =
            object :
                CollectionCallback {
                // Passes the requested target straight to the presenter, which uses it to choose
                // which part of the UI shows progress and whether rows are replaced or appended.
                override fun showLoadingFor(target: LoadingTarget) {
                    presenter?.loadTickets(target)
                }

                override fun onRefresh() {
                    presenter?.loadTickets(LoadingTarget.FOOTER)
                }

                override fun hideLoading() {
                    presenter?.loadTickets(LoadingTarget.SWIPE_REFRESH_LAYOUT)
                }
            }
        // The adapter's context is the hosting activity when attached, otherwise getContext2(),
        // otherwise AppControl.getInstance().
        val activity = this.activity ?: this.getContext2() ?: AppControl.getInstance()
        // postId and postName are already set here, because readArguments assigns them before it
        // calls this method. The rows are tagged as experience posts, and the analytics page key
        // is the tickets list screen.
        adapter = CollectionAdapter(
            activity,
            lazyLoadModel,
            presenter?.postId,
            PostQueryType.EXPERIENCE,
            presenter?.postName,
            AnalyticsKeys.ticketsListScreen(),
            requireView().findViewById<CollectionView>(ViewIds.collectionView).collectionViewListener,
            AnalyticsModel(
                page = AnalyticsKeys.ticketsListScreen()
            )
        )
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.let {
            it.recyclerView?.apply {
                layoutManager = LinearLayoutManager(context)
                // Tells RecyclerView that changes to the content do not change its own size.
                setHasFixedSize(true)
                // Qualified with the fragment so that the RecyclerView's own adapter property gets
                // this fragment's adapter field.
                adapter = this@TicketsListFragment.adapter
                // spacing lists for the first, middle and last items
                addItemDecoration(
                    ListItemDecoration(
                        arrayListOf(
                            DimensionUtils.dpToPx(0),
                            DimensionUtils.dpToPx(16),
                            DimensionUtils.dpToPx(16),
                            DimensionUtils.dpToPx(0)
                        ),
                        arrayListOf(
                            DimensionUtils.dpToPx(8),
                            DimensionUtils.dpToPx(16),
                            DimensionUtils.dpToPx(16),
                            DimensionUtils.dpToPx(8)
                        ),
                        arrayListOf(
                            DimensionUtils.dpToPx(8),
                            DimensionUtils.dpToPx(16),
                            DimensionUtils.dpToPx(16),
                            DimensionUtils.dpToPx(96)
                        )
                    )
                )
            }
        }
        // Text and icon that the loading view shows when the list has no rows.
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.loadingView?.setEmptyContent(
            "هیچ بلیطی وجود ندارد",
            R.drawable.ic_empty_comment_list
        )
    }

    override fun setStateView(collectionState: CollectionState) {
        // Uses the nullable view rather than requireView, so a state change that arrives while the
        // fragment has no view is dropped instead of throwing.
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.stateView =
            collectionState
    }
}
