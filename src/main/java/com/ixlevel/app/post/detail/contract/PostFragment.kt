/*
 * Renders a post detail screen and builds part of its layout at run time, with the layout chosen
 * by post type. onViewCreated creates a PostPresenter, which then calls back into the DetailView
 * methods here. showPostWithAuthor adds a tab bar, a pager, a recycler view or a scroll container,
 * and fills a PostTabAdapter with comment, information and about pages. Later show* calls find
 * those pages through pagerAdapter and pass their data in. A PostPageCallback counts finished
 * pages before asking the presenter to refresh, and an app bar offset listener moves the bottom
 * buttons and recolors the toolbar and tabs.
 */
package com.ixlevel.app.post.detail.contract

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.CCircleRate
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.components.collectionView.loadingView.LoadingView
import com.ixlevel.app.components.collectionView.loadingView.LoadingViewListener
import com.ixlevel.app.components.imageSlider.CImageSlider
import com.ixlevel.app.components.imageSlider.listener.PageSelectionListener
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.callback.ResultCallback
import com.ixlevel.app.post.adapter2.PostAdapter
import com.ixlevel.app.post.detail.contract.page.fragment.PostTab
import com.ixlevel.app.post.detail.contract.page.fragment.PostTabAdapter
import com.ixlevel.app.post.detail.contract.page.fragment.ItemCallback
import com.ixlevel.app.ui.insidePages.post.sections.about.PostAboutFragment
import com.ixlevel.app.comment.post.view.PostCommentFragment
import com.ixlevel.app.ui.insidePages.post.information.PostInformationFragment
import com.ixlevel.app.repository.model.post.Media
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.repository.model.post.RateDetailModel
import com.ixlevel.app.ui.base.BaseFragment

import app.control.util.FontProvider
import app.control.util.ClickUtils
import app.control.util.DebugLog
import app.control.util.FloatDimensionUtils
import app.control.util.IntentLauncher
import app.control.util.KeyboardUtils
import app.control.util.ScreenUtils

/**
 * Carries out the DetailView callbacks for PostPresenter; the views that showPostWithAuthor
 * creates are held in the nullable fields below, so each callback does nothing for a view the
 * current post type never created.
 */
class PostFragment : BaseFragment<PostPresenter>(), DetailView {

    /**
     * Receives the post id in onDestroyView, but only when one was set through setTracker and the
     * presenter holds a loaded post.
     */
    private var tracker: ResultCallback? = null
    private var scrollView: NestedScrollView? = null

    /**
     * Vertical child of scrollView; only exists after addScrollContainer, and the add methods
     * called with the matching flag put their views into it.
     */
    private var contentLayout: LinearLayout? = null

    private var tabLayout: TabLayout? = null

    private var recyclerView: RecyclerView? = null

    private var viewPager: ViewPager? = null
    /**
     * Last tab fraction that started a tab color animation; the listener compares it with the new
     * fraction so that a repeated offset does not start another animation.
     */
    private var scrollProgress: Float = 0f

    /**
     * Kept in a field so that onDestroyView and the listener itself can remove exactly the
     * instance that was registered.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Created in showPostWithAuthor for every type except ARTICLE; showItemsWithTitle,
     * showFeatures, showContacts and PostPageCallback reach the tab pages through it.
     */
    private var pagerAdapter: PostTabAdapter? = null

    init {
        // Name of the screen for the BaseFragment base class.
        screenName = "PostFragment"
    }

    /**
     * Used only for ARTICLE_CONNECT_TO_PLACE_OR_EVENT, and must run before the add methods that
     * target contentLayout; if it has not run, their safe calls add nothing.
     */
    private fun addScrollContainer() {
        scrollView = NestedScrollView(context ?: AppControl.getInstance())
        contentLayout = LinearLayout(context ?: AppControl.getInstance())

        val typedValue = TypedValue()
        var actionBarHeight = 0
        if (context != null && context!!.theme != null &&
                context!!.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        }

        // Gives the content the screen height minus the action bar and tab bar heights, e.g. 1920
        // - 168 - 144 = 1608 px; if actionBarSize does not resolve, 0 is used for the action bar.
        val scrollLayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getHeight(this) - actionBarHeight).minus(resources.getDimension(R.dimen.post_tabBar_height)
                        .toInt()))
        val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        params.behavior = AppBarLayout.ScrollingViewBehavior()
        contentLayout?.orientation = LinearLayout.VERTICAL
        scrollView?.isFillViewport = true
        scrollView?.addView(contentLayout, scrollLayoutParams)
        // The index childCount - 3 puts the scroll view before the last three children of the main
        // layout, so those three stay drawn on top of it; this relies on the layout having at
        // least three children.
        requireView().findViewById<CoordinatorLayout>(ViewIds.mainLayout).addView(scrollView,
                requireView().findViewById<CoordinatorLayout>(ViewIds.mainLayout).childCount - 3, params)
    }

    fun setTracker(tracker: ResultCallback?) {
        this.tracker = tracker
    }

    /**
     * A true flag puts the list inside contentLayout; a false flag puts it straight into the
     * coordinator with ScrollingViewBehavior, so it scrolls under the app bar.
     */
    private fun addRecyclerView(layout: Boolean) {
        recyclerView = RecyclerView(context ?: AppControl.getInstance())
        if (layout) {
            val scrollLayoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            contentLayout?.addView(recyclerView, scrollLayoutParams)
        } else {
            val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            params.behavior = AppBarLayout.ScrollingViewBehavior()
            requireView().findViewById<CoordinatorLayout>(ViewIds.mainLayout).addView(recyclerView, requireView().findViewById<CoordinatorLayout>(ViewIds.mainLayout).childCount - 3, params)
        }
    }

    /**
     * Here true means the header linear layout and false means contentLayout, which is the reverse
     * of the flag meaning in addRecyclerView and addViewPager. The tab starts white with a black
     * indicator, which matches the "white" tag set in initAppBarListener.
     */
    private fun addTabLayout(layout: Boolean) {
        tabLayout = TabLayout(context ?: AppControl.getInstance())
        tabLayout?.setBackgroundColor(Color.WHITE)
        tabLayout?.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout?.setSelectedTabIndicatorColor(ContextCompat.getColor(AppControl.getInstance(), R.color.black))
        tabLayout?.tabMode = TabLayout.MODE_FIXED
        tabLayout?.setTabTextColors(
                ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.mediumGray),
                ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.black)
        )
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.post_tabBar_height).toInt())
        if (layout) {
            requireView().findViewById<LinearLayout>(ViewIds.headerLinearLayout).addView(tabLayout, params)
        } else {
            contentLayout?.addView(tabLayout, params)
        }
    }

    /**
     * Uses the same flag meaning and the same height rule as addRecyclerView and
     * addScrollContainer: inside contentLayout it gets the screen height minus the action bar and
     * tab bar, and in the coordinator it matches the parent.
     */
    private fun addViewPager(layout: Boolean) {
        viewPager = ViewPager(context ?: AppControl.getInstance())
        // Gives the pager a fresh id; the pager's pages are fragments from the child fragment
        // manager, and fragments are attached to a container by its id.
        viewPager?.id = View.generateViewId()
        if (layout) {
            val typedValue = TypedValue()
            var actionBarHeight = 0
            if (context != null && context!!.theme != null &&
                    context!!.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
            }
            val scrollLayoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (ScreenUtils.getHeight(this) - actionBarHeight).minus(resources.getDimension(R.dimen.post_tabBar_height)
                            .toInt()))
            contentLayout?.addView(viewPager, scrollLayoutParams)
        } else {
            val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            params.behavior = AppBarLayout.ScrollingViewBehavior()
            requireView().findViewById<CoordinatorLayout>(ViewIds.mainLayout).addView(viewPager, requireView().findViewById<CoordinatorLayout>(ViewIds.mainLayout).childCount - 3, params)
        }
    }

    override fun showTitle(title: String) {
        requireView().findViewById<TextView>(ViewIds.festivalTagTv).text = title
    }

    /**
     * The location icon is set in the end (right) drawable slot.
     */
    override fun showSubtitle(subtitle: String) {
        requireView().findViewById<AppCompatButton>(ViewIds.neighborhoodBtn).visibility = View.VISIBLE
        val drawable = AppCompatResources.getDrawable(context ?: AppControl.getInstance(), R.drawable.ic_location_white)
        requireView().findViewById<AppCompatButton>(ViewIds.neighborhoodBtn).text = subtitle
        requireView().findViewById<AppCompatButton>(ViewIds.neighborhoodBtn).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * Only the comment page is updated, and the id argument is not used; if that page is missing
     * or has another type, the as? cast gives null and nothing is shown.
     */
    override fun showItemsWithTitle(data: ArrayList<ListItem>, title: String, postType: PostQueryType, id: String) {
        val nowFragment = (pagerAdapter?.getFragment(PostTab.PLACE_COMMENT) as? PostCommentFragment)
        nowFragment?.updatePostInfo(title, postType)
        nowFragment?.showItems(data)
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Takes a View visibility constant and applies it to the title text view that showTitle fills.
     */
    override fun scrollToPosition(visible: Int) {
        requireView().findViewById<TextView>(ViewIds.festivalTagTv).visibility = visible
    }

    /**
     * Takes a View visibility constant for the expired label.
     */
    override fun showCount(visible: Int) {
        requireView().findViewById<TextView>(ViewIds.isExpiredTv).visibility = visible
    }

    /**
     * Each branch finds the matching button again and compares it with the clicked view;
     * ClickUtils.disableClickTemporarily gates the action, so the action runs only when that call
     * returns true.
     */
    override fun onClick(view: View) {
        when (view) {
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarBackImgBtn) -> {
                if (ClickUtils.disableClickTemporarily(requireView().findViewById(ViewIds.toolbarBackImgBtn))) {
                    popBackStackIfAny()
                }
            }
            requireView().findViewById<AppCompatImageButton>(ViewIds.shareBtn) -> {
                if (ClickUtils.disableClickTemporarily(requireView().findViewById(ViewIds.shareBtn))) {
                    // The share image is requested before the post is shared.
                    presenter?.loadShareImage()
                    presenter?.sharePost()
                }
            }
            // The location button is searched for inside the bottom button bar, so the match only
            // works while that bar holds it.
            requireView().findViewById<View>(ViewIds.bottomButtonLy).findViewById<TextView>(ViewIds.locationBtn) -> {
                if (ClickUtils.disableClickTemporarily(view)) {
                    presenter?.requestDirections()
                    AnalyticsTracker.trackEvent(AnalyticsKeys.locationClickEvent(), AnalyticsKeys.postScreenName(), null, null, null, AnalyticsKeys.postEventCategory(), presenter?.postId, AnalyticsKeys.clickAction())
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_post, container, false)
    }

    /**
     * The tracker is told about the post while the view still exists, and the offset listener is
     * removed from the app bar before super tears the view down.
     */
    override fun onDestroyView() {
        if (tracker != null && presenter?.post != null) {
            tracker?.onResult(presenter?.postId, null, null)
        }
        view?.findViewById<AppBarLayout>(ViewIds.appBarLayoutView)?.removeOnOffsetChangedListener(offsetListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is created here, so every presenter?. call made before this point does
        // nothing.
        presenter = PostPresenter(this)
        setClickListeners(requireView().findViewById(ViewIds.toolbarBackImgBtn), requireView().findViewById(ViewIds.shareBtn),
                requireView().findViewById(ViewIds.locationBtn))
        // Arguments are read only after the presenter exists and the click listeners are set, so
        // any callbacks the presenter makes in return can use them.
        presenter?.readArguments(arguments)
        setupLoadingView()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun setupLoadingView() {
        // A retry on the loading view fetches the post again, just as reloadPost does.
        requireView().findViewById<LoadingView>(ViewIds.loadingView).setLoadingViewListener(object : LoadingViewListener {
            override fun onRetry() {
                presenter?.fetchPost()
            }
        })
    }

    override fun reloadPost() {
        presenter?.fetchPost()
    }

    /**
     * Walks the tab strip (the first child of the TabLayout) and each tab view inside it, and sets
     * the font on every TextView it finds. It does nothing if there are no tabs, so it is called
     * again after setupWithViewPager and on every offset change.
     */
    fun applyTypefaces() {
        for (i in 0 until ((tabLayout?.getChildAt(0) as? ViewGroup)?.childCount ?: 0)) {
            val tabChild = ((tabLayout?.getChildAt(0) as? ViewGroup)?.getChildAt(i) as? ViewGroup)
            for (j in 0 until (tabChild?.childCount ?: 0)) {
                val tabChildAt = tabChild?.getChildAt(j)
                if (tabChildAt is TextView) {
                    tabChildAt.typeface = FontProvider.getTypeface(R.font.iran_sans)
                }
            }
        }
    }

    /**
     * Rates are disabled only for USERPLACE posts in which no rate has a non-zero progress.
     */
    override fun showRates(rates: List<RateDetailModel>) {
        var disable = false
        if (presenter?.postKind == PostQueryType.USERPLACE) {
            disable = true
            for (i in rates) {
                // A null progress gives null != 0f, which counts as non-zero and keeps the rates
                // enabled; an empty list leaves disable true, so the empty label is shown.
                if (i.progress?.toFloat() != 0f) {
                    disable = false
                }
            }
        }
        requireView().findViewById<TextView>(ViewIds.emptyTextRateTv).visibility = if (disable) View.VISIBLE else View.GONE

        var rateIndex = 0
        // Rate i is bound to the view tagged circleRate<i>. Rates without such a view are skipped,
        // and views beyond the list length keep whatever visibility they had.
        for (rate in rates) {
            (requireView().findViewById<ConstraintLayout>(ViewIds.rateConstraintLayout).findViewWithTag<View>("circleRate$rateIndex")
                    as? CCircleRate)?.also {
                it.visibility = View.VISIBLE
                it.bind(rate, disable)
            }
            rateIndex += 1
        }
    }

    override fun showLocation(latitude: Double, longitude: Double) {
        IntentLauncher.openMapLocation(Intent(), getContext2() ?: AppControl.getInstance(), latitude, longitude)
    }

    /**
     * Does nothing unless showPostWithAuthor created the recycler view, which happens for ARTICLE
     * and ARTICLE_CONNECT_TO_PLACE_OR_EVENT.
     */
    override fun showItems(data: ArrayList<ListItem>, postType: PostQueryType, id: String, name: String) {
        recyclerView?.apply {
            // Inside apply, context resolves to the RecyclerView's own context, not the
            // fragment's.
            val context = context
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            setHasFixedSize(true)
            adapter = PostAdapter(context, data, postType, id, name, AnalyticsKeys.postScreenName())
        }
    }

    /**
     * True enables the share button and hides the progress bar. False disables the button, sets
     * its alpha to 0 and shows the progress bar where it was.
     */
    override fun setExpanded(expanded: Boolean) {
        requireView().findViewById<AppCompatImageButton>(ViewIds.shareBtn).isEnabled = expanded
        requireView().findViewById<AppCompatImageButton>(ViewIds.shareBtn).alpha = if (expanded) {
            requireView().findViewById<ProgressBar>(ViewIds.shareProgressBar).visibility = View.GONE
            1f
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.shareProgressBar).visibility = View.VISIBLE
            0f
        }
    }

    override fun showPostMedia(postType: PostQueryType, previewUrl: String, data: ArrayList<Media>) {
        requireView().findViewById<CImageSlider>(ViewIds.imageSlider).bindMedia(postType, presenter?.postId, previewUrl, data)
        // Moves the slider to the last media item, e.g. index 4 for five items; an empty list
        // leaves the position as it is.
        if (data.size > 0) {
            view?.findViewById<CImageSlider>(ViewIds.imageSlider)?.setCurrentItem(data.size - 1)
        }
        if (postType == PostQueryType.PLACE || postType == PostQueryType.USERPLACE ||
                postType == PostQueryType.EVENT || postType == PostQueryType.ROUTE) {
            requireView().findViewById<CImageSlider>(ViewIds.imageSlider).sliderListener = (object : PageSelectionListener {
                // The flag lives in this listener object, so the gallery swipe event is sent at
                // most once per showPostMedia call, on the first page change.
                private var isInvokedViewGalleryEvent: Boolean = false
                override fun onPageSelected(position: Int) {
                    if (!isInvokedViewGalleryEvent) {
                        isInvokedViewGalleryEvent = true
                        AnalyticsTracker.trackEvent(AnalyticsKeys.gallerySwipeEvent(), AnalyticsKeys.postScreenName(), null, null, null, AnalyticsKeys.postEventCategory(), presenter?.postId, AnalyticsKeys.swipeAction())
                    }
                }
            })
        } else {
            // Types without a gallery listener also lose the neighborhood button that showSubtitle
            // may have shown.
            requireView().findViewById<AppCompatButton>(ViewIds.neighborhoodBtn).visibility = View.GONE
        }
    }

    /**
     * Passes the items to the information page, if it exists, and asks the adapter to refresh.
     */
    override fun showFeatures(data: ArrayList<ListItem>) {
        val nowFragment = (
                pagerAdapter?.getFragment(PostTab.PLACE_INFORMATION) as? PostInformationFragment)
        nowFragment?.loadItems(data)
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Only place types and EVENT show the rate block. The two article types also remove the
     * toolbar's bottom margin inside the collapsing layout, and types not listed leave everything
     * as it is.
     */
    override fun showPost(postType: PostQueryType) {
        when (postType) {
            PostQueryType.PLACE, PostQueryType.SUPERPLACE, PostQueryType.USERPLACE, PostQueryType.EVENT -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.rateConstraintLayout).visibility = View.VISIBLE
            }
            PostQueryType.ARTICLE -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.rateConstraintLayout).visibility = View.GONE
                (requireView().findViewById<Toolbar>(ViewIds.toolbar).layoutParams as?
                        CollapsingToolbarLayout.LayoutParams)?.bottomMargin = 0
            }
            PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.rateConstraintLayout).visibility = View.GONE
                (requireView().findViewById<Toolbar>(ViewIds.toolbar).layoutParams as?
                        CollapsingToolbarLayout.LayoutParams)?.bottomMargin = 0
            }
            PostQueryType.COLLECTION -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.rateConstraintLayout).visibility = View
                        .GONE
            }
            PostQueryType.ROUTE -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.rateConstraintLayout).visibility = View
                        .GONE
            }
            else -> {
            }
        }
    }

    /**
     * Passes the items to the about page, which showPostWithAuthor adds only for some post types.
     */
    override fun showContacts(data: ArrayList<ListItem>) {
        val nowFragment = (pagerAdapter?.getFragment(PostTab.PLACE_ABOUT) as? PostAboutFragment)
        nowFragment?.addItems(data)
        pagerAdapter?.notifyDataSetChanged()
    }

    override fun initAppBarListener() {
        // Slides the bottom buttons with the app bar and recolors the toolbar and tabs while it collapses.
        offsetListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            DebugLog.logInfo("------><<><><><><<>1111212121212121212")
            // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
            // collapses.
            val bottomButtons = view?.findViewById<LinearLayout>(ViewIds.bottomButtonLy)
            if (bottomButtons != null && bottomButtons.visibility == View.VISIBLE) {
                val offset = verticalOffset.toFloat()
                // While the app bar has scrolled no more than the bar height, the bar rises by the
                // same distance. For example, with a screen of 1920, a status bar of 72, a bar of
                // 150 and an offset of -60, y = 1848 - 60 = 1788.
                if (Math.abs(offset) <= bottomButtons.layoutParams.height) {
                    bottomButtons.y = (ScreenUtils.getHeight(this) -
                            ScreenUtils.getStatusBarHeight(this, AppControl.getInstance())).toFloat() - Math.abs(offset)
                } else {
                    // Past that point the bar is pinned fully visible at 1848 - 150 = 1698 in the
                    // same example, and it is only moved again if y has changed.
                    val bottomY = (ScreenUtils.getHeight(this) -
                            ScreenUtils.getStatusBarHeight(this, AppControl.getInstance())).toFloat() -
                            bottomButtons.layoutParams.height
                    if (bottomButtons.y != bottomY) {
                        bottomButtons.y = bottomY
                    }
                }
            }

            // For example, with dpToPx(200) = 600 and a toolbar of 168, an offset of -216 gives
            // 216 / 432 = 0.5, so the toolbar is painted halfway between transparent and black.
            val toolbarFraction = Math.abs(verticalOffset) /
                    (FloatDimensionUtils.dpToPx(200f) - requireView().findViewById<Toolbar>(ViewIds.toolbar).height)
            val toolbar = view?.findViewById<Toolbar>(ViewIds.toolbar)
            // The tag records the toolbar state, so the solid black color is set only once after
            // the fraction passes 1, and a later fraction at or below 1 goes back to blending.
            if (toolbarFraction <= 1f) {
                toolbar?.tag = "transparent"
                toolbar?.setBackgroundColor(ColorUtils.blendARGB(
                        ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.transparent),
                        ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.black),
                        toolbarFraction))
            } else if (toolbar?.tag == "transparent") {
                toolbar.setBackgroundColor(ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.black))
                toolbar.tag = "blackToolbar"
            }

            // The divisor is the collapsing range left after the toolbar and tabs; with no tab
            // layout, 0 is used for the tabs. For example, with 900 - 168 - 144 = 588, an offset
            // of -540 gives about 0.918.
            val tabFraction = Math.abs(verticalOffset) /
                    (requireView().findViewById<CollapsingToolbarLayout>(ViewIds.collapsingToolbarLayout).height.toFloat() -
                            requireView().findViewById<Toolbar>(ViewIds.toolbar).height -
                            (tabLayout?.height ?: 0))
            // The tag "black" or "white" marks which way the tabs were last animated, so each
            // crossing of 0.9 starts only one 325 ms animation.
            if (tabFraction > 0.9f) {
                if (scrollProgress != tabFraction && tabLayout?.tag != "black") {
                    // The listener is removed while scrollProgress, the animator and the tag are
                    // updated, and is added back at the end of the branch.
                    view?.findViewById<AppBarLayout>(ViewIds.appBarLayoutView)?.removeOnOffsetChangedListener(offsetListener)
                    scrollProgress = tabFraction
                    // Blends the tab background from white to black and the indicator and selected
                    // text from black to white; the unselected text stays medium gray.
                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator?.duration = 325L
                    animator?.addUpdateListener { animation ->
                        tabLayout?.setBackgroundColor(ColorUtils.blendARGB(
                                ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.white),
                                ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.black),
                                animation.animatedFraction))
                        tabLayout?.setSelectedTabIndicatorColor(ColorUtils.blendARGB(
                                ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.black),
                                ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.white),
                                animation.animatedFraction))
                        tabLayout?.setTabTextColors(
                                ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.mediumGray),
                                ColorUtils.blendARGB(
                                        ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.black),
                                        ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.white),
                                        animation.animatedFraction))
                    }
                    animator?.start()
                    tabLayout?.tag = "black"
                    view?.findViewById<AppBarLayout>(ViewIds.appBarLayoutView)?.addOnOffsetChangedListener(offsetListener)
                }
            } else if (scrollProgress != tabFraction && tabLayout?.tag != "white") {
                view?.findViewById<AppBarLayout>(ViewIds.appBarLayoutView)?.removeOnOffsetChangedListener(offsetListener)
                scrollProgress = tabFraction
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.duration = 325L
                animator.addUpdateListener { animation ->
                    tabLayout?.setBackgroundColor(ColorUtils.blendARGB(
                            ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.black),
                            ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.white),
                            animation.animatedFraction))
                    tabLayout?.setSelectedTabIndicatorColor(ColorUtils.blendARGB(
                            ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.white),
                            ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.black),
                            animation.animatedFraction))
                    tabLayout?.setTabTextColors(
                            ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.mediumGray),
                            ColorUtils.blendARGB(
                                    ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.white),
                                    ContextCompat.getColor(AppControl.getInstance().applicationContext, R.color.black),
                                    animation.animatedFraction))
                }
                animator.start()
                tabLayout?.tag = "white"
                view?.findViewById<AppBarLayout>(ViewIds.appBarLayoutView)?.addOnOffsetChangedListener(offsetListener)
            }
            // Sets the tab fonts again on every offset change.
            applyTypefaces()
        }
        // Marking the tabs white first matches the colors from addTabLayout, so the first offsets
        // below 0.9 do not start an animation.
        tabLayout?.tag = "white"
        view?.findViewById<AppBarLayout>(ViewIds.appBarLayoutView)?.addOnOffsetChangedListener(offsetListener)
    }

    /**
     * Shown bars start at y = screen height, below the visible area, and the offset listener
     * slides them up as the app bar collapses; types not listed keep their current visibility.
     */
    override fun showBottomButtons(postType: PostQueryType) {
        when (postType) {
            PostQueryType.PLACE, PostQueryType.USERPLACE, PostQueryType.EVENT, PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT -> {
                requireView().findViewById<LinearLayout>(ViewIds.bottomButtonLy).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.bottomButtonLy).y = ScreenUtils.getHeight(this).toFloat()
            }
            PostQueryType.ARTICLE, PostQueryType.COLLECTION, PostQueryType.ROUTE -> {
                requireView().findViewById<LinearLayout>(ViewIds.bottomButtonLy).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Place, event, collection and route types get tabs in the header and a pager in the
     * coordinator. ARTICLE_CONNECT_TO_PLACE_OR_EVENT gets a scroll container holding a list, tabs
     * and pager, in that order.
     */
    override fun showPostWithAuthor(postType: PostQueryType?, id: String, name: String) {
        when (postType) {
            PostQueryType.PLACE, PostQueryType.SUPERPLACE, PostQueryType.USERPLACE, PostQueryType.EVENT, PostQueryType.COLLECTION,
            PostQueryType.ROUTE -> {
                addTabLayout(true)
                addViewPager(false)
            }
            // Articles get only a list: the presenter refreshes right away and the method returns,
            // so there is no pager adapter or tabs.
            PostQueryType.ARTICLE -> {
                addRecyclerView(false)
                presenter?.refreshByKind()
                return
            }
            PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT -> {
                addScrollContainer()
                addRecyclerView(true)
                addTabLayout(false)
                addViewPager(true)
            }
            else -> {
            }
        }
        // Other types, including a null type, still get an adapter, but viewPager is null for
        // them.
        pagerAdapter = PostTabAdapter(childFragmentManager)

        viewPager?.adapter = pagerAdapter
        // Keeps up to three pages beside the current one alive; at most three tabs are added
        // below.
        viewPager?.offscreenPageLimit = 3

        val args = Bundle()
        // Every page gets the same arguments: the type, id and name of the post.
        args.putSerializable("postType", postType)
        args.putString("postId", id)
        args.putString("postName", name)
        pagerAdapter?.also {
            it.setCallback(PostPageCallback(this, id, postType))
            // The callback is set before any tab is added, and the comment page is always the
            // first tab.
            it.addTab(PostTab.PLACE_COMMENT, args, postType)
            // The information tab is added for PLACE, USERPLACE, EVENT,
            // ARTICLE_CONNECT_TO_PLACE_OR_EVENT and ROUTE, so SUPERPLACE gets only the comment
            // tab.
            when (postType) {
                PostQueryType.PLACE, PostQueryType.USERPLACE, PostQueryType.EVENT, PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT,
                PostQueryType.ROUTE -> {
                    it.addTab(PostTab.PLACE_INFORMATION, args, postType)
                }
                else -> {
                }
            }
            // The about tab is added for PLACE, USERPLACE, EVENT, COLLECTION and ROUTE. PLACE
            // therefore has three tabs and COLLECTION has comment and about.
            when (postType) {
                PostQueryType.PLACE, PostQueryType.USERPLACE, PostQueryType.EVENT, PostQueryType.COLLECTION, PostQueryType.ROUTE -> {
                    it.addTab(PostTab.PLACE_ABOUT, args, postType)

                }
                else -> {
                }
            }
        }
        // setupWithViewPager creates the tab views, so the fonts can only be applied after it.
        tabLayout?.setupWithViewPager(viewPager)
        applyTypefaces()

        // Opens the last page, e.g. the about page when there are three tabs; with no adapter,
        // item 0 is used.
        viewPager?.currentItem = pagerAdapter?.count?.minus(1) ?: 0
    }

    override fun showTag(tag: String) {
        requireView().findViewById<TextView>(ViewIds.toolbarTitleTv).text = tag
    }

    override fun setCollectionState(state: CollectionState) {
        view?.findViewById<LoadingView>(ViewIds.loadingView)?.setStateView(state)
    }

    /**
     * Receives progress and completion from the tab pages and reaches into the fragment's pager,
     * adapter, tabs and presenter.
     */
    class PostPageCallback(var fragment: PostFragment, var postId: String, var postType: PostQueryType?) :
            ItemCallback {
        private var pageCounter = 0
        /**
         * Only in the nested scroll layout does the pager's height follow the height that a page
         * reports; in the other layouts the pager fills its parent.
         */
        override fun onProgress(height: Int) {
            if (postType == PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT) {
                fragment.viewPager?.also {
                    val lp = it.layoutParams
                    if (lp != null) {
                        lp.height = height
                    }
                }
            }
        }

        override fun onComplete() {
            // pageCounter counts every onComplete call. When it equals the adapter's page count,
            // e.g. the third call for three tabs, the presenter refreshes and the tab listener is
            // attached; later calls never match again.
            pageCounter++
            if (fragment.pagerAdapter?.count == pageCounter) {
                fragment.presenter?.refreshByKind()
                fragment.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // The last tab, which is the page opened first, sends no event; other tabs
                        // are compared with two fixed titles to choose between the info-tab and
                        // comments-tab events.
                        if (tab?.position != fragment.pagerAdapter?.count?.minus(1)) {
                            if (tab?.text == "اطلاعات") {
                                AnalyticsTracker.trackEvent(AnalyticsKeys.infoTabEvent(), AnalyticsKeys.postScreenName(), AnalyticsKeys.infoTabLabel(), null, null, AnalyticsKeys.postEventCategory(), postId, AnalyticsKeys.clickAction())

                            } else if (tab?.text == "نظرات") {
                                AnalyticsTracker.trackEvent(AnalyticsKeys.commentsTabEvent(), AnalyticsKeys.postScreenName(), AnalyticsKeys.commentsTabLabel(), null, null, AnalyticsKeys.postEventCategory(), postId, AnalyticsKeys.clickAction())

                            }
                        }
                    }
                })
            }
        }
    }

}
