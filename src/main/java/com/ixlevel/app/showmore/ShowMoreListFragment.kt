/*
 * Shows one show-more section as a paged two-column grid of mixed items, with a bottom sheet that
 * lists sort options. onViewCreated creates the presenter, hands it the fragment arguments and
 * then builds the bottom sheet behavior. The presenter fills the screen back through the
 * ShowMoreView methods: title, state, sort list, lazy-load model and refresh. A sort that needs
 * location is parked in the presenter's pendingSort while the permission request runs and then the
 * GPS check. It is applied only when GPS is on; denial or dismissal drops it and restores the
 * checks from selectedSort.
 */
package com.ixlevel.app.showmore

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.CollectionView
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.ItemClickListener
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.permission.PermissionLocationFragment
import com.ixlevel.app.permission.observer.PermissionObserver
import com.ixlevel.app.post.detail.contract.listener.ActionListener
import com.ixlevel.app.listing2.ListItemType
import com.ixlevel.app.listing2.MixedItemAdapter
import com.ixlevel.app.listing2.SortAdapter
import com.ixlevel.app.ui.home.decoration.HomeSectionItemDecoration
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.repository.model.SortModel
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeTypeEnum
import app.control.common.permission.request.PermissionListener
import app.control.common.permission.request.PermissionRequester
import app.control.util.ClickUtils
import app.control.util.DimensionUtils

/**
 * Shows the items of a show-more section with a bottom sheet for sorting them.
 */
class ShowMoreListFragment : BaseFragment<ShowMorePresenterImpl>(), ShowMoreView {

    /**
     * Built in showSortList and refreshed whenever the checked sort changes; stays null until the
     * presenter delivers a sort list.
     */
    private var sortAdapter: SortAdapter? = null
    /**
     * Created in onSetup; the click handlers, item clicks and refreshView all read its state to
     * open or collapse the sort sheet.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Created in showLazyLoadModel, so notifyItemChanged and refreshFooter do nothing until the
     * presenter has supplied a model.
     */
    private var adapter: MixedItemAdapter? = null

    init {
        // Set at construction so the screen name is available to BaseFragment before any lifecycle
        // callback runs.
        screenName = "ShowMoreListFragment"
    }

    override fun setTitle(title: String) {
        // Uses requireView, so the presenter may call this only between onCreateView and
        // onDestroyView; outside that window it throws.
        requireView().findViewById<TextView>(ViewIds.toolbarTitleTv).text = title
    }

    override fun notifyItemChanged(position: Int) {
        // The position refers to the mixed item adapter, not the sort list.
        adapter?.notifyItemChanged(position)
    }

    override fun refreshFooter() {
        // Rebinds the whole list so that the lazy-load footer picks up its new state.
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(view: View) {
        // The close button pops this fragment; the shadow and the sheet's close button both only
        // collapse the sort sheet.
        if (view == requireView().findViewById<View>(ViewIds.toolbarCloseBtn)) {
            // When ClickUtils reports the click as blocked, the click is ignored, so fast repeated
            // taps cannot pop more than one fragment.
            if (!ClickUtils.disableClickTemporarily(view)) {
                return
            }
            popBackStackIfAny()

        } else if (view == requireView().findViewById<View>(ViewIds.shadowView) ||
            view == requireView().findViewById<View>(ViewIds.sortBottomSheetCloseBtn)) {

            // The state is set only when it differs, so an already collapsed sheet does not get a
            // redundant state change.
            if (bottomSheetBehavior?.state != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The inflated layout must contain every ViewIds view that the other methods look up,
        // including the bottom sheet and the collection view.
        return inflater.inflate(R.layout.fragment_show_more_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is created before readArguments and onSetup because both steps and all
        // later view callbacks go through it.
        presenter = ShowMorePresenterImpl(this)

        setClickListeners(
            requireView().findViewById(ViewIds.toolbarCloseBtn),
            requireView().findViewById(ViewIds.shadowView),
            requireView().findViewById(ViewIds.sortBottomSheetCloseBtn))

        presenter?.readArguments(arguments)

        onSetup()
    }


    override fun onSetup() {
        super.onSetup()

        // BottomSheetBehavior.from throws unless the sort sheet is a child of a CoordinatorLayout
        // that has a bottom sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(ViewIds.sortBottomSheet)).apply {
            // Keep the shadow in sync with the bottom sheet
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(view: View, newState: Int) {
                    when(newState) {
                        // Dragging only makes the shadow visible; its alpha is left to onSlide,
                        // which tracks the finger.
                        BottomSheetBehavior.STATE_DRAGGING -> {
                            // Show shadow
                            requireView().findViewById<View>(ViewIds.shadowView).visibility = View.VISIBLE
                        }
                        // The shadow is fully opaque once the sheet is fully open.
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            requireView().findViewById<View>(ViewIds.shadowView).apply {
                                requireView().findViewById<View>(ViewIds.shadowView).alpha = 1F
                                visibility = View.VISIBLE
                            }
                        }
                        // Zeroing the alpha on collapse makes the next drag start from a
                        // transparent shadow.
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            requireView().findViewById<View>(ViewIds.shadowView).apply {
                                visibility = View.GONE
                                requireView().findViewById<View>(ViewIds.shadowView).alpha = 0F
                            }
                        }

                    }
                }

                override fun onSlide(view: View, slideOffset: Float) {
                    // Animate shadow
                    if (requireView().findViewById<View>(ViewIds.shadowView).visibility != View.VISIBLE) {
                        requireView().findViewById<View>(ViewIds.shadowView).visibility = View.VISIBLE
                    }
                    // Between collapsed and expanded the slide offset runs from 0 to 1, so a sheet
                    // dragged halfway gives a shadow alpha of 0.5.
                    requireView().findViewById<View>(ViewIds.shadowView).alpha = slideOffset
                }
            })
        }
    }

    /**
     * Shows the location permission fragment over the activity content. The permission result
     * decides whether the pending sort goes on to the GPS check or is discarded.
     */
    fun showSortDialog() {
        val activity = context
        val fragmentManager = (activity as? AppCompatActivity)?.supportFragmentManager

        val fragment = PermissionLocationFragment()
        fragmentManager?.let {
            // Any earlier instance with the same tag is removed first, so repeated taps do not
            // stack several permission screens.
            FragmentStackUtils.removeFragmentByTag(it, fragment.tag)
        }
        fragment.setFinishListener(object : PermissionObserver {

            // Denial restores the checkmarks so that only the sort whose value matches
            // selectedSort stays checked, undoing the tentative check on the location sort.
            override fun onPermissionDenied() {
                presenter?.let { presenter ->
                    // Check only the selected sort
                    presenter.sortList?.forEach { sort ->
                        sort?.let {
                            sort.isChecked = presenter.selectedSort?.value == sort.value
                        }
                    }
                }

                sortAdapter?.notifyDataSetChanged()

                // The pending sort is cleared so that a later GPS check cannot apply a sort the
                // user was refused.
                presenter?.pendingSort = null
            }

            override fun onPermissionGranted() {
                checkGpsAndShowDialog()
            }
        })

        fragment.visibleOnResume = false

        // The fragment is added over android.R.id.content and put on the back stack, so the back
        // button removes it.
        fragmentManager?.beginTransaction()?.run {
            addToBackStack(fragment.tag)
            add(android.R.id.content, fragment, fragment.tag)
            commit()
        }
    }

    override fun showState(state: CollectionState) {
        // Null-safe lookup, so a state pushed after the view is destroyed is ignored.
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.stateView = state
    }

    override fun showSortList(list: ArrayList<SortModel>?) {
        // Falls back from the activity to getContext2 and then to the application instance, so the
        // adapter always gets a context.
        val context: Context = activity ?: getContext2() ?: AppControl.getInstance()
        sortAdapter = SortAdapter(context, list).apply {
            setSortChangeListener(object : ActionListener {
                override fun onEvent(position: Int, item: Any?) {
                    val sortModel = item as SortModel
                    // A null needsLocation counts as false, so such a sort is applied at once
                    // without asking for location.
                    if (sortModel.needsLocation == true) {
                        // The sort is stored before the asynchronous permission request so the GPS
                        // check can apply it later.
                        presenter?.assignPendingSort(sortModel)

                        // Check if permission granted
                        PermissionRequester().request(
                            this@ShowMoreListFragment.context ?: AppControl.getInstance(),
                            "android.permission.ACCESS_FINE_LOCATION",
                            object : PermissionListener {
                                // Denied, permanently denied and error results all lead to the
                                // same place: the permission fragment shown by showSortDialog.
                                override fun onPermissionDenied(position: Int) {
                                    showSortDialog()
                                }

                                override fun onPermissionDeniedPermanently(position: Int) {
                                    showSortDialog()
                                }

                                override fun onPermissionGranted() {

                                    // Permission granted!
                                    // Location needs GPS, so ask to turn it on if it is off.
                                    checkGpsAndShowDialog()
                                }

                                override fun onPermissionError(position: Int) {
                                    showSortDialog()
                                }
                            })
                    } else {
                        // A sort that does not need location skips the permission and GPS steps
                        // entirely.
                        presenter?.selectSort(sortModel)
                    }
                }
            })
        }
        view?.findViewById<RecyclerView>(ViewIds.sortRecyclerView)?.run {
            // The sort options are shown as a plain vertical list.
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            adapter = sortAdapter
        }
    }

    override fun showLazyLoadModel(model: LazyLoadModel?) {

        // Pull-to-refresh is enabled only once a model exists to reload.
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.swipeRefreshLayout?.isEnabled = true
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.lazyLoadModel = model
        // The callbacks forward to the presenter: onRefresh loads with the FOOTER target,
        // hideLoading with the SWIPE_REFRESH_LAYOUT target, and showLoadingFor passes its target
        // through unchanged.
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.collectionViewListener = object : CollectionCallback {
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
        // Sets the text and the empty-search icon that the loading view shows when the list is
        // empty.
        view?.findViewById<CollectionView>(ViewIds.collectionView)
            ?.loadingView?.setEmptyContent("\u0686\u06cc\u0632\u06cc \u067e\u06cc\u062f\u0627 \u0646\u06a9\u0631\u062f\u0645!", R.drawable.ic_empty_search)

        // Picks the analytics event from the section kind. For example, BESTSELLER gives
        // showMoreListEvent with the list name "BESTSELLER list". Kinds not listed leave the model
        // untouched, and a null eventProperties skips the puts.
        val analyticsModel = AnalyticsModel().apply {
            when(presenter?.showMoreModel?.kind) {
                HomeTypeEnum.NEWEST -> {
                    eventName = AnalyticsKeys.showMoreListEvent
                    eventProperties?.put(AnalyticsKeys.listNameKey, "${HomeTypeEnum.NEWEST.name} list")
                }
                HomeTypeEnum.BESTSELLER -> {
                    eventName = AnalyticsKeys.showMoreListEvent
                    eventProperties?.put(AnalyticsKeys.listNameKey, "${HomeTypeEnum.BESTSELLER.name} list")
                }
                HomeTypeEnum.WEEKEND -> {
                    eventName = AnalyticsKeys.showMoreListEvent
                    eventProperties?.put(AnalyticsKeys.listNameKey, "${HomeTypeEnum.WEEKEND.name} list")
                }
                HomeTypeEnum.CATEGORY -> {
                    eventName = AnalyticsKeys.showMoreListEvent
                    eventProperties?.put(AnalyticsKeys.listNameKey, "CATEGORY_CARDS list")
                    // Appending the empty string turns a null title into the text "null" instead
                    // of passing null.
                    eventProperties?.put(AnalyticsKeys.categoryTitleKey, presenter?.showMoreModel?.title + "")
                }
                HomeTypeEnum.ENTERTAINING_COLLECTIONS -> {
                    eventName = AnalyticsKeys.collectionsListEvent
                    eventProperties?.put(AnalyticsKeys.listNameKey, "${HomeTypeEnum.ENTERTAINING_COLLECTIONS.name} list")
                }
                HomeTypeEnum.FOOD_POSTS -> {
                    eventName = AnalyticsKeys.foodPostsListEvent
                    eventProperties?.put(AnalyticsKeys.listNameKey, "${HomeTypeEnum.FOOD_POSTS.name} list")
                }
                else -> {}
            }
        }

        val context: Context = activity ?: getContext2() ?: AppControl.getInstance()
        // The collection view's listener must already be assigned above, because the adapter is
        // handed that same callback object for its loading requests.
        adapter = MixedItemAdapter(
            context,
            model,
            requireView().findViewById<CollectionView>(ViewIds.collectionView).collectionViewListener,
            object : ItemClickListener {

                // Any item click opens the sort sheet unless it is already expanded.
                override fun onItemClick(position: Int, item: Any?) {
                    if (bottomSheetBehavior?.state != BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

            },
            analyticsModel)

        // The grid has two columns, and the span lookup decides how many columns each row type
        // fills.
        val manager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Titles, subtitles, the lazy-load footer and the sort row span both columns, and
                // every other item takes one. For example, a title followed by four cards lays out
                // as one full-width row and then two rows of two cards.
                when (adapter?.getItemType(position)) {

                    ListItemType.TITLE,
                    ListItemType.SUB_TITLE,
                    ListItemType.LAZY_LOAD_FOOTER,
                    ListItemType.SORT -> {
                        return 2
                    }

                    else -> {
                        return 1
                    }
                }

            }

        })

        view?.findViewById<CollectionView>(ViewIds.collectionView)?.recyclerView?.apply {
            layoutManager = manager
            setHasFixedSize(true)
            adapter = this@ShowMoreListFragment.adapter

            // showLazyLoadModel can run more than once, and without this check each run would add
            // another decoration and stack the spacing.
            if (itemDecorationCount == 0) {
                // Add decoration if not added yet!
                addItemDecoration(HomeSectionItemDecoration(
                    ArrayList(listOf(
                        DimensionUtils.dpToPx(8),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(8)
                    )),

                    ArrayList(listOf(
                        DimensionUtils.dpToPx(8),
                        DimensionUtils.dpToPx(8),
                        DimensionUtils.dpToPx(8),
                        DimensionUtils.dpToPx(8),
                    )),

                    ArrayList(listOf(
                        DimensionUtils.dpToPx(8),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(8),
                    ))
                ))
            }
        }

    }

    /**
     * If GPS is off, asks the user to turn it on; otherwise the pending sort is applied. A missing
     * LocationManager makes the comparison false, so it takes the apply path.
     */
    private fun checkGpsAndShowDialog() {
        val lm = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (lm?.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) {

            val activity = context
            val fManager = (activity as? AppCompatActivity)?.supportFragmentManager

            val dialog = DialogGeneralFragment()
            fManager?.let {
                // Removes an earlier dialog by its tag, or by "000" when the tag is null, before a
                // new one is shown.
                FragmentStackUtils.removeFragmentByTag(it, dialog.tag ?: "000")
            }
            // Builds a normal dialog model from fixed title, message and button strings, with all
            // optional fields null and both flags false.
            val model = DialogGeneralModel(DialogType.NORMAL, "توجه", "جی پی اس گوشیت خاموشه، روشنش می کنی؟",
                "روشن", "بعدا", null, null,null, false, false)
            val args = Bundle().apply {
                // The dialog reads its model from the "data" argument key.
                putParcelable("data", model)
            }
            // Set arguments
            dialog.arguments = args
            fManager?.let {
                dialog.show(it, dialog.tag)
            }
            dialog.setCallback(object : DialogActionListener {
                override fun onActionConfirmed(action: Action?) {
                    val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // Opens the system location settings with request code 11, so any result comes
                    // back through onActivityResult.
                    startActivityForResult(intent, 11)

                    dialog.dismissAllowingStateLoss()

                    // Update checked state
                    presenter?.let { presenter ->
                        // Check only the selected sort
                        presenter.sortList?.forEach { sort ->
                            sort?.let {
                                // After the settings screen is opened, the checks are reset to
                                // selectedSort and the pending sort is cleared, so confirming the
                                // dialog does not apply the location sort by itself.
                                sort.isChecked = presenter.selectedSort?.value == sort.value
                            }
                        }
                    }

                    sortAdapter?.notifyDataSetChanged()

                    presenter?.pendingSort = null
                }

                override fun onActionDismissed(action: Action?) {
                    super.onActionDismissed(action)

                    // Drop the pending sort and check the selected one again
                    presenter?.let { presenter ->
                        presenter.sortList?.forEach { sort ->
                            sort?.let {
                                // Dismissing the dialog also drops the pending sort and restores
                                // the checkmarks, the same as a denied permission.
                                sort.isChecked = presenter.selectedSort?.value == sort.value
                            }
                        }
                    }

                    sortAdapter?.notifyDataSetChanged()

                    presenter?.pendingSort = null
                }

                override fun onValueChanged(value: Any?) {
                    super.onValueChanged(value)
                }

            })
        } else {
            // GPS is on: apply the pending sort
            presenter?.apply {
                // Applies whatever sort was parked by assignPendingSort when the location sort was
                // tapped.
                selectSort(pendingSort)
            }
        }
    }

    override fun refreshView() {
        // Notify adapter that state has been changed.
        Handler().post {
            // Handler() binds to the calling thread's looper, so the sort list refresh runs on a
            // later pass of that loop rather than during the current call.
            sortAdapter?.notifyDataSetChanged()
        }

        // Collapse bottom sheet!
        if (bottomSheetBehavior?.state != BottomSheetBehavior.STATE_COLLAPSED) {
            // The sheet is closed after a sort change so the refreshed list is visible.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // Without a swipe refresh layout there is no spinner to show and no reload to trigger, so
        // refreshView stops here.
        if (view?.findViewById<CollectionView>(ViewIds.collectionView)?.swipeRefreshLayout == null) {
            // No swipe refresh layout!
            return
        }
        // Show the refresh indicator and reload the list.
        view?.findViewById<CollectionView>(ViewIds.collectionView)?.swipeRefreshLayout?.post {
            // Posting waits until the layout has run, so the spinner shows; the listener's
            // onRefresh then reloads the list.
            view?.findViewById<CollectionView>(ViewIds.collectionView)?.swipeRefreshLayout?.setRefreshing(true)
            view?.findViewById<CollectionView>(ViewIds.collectionView)?.refreshListener?.onRefresh()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
