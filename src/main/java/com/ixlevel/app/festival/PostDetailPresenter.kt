/*
 * Drives a festival post screen: it loads the festival listing from "posts/festival/{postId}" and
 * loads, reports and deletes that post's comments. On a listing success, the first card of the
 * first returned list fills the header: name, subtitle, background image, countdown and redirect
 * link. The other lists become horizontal carousels in postListModel. Comment rows are built into
 * commentListModel, and restoreArguments must run first, since it sets the lateinit postId and
 * postKind and the first page, then starts the first load. Both list models keep the callFrom of
 * their last request, so each callback can decide whether to reset its items or append to them.
 */
package com.ixlevel.app.festival

import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import android.os.Bundle
import android.view.View
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.post.adapter2.ViewType
import com.ixlevel.app.repository.model.CommentListModel
import com.ixlevel.app.repository.model.post.PostCardGetServerList
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel
import com.ixlevel.app.ui.center.itemCenter.headerCommentCount.VHHeaderCountCommentModel
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.RecyclerViewHorizontalType
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.VHRecyclerViewHorizontalModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.CommentViewType
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.VHCommentModel
import com.ixlevel.app.ui.main.cardlist.adapter.type.CardItemType
import com.ixlevel.app.color.TimeUtils

/**
 * The view is nullable and can be replaced through init, so every callback reaches it with ?. and
 * does nothing once it is null.
 */
class PostDetailPresenter(var view: InfoView?) : InfoContract {

    /**
     * Set by restoreArguments, to an empty string when the argument is missing; reading these
     * before restoreArguments throws UninitializedPropertyAccessException.
     */
    lateinit var postId: String
    lateinit var postName: String
    /**
     * Its queryParameter() forms the comment paths used by loadComments, reportComment and
     * deleteComment.
     */
    lateinit var postKind: PostQueryType

    /**
     * Filled from the header card on each listing success; name and subtitle stay null until then.
     */
    var name: String? = null
    var subtitle: String? = null
    var redirectUrl: String? = null

    override fun init(view: InfoView?) {
        this.view = view
    }

    /**
     * restoreArguments sets its firstPage, but loadPostList reads its link, and it sends no
     * request when that link is null.
     */
    private val postListModel: LazyLoadModel? = LazyLoadModel()
    /**
     * Holds the comment rows the view renders, and deleteComment reads its items to find the row
     * at a given position.
     */
    val commentListModel: LazyLoadModel? = LazyLoadModel()

    /**
     * Fetches the festival listing. callFrom is stored on the model first, because every callback
     * below decides what to do from it.
     */
    override fun loadPostList(callFrom: LoadingTarget) {
        this.postListModel?.callFrom = callFrom
        // Returns with no request and no view change when no link is available.
        val link = postListModel?.link ?: return
        MasterCallHandler<ArrayList<PostCardGetServerList>>().request(
            ApiServiceFactory.createNetworkInterface().exploreCategory(link),
            object : MasterListener<ArrayList<PostCardGetServerList>> {
                override fun onStart() {
                    // Only a full-screen first load switches the collection to LOADING; the other
                    // targets leave the collection state as it is.
                    when (postListModel?.callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                            view?.showCollection(CollectionState.LOADING)
                        }
                        else -> {}
                    }
                }

                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                    // The error message is always dispatched, and the NO_INTERNET state is shown
                    // only for a full-screen first load.
                    when (postListModel?.callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                            view?.showCollection(CollectionState.NO_INTERNET)
                        }
                        else -> {}
                    }
                }

                override fun onSuccess(page: ArrayList<PostCardGetServerList>?, notification: Notification?, gamificationList: ArrayList<GamificationModel>?, message: MessageDisplay?) {
                    super.onSuccess(page, notification, gamificationList, view)
                    // A full-screen load or a swipe refresh starts a new item list; any other
                    // target, such as a footer, appends to the existing items.
                    when (postListModel?.callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN, LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                            postListModel?.items = ArrayList()
                        }
                        else -> {}
                    }
                    // The first card of the first list describes the festival itself
                    page?.getOrNull(0)?.docs?.getOrNull(0)?.let {
                        name = it.name
                        subtitle = it.subtitle
                        // Missing values reach the dialog as empty strings.
                        view?.showDialog(name ?: "", subtitle ?: "")
                        // The background changes only when the first media item has a non-empty
                        // image URL.
                        it.media?.getOrNull(0)?.image?.url?.let {
                            if (it.isNotEmpty())
                                view?.showBackgroundImage(it)
                        }
                        // After a header card is read, redirectUrl is never null; it is an empty
                        // string when the card has no action.
                        redirectUrl = it.action?.redirectURL ?: ""
                        // The timer end is treated as milliseconds and divided by 1000 before it
                        // reaches TimeUtils.secondsToDays. For example, 172800000 becomes 172800,
                        // and a resulting day count of 2 is shown as "02" by the %02d format.
                        val hasTimer = it.timer?.end?.let {
                            val end = it.toLong()
                            view?.setDaysLayoutVisibility(View.VISIBLE)
                            view?.showCount(String.format("%02d", TimeUtils.secondsToDays(end / 1000)))
                            true
                        } ?: false
                        // A card without a timer end hides the days layout, so a layout shown by
                        // an earlier load does not stay visible.
                        if (!hasTimer) {
                            view?.setDaysLayoutVisibility(View.GONE)
                        }
                    }
                    // The first list is always dropped, even if it had no docs and gave no header
                    // card, so it never appears as a carousel.
                    if (!page.isNullOrEmpty()) {
                        page.removeAt(0)
                    }

                    // Each remaining list with docs becomes one carousel row, in server order;
                    // lists with null or empty docs add nothing.
                    page?.forEach { serverList ->
                        if (!serverList.docs.isNullOrEmpty()) {
                            serverList.docs.let { docs ->


                                val analyticsModel = AnalyticsModel(

                                    page = AnalyticsConstants.AnalyticsKeys.festivalScreen(),
                                    section = when (serverList.type) {
                                        RecyclerViewHorizontalType.RELATED -> {
                                            AnalyticsConstants.AnalyticsKeys.relatedCta()
                                        }
                                        RecyclerViewHorizontalType.CHILD_PLACE -> {
                                            AnalyticsConstants.AnalyticsKeys.childPlaceCta()
                                        }
                                        RecyclerViewHorizontalType.TREND -> {
                                            AnalyticsConstants.AnalyticsKeys.trendCta()
                                        }
                                        RecyclerViewHorizontalType.NEARBY -> {
                                            AnalyticsConstants.AnalyticsKeys.nearbyCta()
                                        }
                                        RecyclerViewHorizontalType.CATEGORY -> {
                                            AnalyticsConstants.AnalyticsKeys.categoryCta()
                                        }
                                        RecyclerViewHorizontalType.COLLECTION -> {
                                            AnalyticsConstants.AnalyticsKeys.collectionCta()

                                        }
                                        else -> {
                                            null
                                        }

                                    },
                                    action = AnalyticsConstants.AnalyticsKeys.horizontalListClick(),
                                    parentId = if (serverList.type == RecyclerViewHorizontalType.CATEGORY) serverList.id else postId)

                                // A list with no type is shown as CATEGORY, and the has-next flag
                                // is true exactly when nextPage is non-null.
                                val ph = VHRecyclerViewHorizontalModel(
                                    serverList.type ?: RecyclerViewHorizontalType.CATEGORY,
                                    ArrayList(docs),
                                    serverList.title,
                                    if (serverList.nextPage != null) true else false,
                                    serverList.nextPage,
                                    true,
                                    false,
                                    analyticsModel
                                )
                                postListModel?.items?.add(ListItem(CardItemType.HORIZONTAL_RECYCLER_VIEW, ph))
                            }
                        }
                    }


                    // The model is handed over only after all rows are added, and the collection
                    // leaves its loading, retry or no-internet state.
                    view?.showLazyLoad(postListModel)
                    view?.showCollection(CollectionState.NON)
                }

                override fun onFinish() {
                    super.onFinish()
                }

                // Every failure shows a bottom error snackbar, and only a full-screen first load
                // also switches to the RETRY state.
                override fun onFailure(message: String?, type: Int, messageTypeEnum: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {
                    super.onFailure(message, type, messageTypeEnum, notification, view)
                    view?.showStyledMessage(message, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                    when (postListModel?.callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                            view?.showCollection(CollectionState.RETRY)
                        }
                        else -> {}
                    }
                }
            }
        )
    }

    /**
     * Reads the screen arguments, sets the listing's first page from postId and starts a
     * full-screen load at once. A missing postId gives the path "posts/festival/".
     */
    override fun restoreArguments(args: Bundle?) {
        postId = args?.getString("postId") ?: ""
        postName = args?.getString("postName") ?: ""
        // A missing postType falls back to PLACE; a non-null value of another type makes this cast
        // throw ClassCastException.
        postKind = args?.get("postType") as PostQueryType? ?: PostQueryType.PLACE
        postListModel?.firstPage = "posts/festival/${postId}"
        loadPostList(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    /**
     * Reports one comment through postKind and postId. A success changes no rows, and a failure
     * shows an error snackbar.
     */
    override fun reportComment(position: Int, commentId: String) {
        MasterCallHandler<Any>().request(
            ApiServiceFactory.createNetworkInterface().reportComment(
                postKind.queryParameter(), postId, commentId
            ),
            object : MasterListener<Any> {
                override fun onStart() {
                }

                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                }

                override fun onSuccess(page: Any?, notification: Notification?, gamificationList: ArrayList<GamificationModel>?, message: MessageDisplay?) {
                    super.onSuccess(page, notification, gamificationList, view)
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onFailure(message: String?, type: Int, messageTypeEnum: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {
                    super.onFailure(message, type, messageTypeEnum, notification, view)
                    view?.showStyledMessage(message, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                }
            }
        )
    }

    /**
     * Builds the comment preview: a leading button row, a count header or empty-state row, at most
     * two comments, and a see-more row when more comments exist.
     */
    override fun loadComments(callFrom: LoadingTarget) {
        commentListModel?.callFrom = callFrom
        // The default comments path is used for a fresh load or while no nextPage has been stored.
        val page = (if (callFrom == LoadingTarget.FIRST_CALL_FULL_SCREEN || callFrom == LoadingTarget.SWIPE_REFRESH_LAYOUT) null else commentListModel?.nextPage)
                ?: "posts/${postKind.queryParameter()}/$postId/comments"
        // Inside the callbacks, "page" is the response, which shadows the path string built above.
        MasterCallHandler<CommentListModel>().request(
            ApiServiceFactory.createNetworkInterface().getCommentsOfPost(
                page
            ),
            object : MasterListener<CommentListModel> {
                override fun onStart() {
                }

                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                }

                override fun onSuccess(page: CommentListModel?, notification: Notification?, gamificationList: ArrayList<GamificationModel>?, message: MessageDisplay?) {
                    super.onSuccess(page, notification, gamificationList, view)
                    // nextPage is stored before any rows are built, so a later footer load follows
                    // it even if this response has no comment list.
                    commentListModel?.nextPage = page?.nextPage
                    page?.let {
                        // With a null comment list, no rows change and hideLoading is not called.
                        it.commentItemModels?.let { list ->

                            when (commentListModel?.callFrom) {
                                LoadingTarget.FIRST_CALL_FULL_SCREEN, LoadingTarget.SWIPE_REFRESH_LAYOUT -> {

                                    // A reset always starts with the round button row. A null
                                    // total adds neither a header nor an empty row.
                                    commentListModel?.items = ArrayList()
                                    commentListModel?.items?.add(ListItem(ViewType.BUTTON_ROUND_HIGH, null))
                                    it.total?.let { total ->
                                        val count = total.toInt()
                                        if (count != 0) {
                                            val ph = VHHeaderCountCommentModel(
                                                "نظر کاربران",
                                                count
                                            )
                                            val mListItem =
                                                ListItem(ViewType.HEADER_COUNT_COMMENT, ph)
                                            commentListModel?.items?.add(mListItem)
                                        } else {

                                            val ph = VHEmptyModel(
                                                "هیچ نظری برای این پست ثبت نشده",
                                                R.drawable.ic_empty_comment_list
                                            )
                                            val emptyListItem =
                                                ListItem(ViewType.EMPTY, ph)
                                            commentListModel?.items?.add(emptyListItem)
                                        }
                                    }
                                }

                                LoadingTarget.FOOTER -> {

                                    // A footer load removes the lazy-load footer row before the
                                    // new comment rows are appended.
                                    commentListModel?.removeLazyLoadFooter(ViewType.LOADING_LAZY_LOAD)
                                }
                                else -> {}
                            }

                            // Only the first two comments are shown here
                            for (i in 0..1) {
                                // getOrNull keeps short responses safe: one comment adds one row,
                                // and an empty list adds none.
                                list.getOrNull(i)?.let { commentItemModel ->

                                    val ph = VHCommentModel(
                                        CommentViewType.NORMAL,
                                        commentItemModel
                                    )

                                    val mListItem = ListItem(ViewType.COMMENT, ph)
                                    commentListModel?.items?.add(mListItem)
                                }
                            }

                            // The see-more row is added only when the response holds more comments
                            // than the two shown above, or has a further page.
                            if (list.size > 2 || it.nextPage != null
                            ) {
                                // For example, three returned comments give two comment rows plus
                                // this row, while exactly two comments and no nextPage give no
                                // see-more row.
                                val seeMoreCommentsListItem =
                                    ListItem(ViewType.SEE_MORE_COMMENTS, null)
                                commentListModel?.items?.add(seeMoreCommentsListItem)
                            }

                            // Hidden only after all rows for this response are in place.
                            view?.hideLoading()
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onFailure(message: String?, type: Int, messageTypeEnum: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {
                    super.onFailure(message, type, messageTypeEnum, notification, view)
                    view?.showStyledMessage(message, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                }
            }
        )
    }

    /**
     * Deletes a comment. position is an index into commentListModel.items, and that row is marked
     * as loading while the request runs.
     */
    override fun deleteComment(position: Int, commentId: String) {
        MasterCallHandler<Any>().request(
            ApiServiceFactory.createNetworkInterface().deleteCommentUserOnPost(
                postKind.queryParameter(), postId, commentId
            ),
            object : MasterListener<Any> {
                override fun onStart() {
                    // The state changes only when the row at that index is a COMMENT row holding a
                    // VHCommentModel; any other index is left alone.
                    if (commentListModel?.items?.getOrNull(position)?.factory == ViewType.COMMENT) {
                        (commentListModel?.items?.getOrNull(position)?.item as? VHCommentModel)?.state = CommentViewType.LOADING
                        view?.showPage(position)
                    }
                }

                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                }

                override fun onSuccess(page: Any?, notification: Notification?, gamificationList: ArrayList<GamificationModel>?, message: MessageDisplay?) {
                    super.onSuccess(page, notification, gamificationList, view)
                    // A success reloads the comments from the first page rather than removing the
                    // row locally, so the count header and see-more row are rebuilt from the
                    // server.
                    loadComments(LoadingTarget.FIRST_CALL_FULL_SCREEN)
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onFailure(message: String?, type: Int, messageTypeEnum: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {
                    super.onFailure(message, type, messageTypeEnum, notification, view)
                    view?.showStyledMessage(message, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                    // On failure, the row at the same index goes back to NORMAL and is redrawn, if
                    // it is still a comment row.
                    if (commentListModel?.items?.getOrNull(position)?.factory == ViewType.COMMENT) {
                        (commentListModel?.items?.getOrNull(position)?.item as? VHCommentModel)?.state = CommentViewType.NORMAL
                        view?.showPage(position)
                    }
                }
            }
        )
    }

}
