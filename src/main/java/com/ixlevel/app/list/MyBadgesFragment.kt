/*
 * Shows the user's badges in a two-column grid under a toolbar that has a close button and can be
 * tapped to scroll back to the top. When the view is created it builds MyBadgesPresenterImpl. The
 * presenter's onCreate calls back setLazyLoadModel, which connects the adapter and layout to the
 * presenter's shared LazyLoadModel, and then loads the first page. After that the presenter drives
 * the screen through setStateView and refreshList, and collection events from collectionView are
 * sent back to presenter.loadPage.
 */
package com.ixlevel.app.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.control.util.ClickUtils
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.decoration.GridItemDecoration
import com.ixlevel.app.list.adapter.BadgeViewType
import com.ixlevel.app.list.adapter.LazyLoadAdapter
import kotlinx.android.synthetic.main.fragment_my_badges.*

class MyBadgesFragment : BaseFragment<MyBadgesPresenterImpl>(), MyBadgesView {

    init {
        screenName = "MyBadgesFragment"
    }

    // Created in setLazyLoadModel, so it stays null and refreshList does nothing until the
    // presenter's onCreate has run.
    private var adapter: LazyLoadAdapter? = null

    override fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        if (v === toolbarCloseBtn) {
            // When disableClickTemporarily returns false, the tap is dropped without navigating.
            if (!ClickUtils.disableClickTemporarily(toolbarCloseBtn)) {
                return
            }
            popBackStackIfAny()
        } else if (v === toolbarBackground) {
            if (!ClickUtils.disableClickTemporarily(toolbarBackground)) {
                return
            }
            // tapping the toolbar scrolls the list back to the top
            val recyclerView: RecyclerView? = collectionView.recyclerView

            recyclerView?.smoothScrollToPosition(0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_my_badges, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before onCreate below, because the callbacks set up in
        // setLazyLoadModel call presenter.loadPage.
        presenter = MyBadgesPresenterImpl(this)
        setClickListeners(
            toolbarCloseBtn,
            toolbarBackground,
        )
        onSetup()
        (presenter as MyBadgesPresenterImpl?)?.onCreate(arguments)
    }

    override fun onSetup() {
        toolbarTitleTv.text = "امتیاز و نشان\u200cهای من"
    }

    override fun setLazyLoadModel(lazyLoadModel: LazyLoadModel) {
        collectionView?.lazyLoadModel = lazyLoadModel
        // Every collection event asks for another page, and the LoadingTarget passed decides which
        // indicator the presenter updates and whether the list is rebuilt or appended to.
        collectionView.collectionViewListener = object : CollectionCallback {
            override fun onRefresh() {
                presenter?.loadPage(LoadingTarget.FOOTER)
            }

            override fun hideLoading() {
                presenter?.loadPage(LoadingTarget.SWIPE_REFRESH_LAYOUT)
            }

            override fun showLoadingFor(loadingTarget: LoadingTarget) {
                presenter?.loadPage(loadingTarget)
            }
        }


        // text and icon shown when the list is empty
        collectionView?.loadingView?.setEmptyContent("", R.drawable.ic_nothing)

        // The context falls back from the activity to getContext2() and then to the application
        // instance, so the adapter still gets a context while the fragment has no activity.
        adapter = LazyLoadAdapter(
            activity ?: getContext2() ?: AppControl.getInstance(),
            lazyLoadModel,
            collectionView.collectionViewListener,
        )

        val mLayoutManager = GridLayoutManager(
            activity,
            2,
            RecyclerView.VERTICAL,
            false
        )
        // the header and the lazy-load footer span both columns
        mLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // With two spans, a header or footer row is full width: position 0 holding the header
            // returns 2, each badge returns 1 so two badges share a row, and the footer returns 2
            // again.
            override fun getSpanSize(position: Int): Int {
                val headerType = adapter?.getHeaderAt(position)
                when (headerType) {
                    BadgeViewType.HEADER,
                    BadgeViewType.LAZY_LOAD_FOOTER,
                    -> return 2

                    else -> {}
                }

                return 1
            }
        })

        val recycleView = collectionView?.recyclerView
        recycleView?.setLayoutManager(mLayoutManager)
        recycleView?.setHasFixedSize(true)
        recycleView?.setAdapter(adapter)
        recycleView?.addItemDecoration(GridItemDecoration())
    }

    override fun setStateView(state: CollectionState) {
        collectionView?.stateView = state
    }

}
