/*
 * Shows the user's saved posts as a two-column lazily loaded grid, with a toolbar that can close
 * the screen or scroll the list to the top. The fragment creates its presenter in onViewCreated
 * and asks it to load. The presenter then calls bindLazyLoad with its model, which builds the
 * adapter and layout manager. After that, the presenter mutates the model and calls
 * notifyDataChanged and showState. List callbacks from CollectionView are routed back to
 * presenter.loadPage with a loading target.
 */
package com.ixlevel.app.listing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.control.util.ClickUtils
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.CollectionView
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.decoration.GridItemDecoration
import com.ixlevel.app.listing.adapter.ItemViewType
import com.ixlevel.app.listing.adapter.LazyLoadAdapter

class MySaveFragment : BaseFragment<MySavePresenterImpl>(), MySaveView {

    private var adapter: LazyLoadAdapter? = null

    init {
        screenName = "MySaveFragment"
    }

    /**
     * Views are matched by comparing against the ones found by id. When
     * ClickUtils.disableClickTemporarily returns false, the click is dropped.
     */
    override fun onClick(v: View) {
        if (v == requireView().findViewById<View>(ViewIds.toolbarCloseBtn)) {
            if (!ClickUtils.disableClickTemporarily(requireView().findViewById<View>(ViewIds.toolbarCloseBtn))) {
                return
            }
            popBackStackIfAny()
        } else if (v == requireView().findViewById<View>(ViewIds.toolbarBackground)) {
            if (!ClickUtils.disableClickTemporarily(requireView().findViewById<View>(ViewIds.toolbarBackground))) {
                return
            }
            if (requireView().findViewById<CollectionView>(ViewIds.collectionView).recyclerView != null) {
                requireView().findViewById<CollectionView>(ViewIds.collectionView).recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_save, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh presenter is built on each view creation. It must exist before loadInitialPage,
        // because that call synchronously calls back into bindLazyLoad, which reads the presenter
        // from the listener.
        presenter = MySavePresenterImpl(this)
        val toolbarCloseBtn: AppCompatImageButton = requireView().findViewById(ViewIds.toolbarCloseBtn)
        val toolbarBackground: View = requireView().findViewById(ViewIds.toolbarBackground)
        val allViewIds = arrayOf<View>(toolbarCloseBtn, toolbarBackground)
        this.setClickListeners(*allViewIds)
        this.onSetup()
        presenter?.loadInitialPage(arguments)
    }

    override fun onSetup() {
        val toolbarTitleTv: TextView = requireView().findViewById(ViewIds.toolbarTitleTv)
        toolbarTitleTv.text = "پست‌های ذخیره‌شده"
    }

    /**
     * Receives the presenter's model, so later changes the presenter makes to it show up on
     * notifyDataChanged.
     */
    override fun bindLazyLoad(lazyLoadModel: LazyLoadModel) {
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.lazyLoadModel = lazyLoadModel
        // The listener has to be assigned before the adapter is built, because the constructor
        // below reads collectionViewListener from the CollectionView.
        requireView().findViewById<CollectionView>(ViewIds.collectionView).collectionViewListener = object : CollectionCallback {
            override fun onRefresh() {
                presenter?.loadPage(LoadingTarget.FOOTER)
            }

            override fun hideLoading() {
                presenter?.loadPage(LoadingTarget.SWIPE_REFRESH_LAYOUT)
            }

            override fun showLoadingFor(loadingFor: LoadingTarget) {
                presenter?.loadPage(loadingFor)
            }
        }

        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.loadingView?.setEmptyContent("هنوز هیچی رو ذخیره نکردی!!!", R.drawable.ic_empty_save_list)

        // The context falls back from the activity to getContext2() and then to the application
        // instance.
        adapter = LazyLoadAdapter(activity ?: getContext2() ?: AppControl.getInstance(), lazyLoadModel, requireView().findViewById<CollectionView>(ViewIds.collectionView).collectionViewListener)


        // Two columns. With a title at position 0, ten cards and a footer at 11, the title fills
        // row one, cards pair up two per row across five rows, and the footer fills the last row.
        val mGridLayoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        // Titles and the loading footer span the whole row
        mGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                when (adapter?.getItemTypeAt(position)) {
                    ItemViewType.TITLE,
                    ItemViewType.LAZY_LOAD_FOOTER -> return 2
                    else -> return 1
                }
            }
        }
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.recyclerView?.layoutManager = mGridLayoutManager
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.recyclerView?.setHasFixedSize(true)
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.recyclerView?.adapter = adapter
        requireView().findViewById<CollectionView>(ViewIds.collectionView)?.recyclerView?.addItemDecoration(GridItemDecoration())
    }

    /**
     * Before bindLazyLoad has run, adapter is null and calls here do nothing.
     */
    override fun notifyDataChanged() {
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * This uses the nullable view rather than requireView, so a response that arrives after the
     * view is destroyed is ignored instead of throwing.
     */
    override fun showState(state: CollectionState) {
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.stateView = state
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
