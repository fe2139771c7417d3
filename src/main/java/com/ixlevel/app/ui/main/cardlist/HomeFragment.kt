/*
 * Drives a home screen that switches between a browse mode and a search mode. Browse mode is a
 * vertical stack of horizontally scrolling sections built from lazy-load models. Search mode is a
 * two-column results grid in a CollectionView plus a suggestion list. There is also a sort bottom
 * sheet whose location-based options are gated on the location permission and on GPS being on.
 * onViewCreated creates the SearchPresenter, wires clicks, builds the views in onSetup and only
 * then starts the presenter, which answers through the CardListView methods (showLazyLoad,
 * appendLazyLoad, showSuggestions, showSortOptions, hideProgress, reload). The search flags, the
 * running toolbar animator and the adapters are shared state that these callbacks read and
 * replace.
 */
package com.ixlevel.app.ui.main.cardlist

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.control.common.permission.request.PermissionListener
import app.control.common.permission.request.PermissionRequester
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.ImageTinter
import app.control.util.KeyboardUtils
import app.control.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.CollectionView
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.ItemClickListener
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.components.collectionView.loadingView.LoadingViewListener
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.MapEventTracker
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.decoration.ListItemDecoration
import com.ixlevel.app.listing2.ListItemType
import com.ixlevel.app.listing2.MixedItemAdapter
import com.ixlevel.app.listing2.SortAdapter
import com.ixlevel.app.permission.PermissionLocationFragment
import com.ixlevel.app.permission.observer.PermissionObserver
import com.ixlevel.app.post.detail.contract.listener.ActionListener
import com.ixlevel.app.repository.model.SortModel
import com.ixlevel.app.repository.model.SuggestionModel
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeAdapter
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeTypeEnum
import com.ixlevel.app.ui.main.fragments.home.adapter.decoration.SpacingItemDecoration
import com.ixlevel.app.ui.main.fragments.home.adapter.layoutManger.CenterZoomLayoutManager
import com.ixlevel.app.ui.main.fragments.home.adapter.suggest.SuggestAdapter
import com.ixlevel.app.ui.main.fragments.home.adapter.viewHolders.VHHomeModel
import com.ixlevel.app.ui.main.cardlist.adapter.type.CardItemType
import com.ixlevel.app.ui.main.mappings.footer.ProfileFragment
import com.ixlevel.app.utils.deeplink.DeepLinkRouter
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.item_experience_horizontal_recycler_view.view.*
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements the CardListView callbacks that SearchPresenter drives. presenter is null until
 * onViewCreated assigns it, so every presenter call in this class uses a safe call and silently
 * does nothing before that point.
 */
class HomeFragment : BaseFragment<SearchPresenter>(), CardListView {

    /**
     * Created in setupSuggestions. It is emptied with an empty list whenever a search is submitted
     * or a suggestion is picked.
     */
    private var suggestionAdapter: SuggestAdapter? = null
    /**
     * Results adapter, replaced on every appendLazyLoad call. Until the first call, hideProgress
     * and scrollToPosition do nothing to it.
     */
    private var homeAdapter: MixedItemAdapter? = null
    /**
     * Created only in showSortOptions. Until then, the sort-revert paths update the presenter's
     * models but refresh no view.
     */
    private var sortAdapter: SortAdapter? = null
    /**
     * Holds the browse sections that showLazyLoad inflates. It is faded in while leaving search
     * and faded out while entering it.
     */
    var containerLayout: LinearLayout? = null
        private set
    /**
     * Search results grid. It starts GONE and becomes VISIBLE only in hideProgress.
     */
    var collectionView: CollectionView? = null
        private set
    /**
     * Suggestion list, added below the results grid. showSuggestions and hideProgress swap its
     * visibility with collectionView.
     */
    var suggestionRecyclerView: RecyclerView? = null
        private set
    /**
     * Which toolbar mode is current. toggleSearch flips it before its animation starts, so a focus
     * event during the animation cannot start a second toggle.
     */
    var searchActive: Boolean = false
        private set
    /**
     * Kept in a field so clearSearchText and applySearchText can detach it around programmatic
     * setText calls and re-attach the same instance.
     */
    private var searchWatcher: TextWatcher? = null
    /**
     * Kept so applySearchText can restore the same listener after nulling it.
     */
    private var focusChangeListener: View.OnFocusChangeListener? = null
    private var sortBottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * The last toolbar animator started. The next toggleSearch cancels it so two animations never
     * drive the toolbar height at once.
     */
    private var runningToolbarAnimator: ValueAnimator? = null
    /**
     * Set true on every text edit and false on an IME search. showSuggestions reads it so
     * suggestion results that arrive after a submitted search do not cover the results grid.
     */
    private var suggestionsEnabled = true

    init {
        // Assigned in init so the name is already set before any lifecycle callback runs.
        screenName = "HomeFragment"
    }

    /**
     * Appends three children to mainLinearMasterLayout in this order: the browse container, the
     * results grid and the suggestion list. The last two start GONE. It must run before
     * setupSuggestions, which configures suggestionRecyclerView only if this method has already
     * created it.
     */
    private fun setupLayouts() {
        containerLayout = LinearLayout(context)
        containerLayout?.orientation = LinearLayout.VERTICAL
        mainLinearMasterLayout.addView(containerLayout)

        // Falls back to the application instance when the fragment has no context.
        collectionView = CollectionView(context ?: AppControl.getInstance(), null)
        collectionView?.visibility = View.GONE
        // Forces right-to-left layout on the results grid regardless of the device locale.
        collectionView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mainLinearMasterLayout.addView(collectionView, lp)

        suggestionRecyclerView = RecyclerView(context ?: AppControl.getInstance())
        suggestionRecyclerView?.visibility = View.GONE
        // Suggestion list height is the screen height minus the master layout's top and height,
        // read at the moment onSetup runs. For example, a 1920 px screen with y = 200 and height =
        // 300 gives 1920 - 200 - 300 = 1420 px.
        val size = ScreenUtils.getScreenHeight(this) - mainLinearMasterLayout.y - mainLinearMasterLayout.height
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size.toInt())
        mainLinearMasterLayout.addView(suggestionRecyclerView, layoutParams)
    }

    /**
     * Runs after the location permission is granted. If the GPS provider reports disabled, it
     * shows a dialog offering the location settings; otherwise it applies the pending sortChoice.
     * A null LocationManager makes the comparison false, so the sort is applied without a GPS
     * check.
     */
    private fun checkGpsAndShowDialog() {
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) {
            val supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
            val dialogFragment = DialogGeneralFragment()
            // Removes any dialog already under the same tag before showing a new one, using "000"
            // as the tag when screenName is null.
            supportFragmentManager?.let { manager -> FragmentStackUtils.removeFragmentByTag(manager, dialogFragment.screenName ?: "000") }
            // Non-cancelable dialog with a confirm and a later button. Tapping outside or pressing
            // back cannot dismiss it, so one of the two callbacks below decides the outcome.
            val model = DialogGeneralModel(DialogType.NORMAL, "توجه", "جی پی اس گوشیت خاموشه، روشنش می کنی؟", "روشن", "بعدا", actions = null, isCancelable = false)
            val bundle = Bundle()
            bundle.putParcelable("data", model)
            dialogFragment.arguments = bundle
            supportFragmentManager?.let { manager ->
                dialogFragment.show(manager, dialogFragment.screenName)
            }
            // The callback is attached after show. Both outcomes drop the pending location-based
            // sort instead of applying it, so the list keeps its current order.
            dialogFragment.setCallback(object : DialogActionListener {

                override fun onActionDismissed(action: Action?) {
                    super.onActionDismissed(action)
                    // Re-checks the list so only the sort whose value matches the applied
                    // selectedSort is checked. For example, if "newest" is applied and the user
                    // tapped a location sort, the tapped entry is unchecked and "newest" is
                    // checked again. Null entries are skipped.
                    presenter?.sortList?.forEach { sort ->
                        sort?.let {
                            sort.isChecked = presenter?.selectedSort?.value == it.value
                        }
                    }
                    sortAdapter?.notifyDataSetChanged()
                    presenter?.sortChoice = null
                }

                override fun onActionConfirmed(action: Action?) {
                    // Opens the system location settings with request code 11 and dismisses the
                    // dialog with state loss allowed. The tapped sort is still reverted rather
                    // than applied.
                    startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 11)
                    dialogFragment.dismissAllowingStateLoss()
                    presenter?.sortList?.forEach { sort ->
                        sort?.let {
                            sort.isChecked = presenter?.selectedSort?.value == it.value
                        }
                    }
                    sortAdapter?.notifyDataSetChanged()
                    presenter?.sortChoice = null
                }
            })
        } else {
            // GPS is on, so the sort stored earlier by resetSortChoice is applied. A null
            // sortChoice is passed through unchanged.
            presenter?.applySort(presenter?.sortChoice)
        }
    }

    /**
     * Clears the box with the watcher detached so clearing does not request suggestions, then
     * resets the hint, hides the clear button and re-attaches the watcher.
     */
    private fun clearSearchText() {
        searchEdt?.removeTextChangedListener(searchWatcher)
        searchEdt?.setText("")
        searchEdt.hint = "دنبال چی می\u200cگردی؟"
        clearBtn.visibility = View.INVISIBLE
        searchEdt?.addTextChangedListener(searchWatcher)
    }

    /**
     * Builds the suggestion adapter with an empty list and its click routing. EXPERIENCE
     * suggestions open the post directly; any other kind runs a search for the suggestion's name.
     */
    private fun setupSuggestions() {
        suggestionAdapter = SuggestAdapter(context ?: AppControl.getInstance(), ArrayList())
        suggestionAdapter?.listener = (object : ActionListener {
            override fun onEvent(eventType: Int, `object`: Any?) {
                val model: SuggestionModel? = `object` as? SuggestionModel
                // A null model makes kind null, so it takes the search branch and searches with an
                // empty box, because applySearchText turns null into "".
                if (model?.kind == PostQueryType.EXPERIENCE) {
                    DeepLinkRouter((context as? AppCompatActivity)?.supportFragmentManager, null)
                        .navigateToPost(model.id, model.kind, model.name)
                } else {
                    presenter?.onSuggestionClicked(model)
                    suggestionAdapter?.updateItems(ArrayList())
                    // The text must be written before searchPosts, which reads the query back from
                    // searchEdt. Writing it through applySearchText keeps the watcher from
                    // requesting suggestions for it.
                    applySearchText(model?.name)
                    // Resets endless-scroll paging so the new query starts from its first page.
                    collectionView?.endlessRecyclerOnScrollListener?.reset()
                    presenter?.searchPosts(searchEdt.text.toString(), LoadingTarget.FIRST_CALL_FULL_SCREEN)
                }
            }
        })
        // Skipped when setupLayouts has not created the list yet.
        suggestionRecyclerView?.let { suggestRV ->
            suggestRV.layoutManager = LinearLayoutManager(suggestRV.context, LinearLayoutManager.VERTICAL, false)
            suggestRV.setHasFixedSize(true)
            suggestRV.adapter = suggestionAdapter
            // All three spacing lists passed to ListItemDecoration are identical (0, 16, 16, 0
            // dp), so every item gets the same spacing whichever list the decoration applies to
            // it.
            suggestRV.addItemDecoration(ListItemDecoration(
                ArrayList(
                    listOf(
                        DimensionUtils.dpToPx(0),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(0)
                    )
                ),
                ArrayList(
                    listOf(
                        DimensionUtils.dpToPx(0),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(0)
                    )
                ),
                ArrayList(
                    listOf(
                        DimensionUtils.dpToPx(0),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(0)
                    )
                )
            ))
        }
    }

    /**
     * Links the sort sheet to shadowView. The shadow fades with the drag, is fully opaque when the
     * sheet is expanded and is removed when the sheet collapses.
     */
    private fun setupSortBottomSheet() {
        sortBottomSheetBehavior = BottomSheetBehavior.from(sortBottomSheet)
        sortBottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (shadowView.visibility != View.VISIBLE) {
                    shadowView.visibility = View.VISIBLE
                }
                // BottomSheetBehavior reports offset 0 when collapsed and 1 when expanded, so
                // halfway open gives alpha 0.5.
                shadowView.alpha = slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        shadowView.visibility = View.VISIBLE
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        shadowView.visibility = View.VISIBLE
                        shadowView.alpha = 1f
                    }
                    // GONE also stops the shadow from receiving taps. While it is visible, onClick
                    // treats a tap on it as a request to collapse the sheet.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        shadowView.visibility = View.GONE
                        shadowView.alpha = 0f
                    }
                }
            }
        })
    }

    /**
     * Loads the current user's avatar into userImgV through Glide bound to the application
     * instance, so the request is not tied to this fragment's lifecycle. A null user or URL shows
     * ic_empty_user, which is set as both placeholder and error image.
     */
    private fun loadUserImage() {
        val glideClient = Glide.with(AppControl.getInstance())
        val model = AppConfigCenter.getInstance().user()
        val url = model?.image?.url
        val glideRequest: RequestBuilder<Drawable> = glideClient.load(url)
        // Center-crops first and then rounds the corners with a 28 dp radius, so the rounding
        // applies to the cropped image.
        glideRequest.apply(RequestOptions().transforms(
            CenterCrop(),
            RoundedCorners(DimensionUtils.dpToPx(28))
        ).placeholder(
            R.drawable.ic_empty_user
        ).error(
            R.drawable.ic_empty_user
        ))
        glideRequest.into(userImgV)
    }

    /**
     * Smooth-scrolls the browse content back to its origin. It is reached from a tap on the logo.
     */
    private fun scrollToTop() {
        nestedScrollView?.smoothScrollTo(0, 0)
    }

    /**
     * Sets up the search box: a black-tinted search icon on its right side with 16 dp padding, the
     * text watcher, focus-driven entry into search mode and IME search submission.
     */
    private fun setupSearchView() {
        searchEdt?.compoundDrawablePadding = DimensionUtils.dpToPx(16)
        searchEdt?.setPadding(0, 0, DimensionUtils.dpToPx(16), 0)
        val drawable = ImageTinter.getTintedPlaceholder(AppControl.getInstance(), R.drawable.ic_search_2, ContextCompat.getColor(AppControl.getInstance(), R.color.black))
        searchEdt?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        searchWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Runs on every edit, including deletions down to empty. It re-enables suggestions,
            // requests them for the current text and shows the clear button only when the box is
            // non-empty.
            override fun afterTextChanged(editable: Editable) {
                suggestionsEnabled = true
                presenter?.loadSuggestions(searchEdt?.text?.toString() ?: "null")
                clearBtn.visibility = if (searchEdt?.text?.length == 0) View.INVISIBLE else View.VISIBLE
            }
        }
        searchEdt?.addTextChangedListener(searchWatcher)

        // Focus enters search mode only from browse mode. Refocusing the box while already
        // searching does not toggle back out.
        focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !searchActive) {
                toggleSearch()
            }
        }
        searchEdt?.onFocusChangeListener = focusChangeListener
        // Handles the keyboard's search key. Other IME actions return false and fall through to
        // default handling.
        searchEdt?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Disabled before the search starts so a late suggestion response cannot hide the
                // results grid again.
                suggestionsEnabled = false
                collectionView?.recyclerView?.scrollToPosition(0)
                // Scrolls to the top and resets paging before the new full-screen search, so page
                // counting restarts with the new query.
                collectionView?.endlessRecyclerOnScrollListener?.reset()
                presenter?.searchPosts(searchEdt.text.toString(), LoadingTarget.FIRST_CALL_FULL_SCREEN)
                suggestionAdapter?.updateItems(ArrayList())
                searchEdt.clearFocus()
                activity?.let { KeyboardUtils.hideKeyboard(it, searchEdt) }
                val model = AnalyticsModel()
                model.eventName = AnalyticsConstants.AnalyticsKeys.getSearchEvent()
                model.eventProperties?.put(AnalyticsConstants.AnalyticsKeys.getKeyEventSource(), AnalyticsConstants.AnalyticsKeys.getSearchSource())
                MapEventTracker.track(model)
                // Returning true consumes the action, so the keyboard does not also run its
                // default behavior.
                return@OnEditorActionListener true
            }
            false
        })
    }

    // Sets the search text without triggering the focus and text listeners.
    private fun applySearchText(text: String?) {
        searchEdt.onFocusChangeListener = null
        searchEdt?.removeTextChangedListener(searchWatcher)
        searchEdt?.setText(text ?: "")
        searchEdt?.clearFocus()
        activity?.let { KeyboardUtils.hideKeyboard(it, searchEdt) }
        searchEdt?.addTextChangedListener(searchWatcher)
        searchEdt.onFocusChangeListener = focusChangeListener
    }

    /**
     * Animates the toolbar between browse height (72 dp) and search height (60 dp) over 325 ms
     * while cross-fading the two sets of views. It always starts from the current height, so
     * reversing mid-animation continues from where the last one stopped. At density 2, for
     * example, leaving search from 130 px animates 130 to 144 px.
     */
    fun toggleSearch() {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd. Without
        // this, the old mode's end handler would hide views the new mode has just shown.
        runningToolbarAnimator?.removeAllListeners()
        runningToolbarAnimator?.cancel()
        if (searchActive) {
            searchActive = false
            // Hides the keyboard and clears the text before animating. clearSearchText keeps the
            // watcher detached while clearing, so no suggestion request is made.
            KeyboardUtils.hideKeyboard(this)
            searchEdt?.clearFocus()
            clearSearchText()
            val toolbarAnimator = ValueAnimator.ofInt(toolbarBackground.layoutParams.height, DimensionUtils.dpToPx(72))
            runningToolbarAnimator = toolbarAnimator
            toolbarAnimator.duration = 325
            // On every frame, sets the toolbar height, fades the browse views in and the search
            // views out by animatedFraction, and moves swipeRefreshLayout's top margin to the same
            // height so the content stays directly below the toolbar. The cast assumes
            // swipeRefreshLayout's parent is a CoordinatorLayout.
            toolbarAnimator.addUpdateListener { animation ->
                val height = animation.animatedValue as Int
                val lp = toolbarBackground?.layoutParams
                lp?.height = height
                toolbarBackground?.requestLayout()
                userImgV?.alpha = animation.animatedFraction
                toolbarIxlevelLogoImgV?.alpha = animation.animatedFraction
                closeBtn?.alpha = 1 - animation.animatedFraction
                titleSearchTv?.alpha = 1 - animation.animatedFraction
                collectionView?.alpha = 1 - animation.animatedFraction
                containerLayout?.alpha = animation.animatedFraction

                val swipeRefreshLayoutParams = swipeRefreshLayout.layoutParams as CoordinatorLayout.LayoutParams
                swipeRefreshLayoutParams.setMargins(0, height, 0, 0)
                swipeRefreshLayout.layoutParams = swipeRefreshLayoutParams
            }
            toolbarAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                // After leaving search, the search views, suggestions and results grid are removed
                // from layout, and the grid's own refresh is disabled and stopped.
                override fun onAnimationEnd(animation: Animator?) {
                    closeBtn?.visibility = View.GONE
                    titleSearchTv?.visibility = View.GONE
                    suggestionRecyclerView?.visibility = View.GONE
                    collectionView?.visibility = View.GONE
                    collectionView?.swipeRefreshLayout?.isEnabled = false
                    collectionView?.swipeRefreshLayout?.isRefreshing = false
                }

                override fun onAnimationCancel(animation: Animator?) {}

                // Browse views become visible at the start so the fade-in is seen, and the outer
                // pull-to-refresh is enabled again.
                override fun onAnimationStart(animation: Animator?) {
                    userImgV?.visibility = View.VISIBLE
                    toolbarIxlevelLogoImgV?.visibility = View.VISIBLE
                    containerLayout?.visibility = View.VISIBLE
                    swipeRefreshLayout?.isEnabled = true
                    swipeRefreshLayout?.isRefreshing = false
                }
            })
            toolbarAnimator.start()
            // Each return to browse mode is logged as a home view with the home source.
            val model = AnalyticsModel()
            model.eventName = AnalyticsConstants.AnalyticsKeys.getHomeViewEvent()
            model.eventProperties?.put(AnalyticsConstants.AnalyticsKeys.getKeyEventSource(), AnalyticsConstants.AnalyticsKeys.getHomeSource())
            MapEventTracker.track(model)

        } else {
            // Set before the animation so the focus listener sees search mode as already active.
            searchActive = true
            val toolbarAnimator = ValueAnimator.ofInt(toolbarBackground.layoutParams.height, DimensionUtils.dpToPx(60))
            runningToolbarAnimator = toolbarAnimator
            toolbarAnimator.duration = 325
            toolbarAnimator.addUpdateListener { animation ->
                val height = animation.animatedValue as Int
                val lp = toolbarBackground?.layoutParams
                lp?.height = height
                toolbarBackground?.requestLayout()
                userImgV?.alpha = 1 - animation.animatedFraction
                toolbarIxlevelLogoImgV?.alpha = 1 - animation.animatedFraction
                closeBtn?.alpha = animation.animatedFraction
                titleSearchTv?.alpha = animation.animatedFraction
                collectionView?.alpha = animation.animatedFraction
                containerLayout?.alpha = 1 - animation.animatedFraction

                val swipeRefreshLayoutParams = swipeRefreshLayout.layoutParams as CoordinatorLayout.LayoutParams
                swipeRefreshLayoutParams.setMargins(0, height, 0, 0)
                swipeRefreshLayout.layoutParams = swipeRefreshLayoutParams

            }
            toolbarAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                // Once the toolbar has shrunk, the browse views are removed from layout and the
                // outer pull-to-refresh is disabled so it cannot reload home during search.
                override fun onAnimationEnd(animation: Animator?) {
                    userImgV?.visibility = View.GONE
                    toolbarIxlevelLogoImgV?.visibility = View.GONE
                    containerLayout?.visibility = View.GONE
                    swipeRefreshLayout?.isEnabled = false
                    swipeRefreshLayout?.isRefreshing = false
                }

                override fun onAnimationCancel(animation: Animator?) {}

                // The grid is only INVISIBLE here, so its fade shows nothing. Only hideProgress
                // makes it visible, after a search result arrives.
                override fun onAnimationStart(animation: Animator?) {
                    closeBtn?.visibility = View.VISIBLE
                    titleSearchTv?.visibility = View.VISIBLE
                    collectionView?.visibility = View.INVISIBLE
                }
            })
            toolbarAnimator.start()
        }
    }

    /**
     * Shows PermissionLocationFragment over android.R.id.content on the back stack, after removing
     * any earlier instance with the same tag. A grant continues to the GPS check; a denial reverts
     * the checked sort the same way the GPS dialog does.
     */
    fun showSortDialog() {
        val supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
        val permissionFragment = PermissionLocationFragment()
        supportFragmentManager?.let { manager -> FragmentStackUtils.removeFragmentByTag(manager, permissionFragment.screenName) }
        permissionFragment.setFinishListener(object : PermissionObserver {
            override fun onPermissionGranted() {
                checkGpsAndShowDialog()
            }

            override fun onPermissionDenied() {
                presenter?.sortList?.forEach { sort ->
                    sort?.let {
                        sort.isChecked = presenter?.selectedSort?.value == it.value
                    }
                }
                sortAdapter?.notifyDataSetChanged()
                presenter?.sortChoice = null
            }
        })
        permissionFragment.visibleOnResume = false
        supportFragmentManager?.let { fragmentManager ->
            fragmentManager.beginTransaction()?.addToBackStack(permissionFragment.screenName)?.add(android.R.id.content, permissionFragment, permissionFragment.screenName)?.commit()
        }
    }

    /**
     * Routes the click listeners registered in onViewCreated. Every button except clearBtn first
     * passes through ClickUtils.disableClickTemporarily and ignores the tap when it returns false.
     */
    override fun onClick(v: View) {
        if (v == userImgV) {
            if (!ClickUtils.disableClickTemporarily(userImgV)) {
                return
            }
            // Opens the profile on top of the activity content and on the back stack, after
            // removing an older profile instance by tag.
            val profileFragment = ProfileFragment()
            val supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
            supportFragmentManager?.let { FragmentStackUtils.removeFragmentByTag(it, profileFragment.screenName) }
            supportFragmentManager?.let { fragmentManager ->
                val ft = fragmentManager.beginTransaction()
                ft?.addToBackStack(profileFragment.screenName)?.add(android.R.id.content, profileFragment, profileFragment.screenName)?.commit()
            }

        } else if (v == toolbarIxlevelLogoImgV) {
            if (!ClickUtils.disableClickTemporarily(toolbarIxlevelLogoImgV)) {
                return
            }
            scrollToTop()
        } else if (v == closeBtn) {
            if (!ClickUtils.disableClickTemporarily(closeBtn)) {
                return
            }
            toggleSearch()
        } else if (v == clearBtn) {
            clearSearchText()
        } else if (v == shadowView || v == sortBottomSheetCloseBtn) {
            if (sortBottomSheetBehavior?.state != BottomSheetBehavior.STATE_COLLAPSED) {
                sortBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Rebinds only the result item at index in the results adapter.
     */
    override fun scrollToPosition(index: Int) {
        homeAdapter?.notifyItemChanged(index)
    }

    /**
     * Called when results are ready. It refreshes the grid, swaps the suggestion list out for the
     * grid and stops the grid's refresh spinner.
     */
    override fun hideProgress() {
        homeAdapter?.notifyDataSetChanged()
        suggestionRecyclerView?.visibility = View.GONE
        collectionView?.visibility = View.VISIBLE
        collectionView?.swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Inflates without attaching to the container. The synthetic view accessors used throughout
     * this class resolve against this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Each time the fragment is shown again, it reloads the avatar and logs a home view. Nothing
     * happens when it is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadUserImage()
            val model = AnalyticsModel()
            model.eventName = AnalyticsConstants.AnalyticsKeys.getHomeViewEvent()
            model.eventProperties?.put(AnalyticsConstants.AnalyticsKeys.getKeyEventSource(), AnalyticsConstants.AnalyticsKeys.getHomeSource())
            MapEventTracker.track(model)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before onSetup wires its listeners, and start runs last so the
        // presenter's callbacks find the layouts and adapters already built.
        presenter = SearchPresenter(this)
        setClickListeners(userImgV, toolbarIxlevelLogoImgV, closeBtn, clearBtn, sortBottomSheetCloseBtn, shadowView)
        onSetup()
        presenter?.start(arguments)
    }

    /**
     * The value goes straight to setVisibility, so i must be one of View.VISIBLE, INVISIBLE or
     * GONE.
     */
    override fun selectTab(i: Int) {
        progressBarView.visibility = i
    }

    /**
     * Sets the title from server config, falling back to a literal. Pull-to-refresh and the
     * loading view's retry both reload home with the swipe-refresh target. The setup calls run in
     * order because setupSuggestions needs the list that setupLayouts creates.
     */
    override fun onSetup() {
        homePageTitleTv.text = AppConfigCenter.getInstance().serverConfig()?.homePageTitle ?: "نمونه: دوستی برای تفریح در شهر"
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter?.loadExploreHome(LoadingTarget.SWIPE_REFRESH_LAYOUT)
            }
        })
        loadingView.setLoadingViewListener(object : LoadingViewListener {
            override fun onRetry() {
                presenter?.loadExploreHome(LoadingTarget.SWIPE_REFRESH_LAYOUT)
            }
        })
        loadUserImage()
        setupLayouts()
        setupSuggestions()
        setupSortBottomSheet()
        setupSearchView()
    }

    /**
     * Forwards the full-screen loading, empty or error state to the home loading view.
     */
    override fun setFullScreenState(loadingState: CollectionState) {
        loadingView.setStateView(loadingState)
    }

    /**
     * Rebuilds the results grid for a new lazy-load model: stores the model, routes paging
     * callbacks back to searchPosts with the current box text, sets the empty message and replaces
     * the adapter and layout manager. onRefresh loads with the FOOTER target; hideLoading resets
     * paging and reloads with the swipe-refresh target.
     */
    override fun appendLazyLoad(model: LazyLoadModel?) {
        collectionView?.swipeRefreshLayout?.isEnabled = true
        collectionView?.lazyLoadModel = model
        collectionView?.collectionViewListener = (object : CollectionCallback {
            override fun onRefresh() {
                presenter?.searchPosts(searchEdt.text.toString(), LoadingTarget.FOOTER)
            }

            override fun hideLoading() {
                collectionView?.endlessRecyclerOnScrollListener?.reset()
                presenter?.searchPosts(searchEdt.text.toString(), LoadingTarget.SWIPE_REFRESH_LAYOUT)
            }

            override fun showLoadingFor(loadingTarget: LoadingTarget) {
                presenter?.searchPosts(searchEdt.text.toString(), loadingTarget)
            }

        })
        collectionView?.loadingView?.setEmptyContent("چیزی پیدا نکردم!", R.drawable.ic_empty_search)
        val searchAnalyticsModel = AnalyticsModel()
        searchAnalyticsModel.eventName = AnalyticsConstants.AnalyticsKeys.getListViewEvent()
        searchAnalyticsModel.eventProperties?.put(AnalyticsConstants.AnalyticsKeys.getKeyEventSource(), AnalyticsConstants.AnalyticsKeys.getSearchSource())
        // Context fallback order: the activity, then getContext2, then the application.
        homeAdapter = MixedItemAdapter(activity ?: getContext2() ?: AppControl.getInstance(), model, collectionView?.collectionViewListener, object : ItemClickListener {
            // Any result tap hides the keyboard, drops focus and expands the sort sheet, whatever
            // item was tapped.
            override fun onItemClick(position: Int, `object`: Any?) {
                KeyboardUtils.hideKeyboard(this@HomeFragment)
                searchEdt.clearFocus()
                if (sortBottomSheetBehavior?.state != BottomSheetBehavior.STATE_EXPANDED) {
                    sortBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }, searchAnalyticsModel)
        // Two spans per row. Full-width item types take both spans and every other type takes one,
        // so cards sit two per row. For example, a TITLE at position 0 returns 2 and fills its
        // row, then the next two cards share a row.
        val gridLayoutManager = GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (homeAdapter?.getItemType(position)) {
                    ListItemType.TITLE,
                    ListItemType.SUB_TITLE,
                    ListItemType.LAZY_LOAD_FOOTER,
                    ListItemType.SORT,
                    ListItemType.EMPTY -> 2
                    else -> 1
                }
            }
        }
        collectionView?.recyclerView?.let { lazyLoadRecyclerView ->
            lazyLoadRecyclerView.layoutManager = gridLayoutManager
            lazyLoadRecyclerView.setHasFixedSize(true)
            lazyLoadRecyclerView.adapter = homeAdapter
            // appendLazyLoad can run many times on the same RecyclerView, so spacing is added only
            // when none is present. Otherwise decorations would stack and the gaps would grow with
            // each call.
            if (lazyLoadRecyclerView.itemDecorationCount == 0) {
                lazyLoadRecyclerView.addItemDecoration(
                    SpacingItemDecoration(
                        ArrayList(
                            listOf(
                                DimensionUtils.dpToPx(16),
                                DimensionUtils.dpToPx(16),
                                DimensionUtils.dpToPx(16),
                                DimensionUtils.dpToPx(8)
                            )
                        ),
                        ArrayList(
                            listOf(
                                DimensionUtils.dpToPx(8),
                                DimensionUtils.dpToPx(8),
                                DimensionUtils.dpToPx(8),
                                DimensionUtils.dpToPx(8)
                            )
                        ),
                        ArrayList(
                            listOf(
                                DimensionUtils.dpToPx(8),
                                DimensionUtils.dpToPx(16),
                                DimensionUtils.dpToPx(16),
                                DimensionUtils.dpToPx(8)
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Replaces the sort adapter on every call. A tap resets paging, then applies the sort
     * directly, or, when needsLocation is true, stores it with resetSortChoice and goes through
     * the permission and GPS checks first. The cast to SortModel throws ClassCastException for any
     * other object.
     */
    override fun showSortOptions(sort: ArrayList<SortModel>?) {
        sortAdapter = SortAdapter(activity ?: getContext2() ?: AppControl.getInstance(), sort)
        sortRecyclerView?.let { sortsRV ->
            sortsRV.layoutManager = LinearLayoutManager(sortsRV.context)
            sortsRV.setHasFixedSize(true)
            sortsRV.adapter = sortAdapter
        }
        sortAdapter?.setSortChangeListener(object : ActionListener {
            override fun onEvent(eventType: Int, `object`: Any?) {
                collectionView?.endlessRecyclerOnScrollListener?.reset()
                val model = `object` as SortModel
                if (model.needsLocation == true) {
                    presenter?.resetSortChoice(model)
                    val permissionRequester = PermissionRequester()
                    // Only a grant continues to the GPS check, which applies the stored choice.
                    // Denial, permanent denial and cancellation all open the permission screen
                    // through showSortDialog.
                    permissionRequester.request(context ?: AppControl.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION, object : PermissionListener {
                                override fun onPermissionGranted() {
                                    checkGpsAndShowDialog()
                                }

                                override fun onPermissionDenied(permissionTag: Int) {
                                    showSortDialog()
                                }

                                override fun onPermissionDeniedPermanently(permissionTag: Int) {
                                    showSortDialog()
                                }

                                override fun onPermissionCancelled() {
                                    showSortDialog()
                                }
                            })
                } else {
                    // needsLocation false or null applies the sort immediately, without any
                    // permission check.
                    presenter?.applySort(model)
                }
            }

        })
    }

    /**
     * Appends one horizontal section per item whose factory is HORIZONTAL_RECYCLER_VIEW and
     * ignores every other factory. With clearPreviousData false, the new sections follow the
     * existing ones. Each item is cast to ListItem without a check.
     */
    override fun showLazyLoad(model: LazyLoadModel?, clearPreviousData: Boolean) {
        if (clearPreviousData) {
            containerLayout?.removeAllViews()
        }

        model?.items?.forEach { item ->
            (item as ListItem).let {
                when (item.factory) {
                    CardItemType.HORIZONTAL_RECYCLER_VIEW -> {
                        val vhHomeModel = item.item as? VHHomeModel
                        vhHomeModel?.let { homeModel ->
                            val view: View = layoutInflater.inflate(R.layout.item_experience_horizontal_recycler_view, null)
                            if (homeModel.isShowHeader == true) {
                                view.headerRly.visibility = View.VISIBLE
                                view.titleTv.text = homeModel.title ?: ""
                                if (homeModel.isShowNewCount == true) {
                                    view.newCountTv.visibility = View.VISIBLE
                                    // The count is padded with spaces and followed by a literal
                                    // suffix, so newCount 5 renders as " 5 " plus the suffix text
                                    // and a trailing space.
                                    view.newCountTv.text = " " + homeModel.newCount + " جدید "
                                } else {
                                    view.newCountTv.visibility = View.GONE
                                }
                            } else {
                                view.headerRly.visibility = View.GONE
                            }
                            val map = HashMap<String, String>()
                            map.put(AnalyticsConstants.AnalyticsKeys.getKeyEventSource(), AnalyticsConstants.AnalyticsKeys.getHomeSource())
                            // Picks the section's analytics event and records its type under the
                            // type key. PIN, NEWEST, BESTSELLER and WEEKEND share the list view
                            // event and differ only in that property. Any other type gets the
                            // literal "NON" and only the source key.
                            val eventName = when (homeModel.type) {
                                HomeTypeEnum.PIN -> {
                                    map.put(AnalyticsConstants.AnalyticsKeys.getTypeKey(), HomeTypeEnum.PIN.name)
                                    AnalyticsConstants.AnalyticsKeys.getListViewEvent()
                                }
                                HomeTypeEnum.NEWEST -> {
                                    map.put(AnalyticsConstants.AnalyticsKeys.getTypeKey(), HomeTypeEnum.NEWEST.name)
                                    AnalyticsConstants.AnalyticsKeys.getListViewEvent()
                                }
                                HomeTypeEnum.BESTSELLER -> {
                                    map.put(AnalyticsConstants.AnalyticsKeys.getTypeKey(), HomeTypeEnum.BESTSELLER.name)
                                    AnalyticsConstants.AnalyticsKeys.getListViewEvent()
                                }
                                HomeTypeEnum.WEEKEND -> {
                                    map.put(AnalyticsConstants.AnalyticsKeys.getTypeKey(), HomeTypeEnum.WEEKEND.name)
                                    AnalyticsConstants.AnalyticsKeys.getListViewEvent()
                                }
                                HomeTypeEnum.CATEGORY -> {
                                    map.put(AnalyticsConstants.AnalyticsKeys.getTypeKey(), HomeTypeEnum.CATEGORY.name)
                                    AnalyticsConstants.AnalyticsKeys.getCategoryEvent()
                                }
                                HomeTypeEnum.ENTERTAINING_COLLECTIONS -> {
                                    map.put(AnalyticsConstants.AnalyticsKeys.getTypeKey(), HomeTypeEnum.ENTERTAINING_COLLECTIONS.name)
                                    AnalyticsConstants.AnalyticsKeys.getCollectionsEvent()
                                }
                                HomeTypeEnum.FOOD_POSTS -> {
                                    map.put(AnalyticsConstants.AnalyticsKeys.getTypeKey(), HomeTypeEnum.FOOD_POSTS.name)
                                    AnalyticsConstants.AnalyticsKeys.getFoodEvent()
                                }
                                else -> {
                                    "NON"
                                }
                            }
                            val model: AnalyticsModel = AnalyticsModel(eventName = eventName, eventProperties = map)
                            // Each section gets its own HomeAdapter carrying the section's
                            // analytics model.
                            val homeAdapter = HomeAdapter(context, homeModel.date, model)
                            view.recyclerView.let { homeRV ->
                                homeRV.setHasFixedSize(true)
                                // Keeps the horizontal list out of nested scrolling with the outer
                                // scroll container.
                                homeRV.setNestedScrollingEnabled(false)
                                homeRV.adapter = homeAdapter
                                // PIN sections use CenterZoomLayoutManager. The centering task is
                                // posted after the first layout that produces a child.
                                if (homeModel.type == HomeTypeEnum.PIN) {
                                    view.recyclerView.layoutManager = CenterZoomLayoutManager(context ?: AppControl.getInstance(), RecyclerView.HORIZONTAL, false)
                                    view.recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                            // Without a child, it returns while still registered
                                            // and waits for a later layout. CenterScrollTask
                                            // scrolls by minus half the gap between list and child
                                            // width, then attaches a LinearSnapHelper. For a 1080
                                            // px list and a 600 px child, dx = (1080 - 600) / 2 =
                                            // 240, so it calls scrollBy(-240, 0).
                                            val firstChild = view.recyclerView.getChildAt(0) ?: return
                                            view.recyclerView.removeOnLayoutChangeListener(this)
                                            view.recyclerView.post(CenterScrollTask(firstChild, view))
                                        }
                                    })
                                    // PIN sections pass 0 dp where other sections pass 8 dp in the
                                    // matching slots of the three ListItemDecoration lists.
                                    view.recyclerView.addItemDecoration(
                                        ListItemDecoration(
                                            ArrayList(
                                                listOf(
                                                    DimensionUtils.dpToPx(16),
                                                    DimensionUtils.dpToPx(0),
                                                    DimensionUtils.dpToPx(16),
                                                    DimensionUtils.dpToPx(16)
                                                )
                                            ),
                                            ArrayList(
                                                listOf(
                                                    DimensionUtils.dpToPx(16),
                                                    DimensionUtils.dpToPx(0),
                                                    DimensionUtils.dpToPx(0),
                                                    DimensionUtils.dpToPx(16)
                                                )
                                            ),
                                            ArrayList(
                                                listOf(
                                                    DimensionUtils.dpToPx(16),
                                                    DimensionUtils.dpToPx(16),
                                                    DimensionUtils.dpToPx(0),
                                                    DimensionUtils.dpToPx(16)
                                                )
                                            )
                                        )
                                    )
                                } else {
                                    view.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                    view.recyclerView.addItemDecoration(
                                        ListItemDecoration(
                                            ArrayList(
                                                listOf(
                                                    DimensionUtils.dpToPx(16),
                                                    DimensionUtils.dpToPx(8),
                                                    DimensionUtils.dpToPx(16),
                                                    DimensionUtils.dpToPx(16)
                                                )
                                            ),
                                            ArrayList(
                                                listOf(
                                                    DimensionUtils.dpToPx(16),
                                                    DimensionUtils.dpToPx(8),
                                                    DimensionUtils.dpToPx(8),
                                                    DimensionUtils.dpToPx(16)
                                                )
                                            ),
                                            ArrayList(
                                                listOf(
                                                    DimensionUtils.dpToPx(16),
                                                    DimensionUtils.dpToPx(16),
                                                    DimensionUtils.dpToPx(8),
                                                    DimensionUtils.dpToPx(16)
                                                )
                                            )
                                        )
                                    )
                                }
                            }
                            // Only FOOD_POSTS and ENTERTAINING_COLLECTIONS sections get the light
                            // gray background.
                            if (homeModel.type == HomeTypeEnum.FOOD_POSTS || homeModel.type == HomeTypeEnum.ENTERTAINING_COLLECTIONS) {
                                view.setBackgroundColor(ContextCompat.getColor(AppControl.getInstance(), R.color.lightGray))
                            }
                            containerLayout?.addView(view)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Only NON stops the outer refresh spinner. Every other state, including null, is ignored.
     */
    override fun setRefreshState(loadingState: CollectionState?) {
        when (loadingState) {
            CollectionState.NON -> {
                swipeRefreshLayout?.isRefreshing = false
            }
            else -> {
            }
        }
    }

    /**
     * Refreshes the sort list on a posted message, collapses the sort sheet if needed, then posts
     * a refresh of the results grid. Setting isRefreshing does not call the refresh listener, so
     * onRefresh is invoked explicitly right after.
     */
    override fun reload() {
        Handler().post(object : Runnable {
            override fun run() {
                sortAdapter?.notifyDataSetChanged()
            }
        })
        if (sortBottomSheetBehavior?.state != BottomSheetBehavior.STATE_COLLAPSED) {
            sortBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        collectionView?.swipeRefreshLayout?.let { swipeLayout ->
            swipeLayout.post(object : Runnable {
                override fun run() {
                    collectionView?.swipeRefreshLayout?.isRefreshing = true
                    collectionView?.refreshListener?.onRefresh()
                }
            })
        }
    }

    /**
     * Shows suggestion results. In search mode it drops a response whose query differs from the
     * trimmed box text: if the user types "caf" then "cafe" and the "caf" response arrives late,
     * "cafe" != "caf" and it is ignored. Outside search mode no query check is made. A null list
     * is passed to the adapter unchanged.
     */
    override fun showSuggestions(query: String?, suggestions: ArrayList<SuggestionModel>?) {
        if (searchActive) {
            if (searchEdt.text?.toString()?.trim() != query) {
                return
            }
        }
        // After an IME search this is false, so results stay visible until the next edit sets it
        // true again.
        if (suggestionsEnabled) {
            suggestionAdapter?.updateItems(suggestions)
            suggestionRecyclerView?.visibility = View.VISIBLE
            collectionView?.visibility = View.GONE
        }
    }
}
