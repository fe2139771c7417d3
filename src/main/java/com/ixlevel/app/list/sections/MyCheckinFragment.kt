/*
 * Shows the user's check-ins as a two-column grid that loads more rows on demand, and leaves all
 * loading to MyCheckinPresenterImpl. onViewCreated builds the presenter and asks it to start. The
 * presenter then calls showItems once with its LazyLoadModel, which wires up the CollectionView,
 * the adapter and the grid. As pages arrive, the presenter calls setState and refreshList. The
 * adapter reads the same model object that the presenter fills, so redrawing the list only needs a
 * data-set notification.
 */
package com.ixlevel.app.list.sections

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
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.CollectionView
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.decoration.GridItemDecoration
import com.ixlevel.app.listing.adapter.ItemViewType
import com.ixlevel.app.listing.adapter.LazyLoadAdapter

class MyCheckinFragment : BaseFragment<MyCheckinPresenterImpl>(), MyCheckinView {

    init {
        screenName = "MyCheckinFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_checkin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before onArgumentsReady below, because that call invokes
        // showItems at once and starts the first request.
        presenter = MyCheckinPresenterImpl(this)
        setClickListeners(
            requireView().findViewById(ViewIds.toolbarCloseBtn),
            requireView().findViewById(ViewIds.toolbarBackground),
        )
        onSetup()
        presenter?.onArgumentsReady(arguments)
    }

    override fun onSetup() {
        requireView().findViewById<TextView>(ViewIds.toolbarTitleTv).apply {
            text = "\u0686\u06a9\u200c\u0627\u06cc\u0646\u200c\u0647\u0627\u06cc \u0645\u0646"
        }
    }

    override fun onClick(v: View) {
        when (v) {
            // Each branch compares the clicked view by identity with a fresh lookup of a toolbar
            // id, so it fires only for that exact view.
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn) -> {
                // When ClickUtils.disableClickTemporarily returns false, the tap does nothing.
                if (!ClickUtils.disableClickTemporarily(v))
                    return
                popBackStackIfAny()
                return
            }

            // Tapping the toolbar scrolls the list back to the top
            requireView().findViewById<View>(ViewIds.toolbarBackground) -> {
                if (!ClickUtils.disableClickTemporarily(v))
                    return
                requireView().findViewById<CollectionView>(ViewIds.collectionView).recyclerView?.scrollToPosition(0)
                return
            }

            else -> return
        }
    }

    private var checkinAdapter: LazyLoadAdapter? = null
    override fun showItems(model: LazyLoadModel) {
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.lazyLoadModel = model
        // Each CollectionView callback becomes a loadPage call with a fixed LoadingTarget. That
        // target later decides, in the presenter, whether the list is replaced, appended to or
        // left alone.
        requireView().findViewById<CollectionView>(ViewIds.collectionView).collectionViewListener =
            object : CollectionCallback {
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
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.loadingView?.setEmptyContent(
            str = "\u0647\u0646\u0648\u0632 \u062c\u0627\u06cc\u06cc \u0631\u0648 \u0686\u06a9\u200c\u0627\u06cc\u0646 \u0646\u06a9\u0631\u062f\u06cc. \u0645\u06cc\u200c\u062a\u0648\u0646\u06cc \u0628\u0627 \u0686\u06a9\u200c\u0627\u06cc\u0646 \u06a9\u0631\u062f\u0646 \u062c\u0627\u0647\u0627\u06cc\u06cc \u06a9\u0647 \u0631\u0641\u062a\u06cc \u0631\u0648 \u0627\u06cc\u0646\u062c\u0627 \u0646\u06af\u0647\u200c\u062f\u0627\u0631\u06cc",
            int = R.drawable.ic_empty_checking_list,
        )

        // The context falls back from the activity to the fragment's context, and then to the
        // application instance.
        checkinAdapter = LazyLoadAdapter(
            this.activity ?: this.context ?: AppControl.getInstance(),
            model,
            requireView().findViewById<CollectionView>(ViewIds.collectionView).collectionViewListener
        )

        val layoutManager = GridLayoutManager(this.activity, 2, GridLayoutManager.VERTICAL, false).apply {
            // Title and footer rows take the full width of the grid
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With 2 spans, a TITLE or footer row fills a whole line and every other row
                    // takes one cell. For example, a title plus three posts lays out as one
                    // full-width row, then a pair of posts, then one post alone. While
                    // checkinAdapter is null, the else branch gives 1.
                    return when (checkinAdapter?.getItemTypeAt(position)) {
                        ItemViewType.TITLE -> 2
                        ItemViewType.LAZY_LOAD_FOOTER -> 2
                        else -> 1
                    }
                }
            }
        }
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.recyclerView?.apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            adapter = checkinAdapter
            addItemDecoration(GridItemDecoration())
        }

    }

    override fun setState(state: CollectionState) {
        // Uses view? instead of requireView, so a state update that arrives after the view is
        // destroyed is dropped instead of throwing.
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.stateView = state
    }

    override fun refreshList() {
        // A full notify is used because the presenter may replace the item list, append to it or
        // change its footer in a single step.
        checkinAdapter?.notifyDataSetChanged()
    }
}
