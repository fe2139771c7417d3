/*
 * Turns a list of ListItem rows into RecyclerView rows for a post detail screen. Each item's
 * factory supplies the view type, onCreateViewHolder maps that number back to a ViewType entry to
 * build the holder, and onBindViewHolder dispatches on the holder's class to a bind method that
 * casts the item's payload to the model it expects. When the payload is missing or of another
 * type, the bind does nothing. The post kind, section id, section name and parent type given at
 * construction flow into analytics events, child holders and navigation, while the two listeners
 * set later reach holders only on their next bind. The content-main row writes its measured height
 * and expanded flag back into its model, looking it up by the position captured at bind time.
 */
package com.ixlevel.app.post.adapter2

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.control.util.ClickUtils
import app.control.util.DebugLog
import app.control.util.DimensionUtils
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.post.Contact
import com.ixlevel.app.repository.model.post.Feature
import com.ixlevel.app.repository.model.post.Information
import com.ixlevel.app.repository.model.post.Location
import com.ixlevel.app.repository.model.post.PostCard
import com.ixlevel.app.repository.model.post.PostCollectionAndRoute
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.decoration.ListItemDecoration
import com.ixlevel.app.ui.postAction.PostActionViewHolder
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.ui.headerCount.HeaderCountViewHolder
import com.ixlevel.app.postcard.PostCardViewHolder
import com.ixlevel.app.post.detail.contract.PostFragment
import com.ixlevel.app.ui.post.viewholder.card.PostCardViewHolder as PostCollectionViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.view.CommentViewHolder
import com.ixlevel.app.contact.ui.ContactViewHolder
import com.ixlevel.app.post.detail.contract.page.adapter.holder.feature.FeatureViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.routeCircle.RouteCircleViewHolder
import com.ixlevel.app.post.detail.contract.listener.ItemActionListener
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.showmore.ShowMoreListFragment
import com.ixlevel.app.ui.center.itemCenter.empty.EmptyViewHolder
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel
import com.ixlevel.app.ui.center.itemCenter.headerCommentCount.HeaderCommentCountHolder
import com.ixlevel.app.ui.center.itemCenter.headerCommentCount.VHHeaderCountCommentModel
import com.ixlevel.app.ui.center.itemCenter.headerCount.HeaderCountHolder
import com.ixlevel.app.ui.center.itemCenter.headerCount.VHHeaderCountModel
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.HorizontalItemAdapter
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.HorizontalRecyclerViewHolder
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.VHRecyclerViewHorizontalModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.VHCommentModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain.ContentMainAdapter
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain.ContentMainViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain.VHContentMainModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentSubExpandable.ExpandableContentViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentSubExpandable.VHContentSubExpandableModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.information.InformationViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.informationTitleArticleConnectToPlaceOrEvent.TitleArticleViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.informationTitleArticleConnectToPlaceOrEvent.VHInformationTitleArticleConnectToPlaceOrEventModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.map.MapRouteModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.map.MapRouteViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.routeCircle.model.VHRouteCircleModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.textExpandedAbleWithMoreButton.TextExpandableViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.textExpandedAbleWithMoreButton.VHTextExpandedAbleWithMoreButtonModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.title.TitleViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.title.VHTitleModel
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeSection
import com.ixlevel.app.utils.deeplink.DeepLinkRouter
import java.util.ArrayList

/**
 * items may be null, and then the adapter reports no rows. The list is held by reference, so a
 * caller that changes it must notify the adapter. routeHelper defaults to null and is only handed
 * to collection holders.
 */
class PostAdapter(
    private val context: Context,
    val items: ArrayList<ListItem>?,
    private val postKind: PostQueryType?,
    private val sectionId: String?,
    private val sectionName: String?,
    private val parentType: String?,
    private val routeHelper: MessageDisplay? = null
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to post-action holders at bind time. It stays null until setActionListener is called,
     * and holders bound before that keep the null.
     */
    private var actionListener : MessageListener? = null
    /**
     * Handed to comment holders at bind time, with the same timing rule as actionListener.
     */
    private var commentListener : ItemActionListener? = null



    fun setActionListener(actionListener : MessageListener) {
        this.actionListener = actionListener
    }

    fun setCommentListener(commentListener: ItemActionListener) {
        this.commentListener = commentListener
    }

    /**
     * Scans every ViewType entry for the one whose viewType equals the requested number and lets
     * it inflate the holder. An unknown number falls through to the title holder. That includes
     * the 0 that getItemViewType reports for a missing item or factory, unless some entry uses 0.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        ViewType.values().forEach { viewTypeFactory ->
            if (viewTypeFactory.viewType == viewType) {
                return viewTypeFactory.createViewHolder(context, parent)
            }
        }
        return  ViewType.TITLE.createViewHolder(context, parent)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Reads the number from the item's factory. An out-of-range position, or an item or factory
     * that is null, yields 0.
     */
    override fun getItemViewType(position: Int): Int {
        return items?.getOrNull(position)?.factory?.viewType ?: 0
    }

    /**
     * Dispatch goes by holder class, not by view type, and branches are tried in order, so a
     * holder that is an instance of two listed types takes the first. A holder class with no
     * branch here is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is TitleViewHolder -> {
                bindTitle(holder, position)
            }
            is ContentMainViewHolder -> {
                bindContentMain(holder, position)
            }
            is ExpandableContentViewHolder -> {
                bindContentSubExpandable(holder, position)
            }
            is TextExpandableViewHolder -> {
                bindTextExpandable(holder, position)
            }
            is HorizontalRecyclerViewHolder -> {
                bindRecyclerViewHorizontal(holder, position)
            }
            is InformationViewHolder -> {
                bindInformation(holder, position)
            }
            is TitleArticleViewHolder -> {
                bindTitleArticle(holder, position)
            }
            is FeatureViewHolder -> {
                bindFeatures(holder, position)
            }
            is ContactViewHolder -> {
                bindContact(holder, position)
            }
            is MapRouteViewHolder -> {
                bindMap(holder, position)
            }
            is HeaderCountHolder -> {
                bindHeaderCount(holder, position)
            }
            is HeaderCommentCountHolder -> {
                bindHeaderCommentCount(holder, position)
            }
            is HeaderCountViewHolder -> {
                bindHeader(holder, position)
            }
            is CommentViewHolder -> {
                bindComment(holder, position)
            }
            is FooterViewHolder -> {
                bindFooter(holder, position)
            }
            is PostActionViewHolder -> {
                bindPostAction(holder, position)
            }
            is PostCardViewHolder -> {
                bindPostCard(holder, position)
            }
            is EmptyViewHolder -> {
                bindEmpty(holder, position)
            }
            is PostCollectionViewHolder -> {
                bindPostCollection(holder, position)
            }
            is RouteCircleViewHolder -> {
                bindRouteCircle(holder, position)
            }
        }
    }

    /**
     * Sets both texts only when the payload is a VHTitleModel; otherwise the recycled holder keeps
     * its previous texts.
     */
    private fun bindTitle(holder: TitleViewHolder, position: Int) {
        val item = items?.getOrNull(position)?.item as? VHTitleModel
        item?.let { vhTitleModel ->
            holder.titleView.text = vhTitleModel.title
            holder.subTitleView.text = vhTitleModel.subtitle
        }
    }

    /**
     * Fills a nested vertical list with the post's content blocks. For places and events, it clips
     * the list to 100dp behind a read-more button until the user expands it. The model's height
     * and isOpened fields carry the measured full height and the expanded flag across rebinds.
     */
    private fun bindContentMain(holder: ContentMainViewHolder, position: Int) {
        DebugLog.logInfo("XXXXXX->  bindContentMain2 ")
        val item = items?.getOrNull(position)?.item as? VHContentMainModel
        item?.let {vhContentMainModel ->
            holder.recyclerView.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // The height is reset to WRAP_CONTENT so the list measures at full size before the
                // layout listener below decides whether to clip it. A recycled holder may still
                // carry a clipped or animated height.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                setHasFixedSize(true)
                // With nested scrolling off, the inner list does not take scroll gestures from the
                // outer list.
                isNestedScrollingEnabled = false
                // A fresh layout manager and adapter are created on every bind. The kind defaults
                // to PLACE when the adapter was built without one.
                adapter = ContentMainAdapter(context, vhContentMainModel.contentMains, postKind ?: PostQueryType.PLACE)
            }

            // Alpha is reset because the expand animation leaves the button faded to 0, and the
            // holder may be recycled in that state.
            holder.moreReadButton.alpha = 1f
            holder.moreReadButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The expansion runs only when ClickUtils.disableClickTemporarily returns true
                    // for the button.
                    if (ClickUtils.disableClickTemporarily(holder.moreReadButton)) {
                        // A height above 1 px means the layout listener recorded a full height;
                        // without one there is nothing to animate toward.
                        if (vhContentMainModel.height > 1) {
                            // Animates the list height from the clipped 100dp up to the recorded
                            // full height. At density 2.0 that could be 200 px up to 640 px, over
                            // 525 ms.
                            val valueAnimator = ValueAnimator.ofInt(
                                DimensionUtils.dpToPx(100),
                                vhContentMainModel.height
                            )
                            valueAnimator.duration = 525
                            valueAnimator.addUpdateListener(object :
                                ValueAnimator.AnimatorUpdateListener {
                                // Each frame writes the interpolated height into the layout params
                                // and requests a layout, because changing the params alone does
                                // not re-measure the view.
                                override fun onAnimationUpdate(animation: ValueAnimator) {
                                    val value = animation.animatedValue as Int
                                    holder.recyclerView.layoutParams.height = value
                                    holder.recyclerView.requestLayout()
                                    // The button fades with progress: at 40% of the run its alpha
                                    // is 0.6, and at the end it is 0.
                                    holder.moreReadButton.alpha =
                                        1f - animation.animatedFraction
                                }
                            })
                            valueAnimator.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator) {
                                }

                                // On end, the model at the position captured at bind time is
                                // flagged as opened, so later rebinds skip the clipping. The
                                // button turns INVISIBLE, which keeps its space in the layout.
                                override fun onAnimationEnd(animation: Animator) {
                                    (items?.getOrNull(position)?.item as? VHContentMainModel)?.isOpened = true
                                    holder.moreReadButton.visibility = View.INVISIBLE
                                }

                                override fun onAnimationCancel(animation: Animator) {
                                }

                                override fun onAnimationStart(animation: Animator) {

                                }
                            })
                            valueAnimator.start()
                    // Sent once per expansion, right after the animation starts, and only in the
                    // branch that actually animates.
                    AnalyticsTracker.trackEvent(
                        AnalyticsConstants.AnalyticsKeys.moreReadEvent(),
                        AnalyticsConstants.AnalyticsKeys.clickAction(),
                        null,
                        null,
                        null,
                        AnalyticsConstants.AnalyticsKeys.parentType(),
                        sectionName,
                        AnalyticsConstants.AnalyticsKeys.screenName()
                    )

                        }
                    }

                }
            })

            // Only PLACE and EVENT posts get the clipping. Any other kind, or a null kind, shows
            // the full list with the button hidden.
            if (postKind == PostQueryType.PLACE || postKind == PostQueryType.EVENT) {
                if (!vhContentMainModel.isOpened) {

                    // Collapses tall content to 100dp and remembers the full height for the read-more animation
                    holder.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        // The listener removes itself first, so the measuring runs once per bind.
                        // Otherwise every later layout, including those during the animation,
                        // would clip the list again.
                        override fun onGlobalLayout() {
                            holder.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // Content at least 100dp tall is clipped: its measured height is saved
                            // on the model for the animation, the list is set to 100dp, and the
                            // button is shown. For example, 640 px measured at density 2 saves 640
                            // and shrinks the list to 200 px. Shorter content stays as it is, with
                            // no button.
                            if (holder.recyclerView.height >= DimensionUtils.dpToPx(100)) {
                                (items?.getOrNull(position)?.item as? VHContentMainModel)?.height = holder.recyclerView.height
                                holder.recyclerView.layoutParams.height = DimensionUtils.dpToPx(100)
                                holder.recyclerView.requestLayout()
                                holder.moreReadButton.visibility = View.VISIBLE
                            } else {
                                holder.moreReadButton.visibility = View.INVISIBLE
                            }

                        }
                    })

                } else {
                    // The model is already expanded, so the list keeps the WRAP_CONTENT set above
                    // and the button stays hidden.
                    holder.moreReadButton.visibility = View.INVISIBLE
                }
            } else {
                holder.moreReadButton.visibility = View.INVISIBLE
            }
        }
    }

    private fun bindContentSubExpandable(holder: ExpandableContentViewHolder, position: Int) {
        DebugLog.logInfo("XXXXXX->  bindContentSubExpandable ")
        val item = items?.getOrNull(position)?.item as? VHContentSubExpandableModel
        item?.let {
            holder.expandableLinear.bind(it)
        }
    }

    private fun bindTextExpandable(holder: TextExpandableViewHolder, position: Int) {
        DebugLog.logInfo("XXXXXX->  bindContentSubExpandable ")
        val item = items?.getOrNull(position)?.item as? VHTextExpandedAbleWithMoreButtonModel
        item?.let {
            holder.textExpandable.bind(it)
        }
    }

    /**
     * Builds a horizontal strip with an optional header, an optional show-more button and an
     * optional top divider. Each flag counts as set only when it is exactly true, so null hides
     * that part.
     */
    private fun bindRecyclerViewHorizontal(holder: HorizontalRecyclerViewHolder, position: Int) {
        DebugLog.logInfo("XXXXXX->  bindRecyclerView ")
        val item = items?.getOrNull(position)?.item as? VHRecyclerViewHorizontalModel
        item?.let {vhRecyclerViewHorizontalModel ->

            if (vhRecyclerViewHorizontalModel.isShowHeader == true) {
                holder.headerLayout.visibility = View.VISIBLE
                holder.titleView.text = vhRecyclerViewHorizontalModel.title ?: ""

                if (vhRecyclerViewHorizontalModel.isShowMore == true) {
                    holder.moreButton.visibility = View.VISIBLE
                    // Each bind replaces the previous click listener, so the closure always refers
                    // to the model currently bound.
                    holder.moreButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (ClickUtils.disableClickTemporarily(holder.moreButton)) {
                                // Opens the show-more list over the activity's content view. Its
                                // arguments are the title, the LIST start section, the show-more
                                // link and the analytics model. The transaction joins the back
                                // stack under the fragment's screenName, so back removes it.
                                val showMoreListFragment = ShowMoreListFragment()
                                val arguments = Bundle()
                                arguments.putSerializable("title", vhRecyclerViewHorizontalModel.title)
                                arguments.putSerializable("startFrom", HomeSection.LIST)
                                arguments.putSerializable("link", vhRecyclerViewHorizontalModel.linkShowMore)
                                arguments.putParcelable("analyticsModel", vhRecyclerViewHorizontalModel.analyticsModel)
                                showMoreListFragment.arguments = arguments
                                // When the context is not an AppCompatActivity, the manager is
                                // null and the safe calls skip the transaction; only the analytics
                                // event below is sent.
                                val supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                                supportFragmentManager?.beginTransaction()
                                        ?.addToBackStack(showMoreListFragment.screenName)
                                        ?.add(android.R.id.content, showMoreListFragment, showMoreListFragment.screenName)
                                        ?.commit()

                                // The event fields come from the model's analytics model, so a
                                // null model sends nulls for section, parent type and parent id.
                                AnalyticsTracker.trackEvent(
                                    AnalyticsConstants.AnalyticsKeys.moreClickEvent(),
                                    AnalyticsConstants.AnalyticsKeys.clickAction(),
                                    vhRecyclerViewHorizontalModel.analyticsModel?.section,
                                    null,
                                    null,
                                    vhRecyclerViewHorizontalModel.analyticsModel?.parentType,
                                    vhRecyclerViewHorizontalModel.analyticsModel?.parentId,
                                    AnalyticsConstants.AnalyticsKeys.screenName()
                                )

                            }
                        }
                    })

                } else {
                    holder.moreButton.visibility = View.GONE
                }
            } else {
                holder.headerLayout.visibility = View.GONE
            }

            if (vhRecyclerViewHorizontalModel.isShowDividerTop == true) {
                holder.dividerTopView.visibility = View.VISIBLE
            } else {
                holder.dividerTopView.visibility = View.GONE
            }

            // The layout manager and adapter are replaced on every bind. HorizontalItemAdapter
            // receives the model's type, date and analytics model.
            holder.recyclerView.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(true)
                adapter = HorizontalItemAdapter(context, vhRecyclerViewHorizontalModel.type, vhRecyclerViewHorizontalModel.date, vhRecyclerViewHorizontalModel.analyticsModel)
                // Decorations accumulate on a RecyclerView, so one is added only when none exist
                // yet. A recycled holder keeps the decoration from its first bind.
                if (itemDecorationCount == 0) {
                    // Three sets of four dp spacings, converted to pixels, are passed to
                    // ListItemDecoration as left, right and edge. They differ only in their second
                    // and third values.
                    val left = ArrayList(listOf(
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(8),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16)
                    ))
                    val right = ArrayList(listOf (
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(8),
                        DimensionUtils.dpToPx(8),
                        DimensionUtils.dpToPx(16)
                    ))
                    val edge = ArrayList(listOf(
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(16),
                        DimensionUtils.dpToPx(8),
                        DimensionUtils.dpToPx(16)
                    ))
                    addItemDecoration(
                        ListItemDecoration(
                            left,
                            right,
                            edge
                        )
                    )
                }
            }
        }
    }

    private fun bindInformation(holder: InformationViewHolder, position: Int) {
        val item = items?.getOrNull(position)?.item as? Information
        item?.let {
            // A null section id or name reaches the cell as an empty string.
            holder.informationCell.bindInformation(it, sectionId ?: "", sectionName ?: "")
        }
    }

    /**
     * Links the post to its connected place or event. Text and click target are set only for the
     * PLACE and EVENT kinds; for any other kind, the recycled holder keeps its earlier text and
     * listener.
     */
    private fun bindTitleArticle(holder: TitleArticleViewHolder, position: Int) {
        (items?.getOrNull(position)?.item as? VHInformationTitleArticleConnectToPlaceOrEventModel)?.let { vhInformationTitleConnectToPlaceOrEventModel ->
            if (vhInformationTitleConnectToPlaceOrEventModel.postKind == PostQueryType.PLACE) {

                holder.titleView.text = vhInformationTitleConnectToPlaceOrEventModel.title ?: ""
                holder.constraintLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickUtils.disableClickTemporarily(holder.constraintLayout)) {
                            val supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                            // Places open through DeepLinkRouter with the PLACE kind and the
                            // title. When the context is not an AppCompatActivity, a null fragment
                            // manager is passed on.
                            DeepLinkRouter(supportFragmentManager, null).navigateToPost(vhInformationTitleConnectToPlaceOrEventModel.id,
                                    PostQueryType.PLACE,
                                    vhInformationTitleConnectToPlaceOrEventModel.title, false)
                            // Both branches send the same connect event, carrying sectionId and
                            // the linked post's id.
                            AnalyticsTracker.trackEvent(
                                AnalyticsConstants.AnalyticsKeys.connectEvent(),
                                sectionId,
                                null,
                                AnalyticsConstants.AnalyticsKeys.connectLabel(),
                                vhInformationTitleConnectToPlaceOrEventModel.id,
                                AnalyticsConstants.AnalyticsKeys.parentType(),
                                sectionName,
                                AnalyticsConstants.AnalyticsKeys.screenName()
                            )
                        }
                    }
                })
            } else if (vhInformationTitleConnectToPlaceOrEventModel.postKind == PostQueryType.EVENT) {

                // Events show the title after a fixed prefix; a null title leaves just the prefix
                // and a space.
                holder.titleView.text = "رویداد ${vhInformationTitleConnectToPlaceOrEventModel.title ?: ""}"
                holder.constraintLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickUtils.disableClickTemporarily(holder.constraintLayout)) {
                            val supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                            // Events do not use the router. A PostFragment gets the name, the id
                            // and the EVENT type as arguments and is added over the activity's
                            // content view.
                            val postFragment = PostFragment()
                            val arguments = Bundle()
                            arguments.putString("postName", vhInformationTitleConnectToPlaceOrEventModel.title)
                            arguments.putString("postId", vhInformationTitleConnectToPlaceOrEventModel.id)
                            arguments.putSerializable("postType", PostQueryType.EVENT)
                            postFragment.arguments = arguments
                            val beginTransaction = supportFragmentManager?.beginTransaction()
                            // The back-stack name and the tag append the post id, so two different
                            // events get distinct entries, for example screenName_42 and
                            // screenName_57.
                            beginTransaction?.addToBackStack(postFragment.screenName + "_" + vhInformationTitleConnectToPlaceOrEventModel.id)
                            beginTransaction?.add(android.R.id.content, postFragment, postFragment.screenName + "_" + vhInformationTitleConnectToPlaceOrEventModel.id)
                            beginTransaction?.commit()
                            AnalyticsTracker.trackEvent(
                                AnalyticsConstants.AnalyticsKeys.connectEvent(),
                                sectionId,
                                null,
                                AnalyticsConstants.AnalyticsKeys.connectLabel(),
                                vhInformationTitleConnectToPlaceOrEventModel.id,
                                AnalyticsConstants.AnalyticsKeys.parentType(),
                                sectionName,
                                AnalyticsConstants.AnalyticsKeys.screenName()
                            )
                        }
                    }
                })
            }
        }
    }

    /**
     * The payload is a list of Feature. Element i fills the button tagged featureBtn$i inside the
     * holder layout; elements that are not Feature, or that have no matching button, are skipped.
     * Buttons past the end of the list are not touched, so their visibility stays as the layout or
     * earlier binds left it.
     */
    private fun bindFeatures(holder: FeatureViewHolder, position: Int) {
        (items?.getOrNull(position)?.item as? List<*>)?.let { features ->
            features.forEachIndexed { i, element ->
                (element as? Feature)?.let { feature ->
                    val button = holder.constraintLayout.findViewWithTag<View>("featureBtn$i") as? AppCompatButton

                    button?.visibility = View.VISIBLE
                    button?.text = feature.text ?: ""

                    // The enabled state and the icon change only when isActive is non-null; a null
                    // leaves both as they were.
                    feature.isActive?.let {
                        button?.isEnabled = it
                        // The icon comes from the feature type, or ic_alert when the type is null.
                        // It is tinted black when active and medium gray when not, and is drawn
                        // above the button text.
                        val drawable = ContextCompat.getDrawable(context, feature.type?.icon() ?: R.drawable.ic_alert)

                        drawable?.colorFilter = if (it) {
                            PorterDuffColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN)
                        } else {
                            PorterDuffColorFilter(ContextCompat.getColor(context, R.color.mediumGray), PorterDuff.Mode.SRC_IN)
                        }

                        button?.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                    }
                }
            }
        }
    }

    private fun bindContact(holder: ContactViewHolder, position: Int) {
        val contact = items?.getOrNull(position)?.item as? Contact
        contact?.let {
            // A missing post kind defaults to PLACE, and null section fields become empty strings.
            holder.bindContact(it, postKind ?: PostQueryType.PLACE, sectionName ?: "", sectionId ?: "")
        }
    }

    /**
     * One holder serves two payloads. A Location gets the compass icon and a location binding with
     * the section fields. A MapRouteModel gets a route binding. Anything else leaves the holder
     * untouched.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindMap(holder: MapRouteViewHolder, position: Int) {
        val item = items?.getOrNull(position)?.item
        if (item is Location) {
            holder.applyCompassIcon()
            val location = items?.getOrNull(position)?.item as? Location
            location?.let {
                holder.bindLocation(it, sectionName, sectionId)
            }
        } else {
            val item2 = items?.getOrNull(position)?.item
            if (item2 is MapRouteModel) {
                val mapRouteModel = items?.getOrNull(position)?.item as? MapRouteModel
                mapRouteModel?.let {
                    holder.bindRoute(it)
                }
            }
        }
    }

    /**
     * Unlike the other binds, this one passes the whole ListItem, which may be null, along with
     * every construction field and the current actionListener, and leaves all checks to the
     * holder.
     */
    private fun bindPostAction(holder: PostActionViewHolder, position: Int) {
        val item = items?.getOrNull(position)
        holder.bind(item, postKind, sectionId, sectionName, parentType, actionListener)
    }

    private fun bindComment(holder: CommentViewHolder, position: Int) {
        val item = items?.getOrNull(position)?.item as? VHCommentModel
        item?.let { vhCommentModel ->
            holder.bind(vhCommentModel, commentListener)
        }
    }

    private fun bindHeaderCount(holder: HeaderCountHolder, position: Int) {
        val item = items?.getOrNull(position)?.item as? VHHeaderCountModel
        item?.let {
            holder.bind(it)
        }
    }

    private fun bindHeaderCommentCount(holder: HeaderCommentCountHolder, position: Int) {
        val item = items?.getOrNull(position)?.item as? VHHeaderCountCommentModel
        item?.let {
            holder.bind(it)
        }
    }

    /**
     * HeaderCountViewHolder and HeaderCountHolder both take a VHHeaderCountModel; which one a row
     * gets depends on its factory's view type.
     */
    private fun bindHeader(holder: HeaderCountViewHolder, position: Int) {
        val item = items?.getOrNull(position)?.item as? VHHeaderCountModel
        item?.let {
            holder.bind(it)
        }
    }

    private fun bindPostCard(holder: PostCardViewHolder, position: Int) {
        val item = items?.getOrNull(position)?.item as? PostCard
        item?.let {
            // The holder receives this adapter itself and an analytics model built from sectionId,
            // the section key, the parent type and sectionName, with the other slots null.
            holder.bind(this, item, AnalyticsModel(null, sectionId, AnalyticsConstants.AnalyticsKeys.sectionKey(), null, null, AnalyticsConstants.AnalyticsKeys.parentType(), sectionName))
        }
    }

    private fun bindPostCollection(holder: PostCollectionViewHolder, position: Int) {
        val item = items?.getOrNull(position)?.item as? PostCollectionAndRoute
        item?.let {
            // routeHelper, which is null unless given at construction, is passed through together
            // with a non-null section name.
            holder.bind(it, sectionName ?: "", routeHelper)
        }
    }

    private fun bindRouteCircle(holder: RouteCircleViewHolder, position: Int) {
        val item = items?.getOrNull(position)?.item as? VHRouteCircleModel
        item?.let {
            holder.bind(it)
        }
    }

    /**
     * Puts the loading view in its empty state with the model's label and icon, at a fixed height
     * of 170dp. A payload that is not a VHEmptyModel leaves the holder as it was recycled.
     */
    private fun bindEmpty(holder: EmptyViewHolder, position: Int) {
        val item = items?.getOrNull(position)?.item as? VHEmptyModel
        item?.let {
            holder.loadingView.setStateView(CollectionState.EMPTY_STATE)
            holder.loadingView.setEmptyContent(it.emptyLabel, it.emptyIcon)
            holder.loadingView.layoutParams.height = DimensionUtils.dpToPx(170)
        }
    }

    private fun bindFooter(holder: FooterViewHolder, position: Int) {}
}
