/*
 * Shows an experience post as the view side of ExperiencePostPresenter, which drives it through
 * the PostView callbacks: they set text on fixed views, switch the bottom bar between available
 * and unavailable looks, bind the media slider and tell the list adapter which rows changed. The
 * list is a RecyclerView built in code by showPost and inserted into the main CoordinatorLayout;
 * showItems then builds the ExperienceAdapter and attaches it, so showPost has to run first or the
 * adapter is never attached. The presenter is created and given the fragment arguments in
 * onViewCreated, before onSetup wires the retry button. Loading starts when the entry animation
 * finishes or on retry. Adapter callbacks open confirm dialogs that report or delete a comment, or
 * schedule delayed notifications and comment insertions.
 */
package com.ixlevel.app.experience

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.components.collectionView.loadingView.LoadingView
import com.ixlevel.app.components.collectionView.loadingView.LoadingViewListener
import com.ixlevel.app.components.imageSlider.CImageSlider
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.EventTracker
import com.ixlevel.app.callback.ResultCallback
import com.ixlevel.app.decoration.ListItemDecoration
import com.ixlevel.app.post.detail.contract.listener.ActionType
import com.ixlevel.app.post.detail.contract.listener.ItemActionListener
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.experience.adapter.items.ExperienceAdapter
import com.ixlevel.app.collection.mapping.TicketsListFragment
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.experience.ExperienceAvailability
import com.ixlevel.app.repository.model.post.Media
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.chat.ChatActivity
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.KeyboardUtils
import app.control.util.ScreenUtils
import java.util.TimerTask

class ExperienceFragment : BaseFragment<ExperiencePostPresenter>(), PostView {


    /**
     * Stays null until showPost creates the list; showItems attaches its adapter only when this is
     * set.
     */
    private var recyclerView: RecyclerView? = null

    init {
        // Set in the initializer, so it already holds this value before any lifecycle method runs.
        screenName = "ExperienceFragment"
    }

    /**
     * When b is true the share button is enabled, fully opaque and its progress bar hidden; when
     * false it is disabled, given alpha 0 and the progress bar shown in its place. The
     * if-expression both yields the alpha and switches the progress bar.
     */
    override fun setRefreshing(b: Boolean) {
        requireView().findViewById<ImageButton>(ViewIds.shareBtn).isEnabled = b
        requireView().findViewById<ImageButton>(ViewIds.shareBtn).alpha = if (b) {
            requireView().findViewById<ProgressBar>(ViewIds.shareProgressBar).visibility = View.GONE
            1f
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.shareProgressBar).visibility = View.VISIBLE
            0f
        }
    }

    override fun showLink(s: String?) {
        // The presenter's link string becomes the toolbar title text.
        requireView().findViewById<TextView>(ViewIds.toolbarTitleTv).text = s
    }

    override fun showTitle(title: String?) {
        // The title text goes into the price view.
        requireView().findViewById<TextView>(ViewIds.priceTv).text = title
    }

    override fun showDescription(description: String?) {
        // Writes into the same bottom alert view that showExperience shows only for unavailable
        // states.
        requireView().findViewById<TextView>(ViewIds.alertBottomTv).text = description

    }

    override fun showPosition(position: Int) {
        // Like showTotal and showCount, this does nothing until showItems has created the adapter.
        adapter?.notifyItemChanged(position)
    }

    override fun showTotal(position: Int) {
        // Notifies a removal, not a change, at the given position.
        adapter?.notifyItemRemoved(position)
    }


    /**
     * Replaced by a new instance on every showItems call; the notify methods always act on the
     * latest one.
     */
    private var adapter: ExperienceAdapter? = null


    /**
     * `when (view)` compares the clicked view with each button looked up again from the root view.
     * Each action runs only when ClickUtils.disableClickTemporarily returns true for that button.
     */
    override fun onClick(view: View) {
        when (view) {
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarBackImgBtn) -> {
                requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarBackImgBtn)
                    .apply {
                        if (ClickUtils.disableClickTemporarily(this)) {
                            popBackStackIfAny()
                        }
                    }
            }
            requireView().findViewById<AppCompatImageButton>(ViewIds.shareBtn) -> {
                requireView().findViewById<AppCompatImageButton>(ViewIds.shareBtn).apply {
                    if (ClickUtils.disableClickTemporarily(this)) {
                        // Both share calls go to the presenter, image first, then post, followed
                        // by two analytics events carrying the same post id.
                        presenter?.shareImage()
                        presenter?.sharePost()
                        AnalyticsTracker.trackEvent(
                            AnalyticsConstants.SHARE,
                            AnalyticsConstants.pageName,
                            null,
                            AnalyticsConstants.contentType,
                            presenter?.postId,
                            null,
                            null,
                            AnalyticsConstants.sessionId
                        )
                        EventTracker.sendAmplitudeEvent(
                            eventProperty = AnalyticsConstants.SHARE,
                            lastScreen = AnalyticsConstants.pageName,
                            lastSectionId = null,
                            targetId = presenter?.postId,
                            source = AnalyticsConstants.sessionId,
                            analyticsType = presenter?.postKind?.queryParameter(),
                            analyticsName = presenter?.experience?.name,
                        )
                    }
                }
            }
            requireView().findViewById<Button>(ViewIds.seeAllTickets) -> {
                requireView().findViewById<Button>(ViewIds.seeAllTickets)
                    .apply {
                        if (ClickUtils.disableClickTemporarily(this)) {
                            // The list fragment gets the post id and experience name as the
                            // arguments "postId" and "postName"; either may be null if the
                            // presenter or experience is missing.
                            val fragment = TicketsListFragment()
                            val bundle = Bundle()
                            bundle.putString("postId", presenter?.postId)
                            bundle.putString("postName", presenter?.experience?.name)
                            fragment.arguments = bundle
                            (this@ExperienceFragment.context as? AppCompatActivity)?.let {
                                val fragmentManager = it.supportFragmentManager
                                val transaction = fragmentManager.beginTransaction()
                                transaction.apply {
                                    // fragment.tag is still null before the fragment is added, so
                                    // the template gives the text "null" for both the back-stack
                                    // name and the tag.
                                    addToBackStack("${fragment.tag}")
                                    // Added over android.R.id.content rather than replacing it, so
                                    // this page stays underneath; back pops the added fragment.
                                    add(android.R.id.content, fragment, "${fragment.tag}")
                                    commit()
                                }
                            }
                            AnalyticsTracker.trackEvent(
                                AnalyticsConstants.SEEALLTICKETS,
                                AnalyticsConstants.pageName,
                                AnalyticsConstants.sourceName(),
                                AnalyticsConstants.contentType,
                                presenter?.postId,
                                null,
                                null,
                                AnalyticsConstants.sessionId
                            )
                            EventTracker.sendAmplitudeEvent(
                                eventProperty = AnalyticsConstants.SEEALLTICKETS,
                                lastScreen = AnalyticsConstants.pageName,
                                lastSectionId = AnalyticsConstants.sourceName(),
                                targetId = presenter?.postId,
                                source = AnalyticsConstants.sessionId,
                                analyticsType = presenter?.postKind?.queryParameter(),
                                analyticsName = presenter?.experience?.name,
                            )

                        }
                    }
            }
            requireView().findViewById<FloatingActionButton>(ViewIds.chatBtn) -> {
                requireView().findViewById<FloatingActionButton>(ViewIds.chatBtn)
                    .apply {
                        if (ClickUtils.disableClickTemporarily(this)) {
                            // Opens ChatActivity with no extras.
                            val intent = Intent(this@ExperienceFragment.context, ChatActivity::class.java)
                            startActivity(intent)
                        }
                    }
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_experience, container, false)

    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView while requireView() can still find the app bar.
        requireView().findViewById<AppBarLayout>(ViewIds.appBarLayoutView)
            ?.removeOnOffsetChangedListener(offsetListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter per view creation; it must exist before the click listeners and onSetup
        // can call into it.
        presenter = ExperiencePostPresenter(this)
        setClickListeners(
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarBackImgBtn),
            requireView().findViewById<AppCompatImageButton>(ViewIds.shareBtn),
            requireView().findViewById<Button>(ViewIds.seeAllTickets),
            requireView().findViewById<FloatingActionButton>(ViewIds.chatBtn)
        )
        // Restored from the fragment arguments before onSetup, so a retry or animation-triggered
        // load sees the restored post data.
        presenter?.restoreState(arguments)
        onSetup()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onSetup() {

        requireView().findViewById<LoadingView>(ViewIds.loadingView).setLoadingViewListener(object : LoadingViewListener {
            override fun onRetry() {
                // Retry reloads the whole experience, not just the list rows.
                this@ExperienceFragment.presenter?.loadExperience()
            }
        })

        // header takes 65% of the screen height
        requireView().findViewById<ConstraintLayout>(ViewIds.headerPhotoAndInteractionsButtons)
            .layoutParams.height = (ScreenUtils.getScreenHeight(this@ExperienceFragment) * 0.65f).toInt()
    }

    override fun onAnimationFinished() {
        // The first load waits until the entry animation ends; coming back to the page enters again and keeps its rows.
        if (presenter?.experience == null) presenter?.loadExperience()
    }

    override fun showCount(position: Int) {
        // The presenter passes the inserted item's position.
        adapter?.notifyItemInserted(position)
    }

    override fun showCollection(state: CollectionState) {
        // The loading view takes the presenter's state and draws the matching view; the retry
        // listener from onSetup is what reacts to it.
        requireView().findViewById<LoadingView>(ViewIds.loadingView)?.setStateView(state)
    }

    override fun showItems(items: ArrayList<ListItem>, postQueryType: PostQueryType, postId: String) {
        // Falls back to the application instance when the fragment has no context, and to an empty
        // name when the experience is not loaded yet.
        adapter = ExperienceAdapter(context ?: AppControl.getInstance(), items, postQueryType,postId,presenter?.experience?.name ?: "",AnalyticsConstants.pageName)
        // Both callbacks build the same kind of confirm dialog and differ only in text and action:
        // onItemAction reports a comment, onItemActionWithPost deletes one.
        adapter?.setCommentListener(object : ItemActionListener {
            override fun onItemAction(position: Int, id: String) {
                // With no AppCompatActivity the manager is null, so no old dialog is removed and
                // the new one is never shown.
                val fragmentManager = (getContext2() as? AppCompatActivity)?.supportFragmentManager
                val fragment = DialogGeneralFragment()
                fragmentManager?.let {
                    // Any earlier dialog was shown with the tag "dialog", so that is the key
                    // passed here.
                    FragmentStackUtils.removeFragmentByTag(it, "dialog")
                }
                val generalDialogModel =
                    DialogGeneralModel(
                        type = DialogType.NORMAL,
                        titleText = "\u06af\u0632\u0627\u0631\u0634",
                        bodyText = "\u0641\u06a9\u0631 \u0645\u06cc\u200c\u06a9\u0646\u06cc \u0627\u06cc\u0646 \u0646\u0638\u0631 \u0646\u0627\u0645\u0646\u0627\u0633\u0628\u0647 \u0648 \u0645\u06cc\u200c\u062e\u0648\u0627\u06cc \u06af\u0632\u0627\u0631\u0634\u0634 \u06a9\u0646\u06cc\u061f",
                        yesText = "\u06af\u0632\u0627\u0631\u0634",
                        noText = "\u0628\u06cc\u200c\u062e\u06cc\u0627\u0644",
                        isCancelable = true
                    )
                val bundle = Bundle()
                // The dialog reads its model from the "data" parcelable argument, set before show
                // so it is present when the dialog is created.
                bundle.putParcelable("data", generalDialogModel)
                fragment.arguments = bundle
                fragmentManager?.let {
                    fragment.show(it, "dialog")
                }
                // The callback is set after show; position and id are captured from the click, so
                // the presenter gets the row as it was when the dialog opened.
                fragment.setCallback(object : DialogActionListener {
                    override fun onActionConfirmed(action: Action?) {
                        presenter?.reportComment(position, id)
                        // dismissAllowingStateLoss lets the dialog close even if the activity
                        // state has already been saved.
                        fragment.dismissAllowingStateLoss()
                    }
                })
            }

            override fun onItemActionWithPost(position: Int, commentId: String,postKind:PostQueryType,sourceId:String) {
                val fragmentManager = (getContext2() as? AppCompatActivity)?.supportFragmentManager
                val fragment = DialogGeneralFragment()
                fragmentManager?.let {
                    FragmentStackUtils.removeFragmentByTag(it, "dialog")
                }
                val generalDialogModel =
                    DialogGeneralModel(
                        type = DialogType.NORMAL,
                        titleText = "\u062d\u0630\u0641",
                        bodyText = "\u0645\u0637\u0645\u0626\u0646\u06cc \u0645\u06cc\u200c\u062e\u0648\u0627\u06cc \u0646\u0638\u0631\u062a \u0631\u0648 \u067e\u0627\u06a9 \u06a9\u0646\u06cc\u061f",
                        yesText = "\u062d\u0630\u0641",
                        noText = "\u0628\u06cc\u200c\u062e\u06cc\u0627\u0644",
                        isCancelable = true
                    )
                val bundle = Bundle()
                bundle.putParcelable("data", generalDialogModel)
                fragment.arguments = bundle
                fragmentManager?.let {
                    fragment.show(it, "dialog")
                }
                fragment.setCallback(object : DialogActionListener {
                    override fun onActionConfirmed(action: Action?) {
                        // Same flow as the report dialog, but confirming deletes the comment by
                        // commentId.
                        presenter?.deleteComment(position, commentId)
                        fragment.dismissAllowingStateLoss()
                    }
                })
            }

        })
        adapter?.setExperienceListener(object : MessageListener {
            // typeId is passed to schedule as the delay, so the notification shows only after that
            // wait.
            override fun onShowMessage(notification: Notification, gamificationModel: ArrayList<GamificationModel>, typeId: Long) {
                viewTimer().schedule(object : TimerTask() {
                    override fun run() {
                        showNotification(notification!!)
                    }
                }, typeId)
            }

            // AddCommentInFirst adds the item after a typeId delay, and only if details is a
            // ListItem; anything else makes the as? cast null and nothing is added. GetComments
            // loads at once; other types are ignored.
            override fun onNeedAction(type: ActionType, details: Any?, typeId: Long) {
                if (type == ActionType.AddCommentInFirst) {
                    viewTimer().schedule(object : TimerTask() {
                        override fun run() {
                            val item = details as? ListItem
                            item?.let {
                                presenter?.addComment(it)
                            }
                        }
                    }, typeId)
                } else if (type == ActionType.GetComments) {
                    presenter?.loadComments()
                }
            }

        })

        recyclerView?.apply {
            // Inside apply, context is the RecyclerView's own context.
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            setHasFixedSize(true)
            // Inside apply, a bare adapter would mean the RecyclerView's property, so the
            // fragment's adapter needs the qualified this.
            adapter = this@ExperienceFragment.adapter

            /** add list decorations **/

            addItemDecoration(
                ListItemDecoration(
                    arrayListOf(
                        DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(0),
                        DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(0)
                    ),
                    arrayListOf(
                        DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(0),
                        DimensionUtils.dpToPx(0), DimensionUtils.dpToPx(0)
                    ),
                    arrayListOf(
                        DimensionUtils.dpToPx(0),
                        DimensionUtils.dpToPx(0),
                        DimensionUtils.dpToPx(0),
                        DimensionUtils.dpToPx(96)
                    )
                )
            )

        }
    }

    override fun showPost(postQueryType: PostQueryType, photoString: String) {
        // Built in code rather than inflated; showItems relies on this field being set before it
        // attaches the adapter.
        recyclerView = RecyclerView(context ?: AppControl.getInstance())
        val params = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT
        )
        // ScrollingViewBehavior makes the list scroll in step with the AppBarLayout in the same
        // CoordinatorLayout.
        params.behavior = AppBarLayout.ScrollingViewBehavior()
        // the list goes below the last three children of the main layout
        requireView().findViewById<CoordinatorLayout>(ViewIds.mainLayout)
            .addView(recyclerView, requireView().findViewById<CoordinatorLayout>(ViewIds.mainLayout).childCount-3, params)

    }

    override fun showExperience(experienceAvailability: ExperienceAvailability) {
        when (experienceAvailability) {
            // All three unavailable states get the same look: gray bar, alert text visible and the
            // bottom group hidden.
            ExperienceAvailability.EXPIRED, ExperienceAvailability.NOT_AVAILABLE, ExperienceAvailability.SOLD_OUT -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.bottomButtonLy)
                    .setBackgroundColor(ContextCompat.getColor(context ?: AppControl.getInstance(), R.color.lightGray))
                requireView().findViewById<TextView>(ViewIds.alertBottomTv).visibility = View.VISIBLE
                requireView().findViewById<Group>(ViewIds.bottomGroup).visibility = View.GONE
            }
            // Available swaps each of the three settings back: white bar, alert hidden and the
            // bottom group visible.
            ExperienceAvailability.AVAILABLE -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.bottomButtonLy)
                    .setBackgroundColor(ContextCompat.getColor(context ?: AppControl.getInstance(), R.color.white))
                requireView().findViewById<TextView>(ViewIds.alertBottomTv).visibility = View.GONE
                requireView().findViewById<Group>(ViewIds.bottomGroup).visibility = View.VISIBLE

            }
            else -> {
            }
        }
    }

    override fun showPostWithMedia(postQueryType: PostQueryType, title: String, mediaList: ArrayList<Media>) {
        // The slider gets the post id from the presenter, which may be null if the presenter is
        // missing.
        requireView().findViewById<CImageSlider>(ViewIds.imageSlider).bindMedia(postQueryType, presenter?.postId, title, mediaList)
        if (mediaList.size > 0)
            // Selects the last media item, e.g. 4 items give index 3; an empty list skips this
            // call.
            requireView().findViewById<CImageSlider>(ViewIds.imageSlider)?.setCurrentItem(mediaList.size - 1)
    }

    fun onCommentAdded(callback: ResultCallback?) {

    }

    /**
     * Only read in onDestroyView, where it is passed to removeOnOffsetChangedListener.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

}
