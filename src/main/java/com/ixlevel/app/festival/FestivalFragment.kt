/*
 * Runs a festival screen driven by PostDetailPresenter. onViewCreated builds the presenter and
 * hands it the fragment arguments, and the presenter then calls back through the InfoView methods
 * to set the background, the toolbar text, the day counter and the list content. showLazyLoad
 * rebuilds the main LinearLayout on each call: one inflated horizontal list per matching item, a
 * gray spacer, then a new vertical RecyclerView whose PostRecyclerAdapter setupAdapter creates
 * before comments are requested. Report and delete actions on comments pass through a confirmation
 * DialogGeneralFragment back to the presenter. An AppBarLayout offset listener moves the toolbar
 * title and fades a black overlay as the header collapses.
 */
package com.ixlevel.app.festival

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.components.collectionView.loadingView.LoadingView
import com.ixlevel.app.components.collectionView.loadingView.LoadingViewListener
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.post.adapter.PostRecyclerAdapter
import com.ixlevel.app.post.detail.contract.listener.ActionType
import com.ixlevel.app.post.detail.contract.listener.ItemActionListener
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.HorizontalItemAdapter
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.VHRecyclerViewHorizontalModel
import com.ixlevel.app.ui.main.cardlist.adapter.type.CardItemType
import com.ixlevel.app.ui.toolbar.presenter.WebViewFragment
import com.ixlevel.app.decoration.ListItemDecoration
import com.ixlevel.app.color.TextAnimations
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.FloatDimensionUtils
import app.control.util.ImageTinter
import app.control.util.ScreenUtils
import java.util.TimerTask
import kotlin.math.abs

/**
 * Implements InfoView for PostDetailPresenter; presenter is null until onViewCreated, so each
 * presenter access goes through a ?. call.
 */
class FestivalFragment : BaseFragment<PostDetailPresenter>(), InfoView {

    /**
     * Comment list view, created in code by each showLazyLoad call and appended after the
     * horizontal rows; null before the first call.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Comment adapter assigned in setupAdapter; showPage and hideLoading do nothing while it is
     * null.
     */
    private var adapter: PostRecyclerAdapter? = null

    init {
        screenName = "FestivalFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_festival, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before restoreArguments and onSetup below; the retry listener
        // installed in onSetup reads it again on every retry.
        presenter = PostDetailPresenter(this)

        // All three views share this fragment's onClick, which tells them apart by comparing the
        // clicked view against fresh findViewById lookups.
        setClickListeners(requireView().findViewById<TextView>(ViewIds.toolbarTitleTv),
                requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarBackImgBtn),
                requireView().findViewById<Button>(ViewIds.moreInformationBtn)
        )

        // Fields such as redirectUrl, name, postKind and postId are later read from the presenter,
        // not from arguments.
        presenter?.restoreArguments(arguments)
        onSetup()

    }

    override fun showBackgroundImage(url: String?) {
        // The request is built from AppControl.getInstance() rather than this fragment, so Glide
        // does not tie it to the fragment's lifecycle.
        Glide.with(AppControl.getInstance())
                .load(url).into(requireView().findViewById<AppCompatImageView>(ViewIds.backgroundImgV))
    }

    override fun showLazyLoad(lazyLoad: LazyLoadModel?) {
        // Clearing first makes each call rebuild the whole column, including the comment
        // RecyclerView at the end, which replaces recyclerView and adapter.
        requireView().findViewById<LinearLayout>(ViewIds.mainLinearLayout).removeAllViews()

        lazyLoad?.items?.forEach { item ->
            when (item.factory) {
                CardItemType.HORIZONTAL_RECYCLER_VIEW -> {
                    // A payload that is not a VHRecyclerViewHorizontalModel becomes null here, and
                    // the let below skips the item.
                    val model: VHRecyclerViewHorizontalModel? =
                            if (item.item is VHRecyclerViewHorizontalModel) {
                                (item.item as VHRecyclerViewHorizontalModel)
                            } else {
                                null
                            }

                    model?.let {
                        // With a null parent the root's XML layout attributes are dropped; addView
                        // at the end gives the row mainLinearLayout's default layout params.
                        val view: View = layoutInflater.inflate(R.layout.item_general_horizontal_recycler_view, null)

                        // The flags are nullable Booleans; null counts as false, both here and for
                        // isShowMore and isShowDividerTop below.
                        if (it.isShowHeader == true) {
                            view.findViewById<RelativeLayout>(ViewIds.headerRly).visibility = View.VISIBLE

                            val title: TextView = view.findViewById(ViewIds.titleTv)
                            title.text = it.title ?: ""

                            if (it.isShowMore == true) {
                                // The arrow is tinted with colorPrimary and placed in the left
                                // compound drawable slot of moreBtn.
                                val scaledDrawable: Drawable? = ImageTinter.getTintedPlaceholder(AppControl.getInstance(), R.drawable.ic_arrow_left, ContextCompat.getColor(AppControl.getInstance(), R.color.colorPrimary))
                                view.findViewById<AppCompatButton>(ViewIds.moreBtn).setCompoundDrawablesWithIntrinsicBounds(scaledDrawable, null, null, null)

                                view.findViewById<Button>(ViewIds.moreBtn).visibility = View.VISIBLE
                                view.findViewById<AppCompatButton>(ViewIds.moreBtn).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(clickedView: View) {
                                        // A false result means the button is still blocked from an
                                        // earlier tap, so the repeated tap is dropped.
                                        if (!ClickUtils.disableClickTemporarily(view.findViewById<AppCompatButton>(ViewIds.moreBtn))) return

                                        val analyticsModel: AnalyticsModel? = it.analyticsModel

                                        // The event carries page, section, parentType and parentId
                                        // from the row's analyticsModel, with element and
                                        // subElement as null; a null analyticsModel sends null for
                                        // all four.
                                        val page = analyticsModel?.page
                                        val section = analyticsModel?.section
                                        val element = null
                                        val subElement = null
                                        val parentType = analyticsModel?.parentType
                                        val parentId = analyticsModel?.parentId
                                        val event = AnalyticsConstants.AnalyticsKeys.defaultOptions()

                                        AnalyticsTracker.trackEvent(AnalyticsConstants.AnalyticsKeys.moreButtonClickEvent(), page, section, element, subElement, parentType, parentId, event)
                                    }
                                })
                            } else {
                                view.findViewById<Button>(ViewIds.moreBtn).visibility = View.GONE
                            }

                        } else {
                            view.findViewById<RelativeLayout>(ViewIds.headerRly).visibility = View.GONE
                        }

                        view.findViewById<View>(ViewIds.dividerTopView).visibility = if (it.isShowDividerTop == true) View.VISIBLE else View.GONE

                        // Each row gets its own adapter, built from the model's type, date and
                        // analyticsModel.
                        val adapterHorizontal = HorizontalItemAdapter(context, it.type, it.date, it.analyticsModel)
                        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        // Number of items the layout manager requests for prefetch while this list
                        // is nested in another scrolling list.
                        linearLayoutManager.initialPrefetchItemCount = 20
                        view.findViewById<RecyclerView>(ViewIds.recyclerView).run {
                            this.layoutManager = linearLayoutManager
                            // With a fixed size, adapter content changes do not make the
                            // RecyclerView remeasure itself.
                            this.setHasFixedSize(true)
                            this.adapter = adapterHorizontal
                            this.isNestedScrollingEnabled = false

                            // Three four-value lists converted from dp; which value applies to
                            // which edge or item is decided inside ListItemDecoration.
                            val listItemDecoration = ListItemDecoration(
                                    arrayListOf(DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(8), DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(16)),
                                    arrayListOf(DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(8), DimensionUtils.dpToPx(8), DimensionUtils.dpToPx(16)),
                                    arrayListOf(DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(8), DimensionUtils.dpToPx(16))
                            )
                            // The row's RecyclerView was just inflated, so the decoration is added
                            // once per row and never stacks.
                            this.addItemDecoration(listItemDecoration)
                        }

                        requireView().findViewById<LinearLayout>(ViewIds.mainLinearLayout).addView(view)
                    }
                }
            }

        }

        // A 24dp light-gray block separates the horizontal rows from the comment list below it.
        val dividerView = View(context)
        dividerView.setBackgroundColor(ContextCompat.getColor(context ?: AppControl.getInstance(), R.color.lightGray))
        val linearLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(24))
        requireView().findViewById<LinearLayout>(ViewIds.mainLinearLayout).addView(dividerView, linearLayoutParams)

        // A new RecyclerView is made on each call; the previous one went with removeAllViews
        // above, so the layout holds one comment list at a time.
        recyclerView = RecyclerView(context ?: AppControl.getInstance(), null)

        recyclerView?.isNestedScrollingEnabled = true

        val recyclerLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        requireView().findViewById<LinearLayout>(ViewIds.mainLinearLayout).addView(recyclerView, recyclerLayoutParams)

        // Falls back to FESTIVAL and an empty id when the presenter has none. The adapter is
        // attached before loadComments, so showPage and hideLoading find an adapter to notify.
        setupAdapter(presenter?.postKind ?: PostQueryType.FESTIVAL, presenter?.postId ?: "", presenter?.commentListModel)

        presenter?.loadComments(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    override fun showDialog(title: String, description: String) {
        // Writes the given title and description into the toolbar text views.
        requireView().findViewById<TextView>(ViewIds.toolbarTitleTv).text = title
        requireView().findViewById<TextView>(ViewIds.toolbarDescriptionTv).text = description
    }

    override fun onClick(view: View) {
        // Views are matched by identity against the current lookups; clicks from any other view do
        // nothing.
        if (view == requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarBackImgBtn)) {
            if (!ClickUtils.disableClickTemporarily(requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarBackImgBtn))) return

            popBackStackIfAny()
        } else if (view == requireView().findViewById<TextView>(ViewIds.toolbarTitleTv)) {
            if (!ClickUtils.disableClickTemporarily(requireView().findViewById<TextView>(ViewIds.toolbarTitleTv))) return
            scrollToTop()
        } else if (view == requireView().findViewById<Button>(ViewIds.moreInformationBtn)) {
            // When redirectUrl is null or empty, nothing happens, including no tracking.
            if (presenter?.redirectUrl?.isNotEmpty() == true) {
                // If context is not an AppCompatActivity, fm is null and every transaction call
                // below is skipped by the ?. calls, while the event is still tracked.
                val appCompatActivity = context as? AppCompatActivity

                val fm = appCompatActivity?.supportFragmentManager

                val webviewFragment = WebViewFragment()

                if (fm != null) {
                    // Removing any fragment that already holds the WebViewFragment tag keeps
                    // repeated taps from stacking several web views.
                    FragmentStackUtils.removeFragmentByTag(fm, webviewFragment.screenName)
                }

                // Passed under the keys titleToolbar and url; the presenter's name and redirectUrl
                // default to empty strings.
                val bundle = Bundle()
                bundle.putString("titleToolbar", presenter?.name ?: "")
                bundle.putString("url", presenter?.redirectUrl ?: "")

                webviewFragment.arguments = bundle

                val fragmentTransaction = fm?.beginTransaction()
                // Order is enter, exit, popEnter, popExit, so the same popup animations also run
                // when the web view is popped.
                fragmentTransaction?.setCustomAnimations(
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit,
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit
                )
                fragmentTransaction?.addToBackStack(webviewFragment.screenName)
                // Added over android.R.id.content instead of replacing, so this fragment stays
                // underneath and shows again when the back stack pops.
                fragmentTransaction?.add(android.R.id.content, webviewFragment, webviewFragment.screenName)
                fragmentTransaction?.commit()

                //track event
                AnalyticsTracker.trackEvent(AnalyticsConstants.AnalyticsKeys.moreInformationClickEvent(), AnalyticsConstants.AnalyticsKeys.festivalPage(), null, null, null, null, null, AnalyticsConstants.AnalyticsKeys.defaultOptions())
            }
        }
    }

    override fun onSetup() {
        // Retrying asks the presenter to reload the post list with the full-screen loading target.
        view?.findViewById<LoadingView>(ViewIds.loadingView)?.setLoadingViewListener(object : LoadingViewListener {
            override fun onRetry() {
                presenter?.loadPostList(LoadingTarget.FIRST_CALL_FULL_SCREEN)
            }
        })

        view?.findViewById<AppBarLayout>(ViewIds.appBarLayoutView)?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {

                // percent is 0 with the bar expanded and 1 after 230dp of collapse; for example,
                // an offset of -115dp gives 0.5. It has no cap. The title's y equals the scrolled
                // distance plus 48dp scaled by (1 - percent), so it starts 48dp down and follows
                // the collapse.
                val percent = abs(verticalOffset) / FloatDimensionUtils.dpToPx(230f)

                // move the toolbar title towards the center as the app bar collapses
                view?.findViewById<TextView>(ViewIds.toolbarTitleTv)?.y = Math.abs(verticalOffset) + DimensionUtils.dpToPx(48) * (1 - percent)

                // With c as the centering x (half the screen width minus half the title width, or
                // 10px if the view is missing), x = c + c*(1 - percent) - 24dp. For a 1080px
                // screen and a 280px title, c = 400, so x slides from 800px - 24dp when expanded
                // to 400px - 24dp at percent 1.
                view?.findViewById<TextView>(ViewIds.toolbarTitleTv)?.x =
                        (ScreenUtils.screenWidth(this) / 2f - (view?.findViewById<TextView>(ViewIds.toolbarTitleTv)?.width ?: 10) / 2f) + ((ScreenUtils.screenWidth(this) / 2f - (view?.findViewById<TextView>(ViewIds.toolbarTitleTv)?.width ?: 10) / 2f) * (1 - percent)) - DimensionUtils.dpToPx(24)

                // The overlay reaches alpha 1 at percent 0.5, after 115dp of collapse, and is at
                // 0.5 after about 57dp.
                view?.findViewById<View>(ViewIds.blackView)?.alpha = percent * 2
            }
        })
    }

    override fun showCount(count: String) {
        // count must parse as an integer, or toInt throws NumberFormatException; the days text
        // then animates from 0 up to that value.
        TextAnimations.animateTextRange(view?.findViewById<TextView>(ViewIds.daysTv), 0, count.toInt())
    }

    override fun setDaysLayoutVisibility(visibility: Int) {
        // Expects a View visibility constant and applies it as given.
        requireView().findViewById<ConstraintLayout>(ViewIds.daysLayout).visibility = visibility
    }

    override fun showPage(data: Int) {
        // data is an adapter position, and only that row is rebound.
        adapter?.notifyItemChanged(data)
    }

    override fun showCollection(show: CollectionState) {
        requireView().findViewById<LoadingView>(ViewIds.loadingView).setStateView(show)
    }

    override fun hideLoading() {
        // Rebinds every comment row once loading ends.
        adapter?.notifyDataSetChanged()
    }

    fun scrollToTop() {
        // Called when the toolbar title is tapped; scrolls the whole page back to the top.
        requireView().findViewById<NestedScrollView>(ViewIds.nestedScrollView).smoothScrollTo(0, 0)
    }

    fun setupAdapter(postKind: PostQueryType, postId: String, commentList: LazyLoadModel?) {
        // postKind, postId and postName come from the presenter, commentList supplies the items,
        // and the three other slots are null.
        adapter = PostRecyclerAdapter(
                activity ?: AppControl.getInstance(),
                commentList,
                null,
                presenter?.postKind,
                presenter?.postId,
                presenter?.postName,
                null,
                null
        )

        // Each call sets a new LinearLayoutManager to match the new RecyclerView from
        // showLazyLoad. Change animations are switched off at the end, so notifyItemChanged from
        // showPage rebinds a row in place without the default cross-fade.
        recyclerView?.run {
            this.layoutManager = LinearLayoutManager(context)
            this.isNestedScrollingEnabled = true
            this.setHasFixedSize(true)
            this.adapter = this@FestivalFragment.adapter

            (this.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        }

        // Both callbacks show a confirmation dialog under the tag dialog, first removing any
        // fragment already under that tag; the presenter acts only after the user confirms.
        adapter?.commentListener = object : ItemActionListener {
            override fun onItemAction(type: Int, id: String) {

                // If getContext2() is not an AppCompatActivity, fm is null and the dialog is never
                // shown.
                var fm: FragmentManager? = (getContext2() as? AppCompatActivity)?.supportFragmentManager

                val dialogFragment = DialogGeneralFragment()

                if (fm != null) {
                    FragmentStackUtils.removeFragmentByTag(fm, "dialog")
                }

                // Built with type NORMAL, four fixed escaped strings and isCancelable true.
                val data = DialogGeneralModel(DialogType.NORMAL,
                        "\u06af\u0632\u0627\u0631\u0634",
                        "\u0641\u06a9\u0631 \u0645\u06cc\u200c\u06a9\u0646\u06cc \u0627\u06cc\u0646 \u0646\u0638\u0631 \u0646\u0627\u0645\u0646\u0627\u0633\u0628\u0647 \u0648 \u0645\u06cc\u200c\u062e\u0648\u0627\u06cc \u06af\u0632\u0627\u0631\u0634\u0634 \u06a9\u0646\u06cc\u061f",
                        "\u06af\u0632\u0627\u0631\u0634",
                        "\u0628\u06cc\u200c\u062e\u06cc\u0627\u0644",
                        isCancelable = true)
                val bundle = Bundle()
                // The model reaches the dialog as the Parcelable argument named data.
                bundle.putParcelable("data", data)
                dialogFragment.arguments = bundle
                if (fm != null) {
                    dialogFragment.show(fm, "dialog")
                }

                // Confirming reports the comment using the type and id the adapter passed in, then
                // dismisses. Dismissing while allowing state loss avoids an exception once the
                // activity state is saved.
                dialogFragment.setCallback(object : DialogActionListener {

                    override fun onActionConfirmed(action: Action?) {
                        presenter?.reportComment(type, id)
                        dialogFragment.dismissAllowingStateLoss()
                    }
                })
            }

            // Same flow as onItemAction, with its own strings, except that confirming calls
            // deleteComment with type and id.
            override fun onItemActionWithPost(type: Int, id: String, postType: PostQueryType, postId: String) {

                var fm: FragmentManager? = (getContext2() as? AppCompatActivity)?.supportFragmentManager

                val dialogFragment = DialogGeneralFragment()

                if (fm != null) {
                    FragmentStackUtils.removeFragmentByTag(fm, "dialog")
                }

                val data = DialogGeneralModel(DialogType.NORMAL,
                        "\u062d\u0630\u0641",
                        "\u0645\u0637\u0645\u0626\u0646\u06cc \u0645\u06cc\u200c\u062e\u0648\u0627\u06cc \u0646\u0638\u0631\u062a \u0631\u0648 \u067e\u0627\u06a9 \u06a9\u0646\u06cc\u061f",
                        "\u062d\u0630\u0641",
                        "\u0628\u06cc\u200c\u062e\u06cc\u0627\u0644",
                        isCancelable = true)
                val bundle = Bundle()
                bundle.putParcelable("data", data)
                dialogFragment.arguments = bundle
                if (fm != null) {
                    dialogFragment.show(fm, "dialog")
                }

                dialogFragment.setCallback(object : DialogActionListener {

                    override fun onActionConfirmed(action: Action?) {
                        presenter?.deleteComment(type, id)
                        dialogFragment.dismissAllowingStateLoss()
                    }
                })
            }
        }

        adapter?.postListener = object : MessageListener {
            override fun onShowMessage(notification: Notification, popups: ArrayList<GamificationModel>, duration: Long) {

                // showNotification runs after duration milliseconds through the task scheduled on
                // viewTimer().
                viewTimer().schedule(object : TimerTask() {
                    override fun run() {
                        showNotification(notification)
                    }
                }, duration)
            }

            override fun onNeedAction(type: ActionType, data: Any?, duration: Long) {
                // Only AddCommentInFirst is handled; other action types do nothing.
                if (type == ActionType.AddCommentInFirst) {
                    viewTimer().schedule(object : TimerTask() {
                        override fun run() {
                            // After the delay, the comments reload with the full-screen target,
                            // but only when data is a ListItem.
                            val item: ListItem? = if (data is ListItem) {
                                (data as ListItem)
                            } else {
                                null
                            }

                            item?.let {
                                presenter?.loadComments(LoadingTarget.FIRST_CALL_FULL_SCREEN)
                            }
                        }
                    }, duration)
                }
            }
        }
    }
}
