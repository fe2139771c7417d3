/*
 * Presents the comment list of one post and keeps a single LazyLoadModel whose item list mirrors
 * the rows on screen. Each change to that list is followed by a matching insertItem, removeItem or
 * updateItem call on the view. readArguments must run first, since every request reads the
 * lateinit post fields. The view gets the list once, through loadCommentsIfReady, and only after
 * setPostReady(true) and appendItems have both happened. loadComments then pages comments from the
 * server, while delete, report and add keep the per-comment loading state and the header count in
 * step, swapping the header for an empty placeholder row when the count reaches zero.
 */
package com.ixlevel.app.comment.post.view

import android.os.Bundle
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import app.control.util.DebugLog
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.post.adapter2.ViewType
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.CommentListModel
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel
import com.ixlevel.app.ui.center.itemCenter.headerCommentCount.VHHeaderCountCommentModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.CommentViewType
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.VHCommentModel

class PostCommentsPresenter(view: PostCommentView?) : PostCommentPresenter {

    /**
     * Nullable, so every view call is skipped while no view is attached. It is replaced only
     * through attachView. The view is also passed as the MessageDisplay to the default success and
     * failure handling.
     */
    var view: PostCommentView? = view
        private set
    /**
     * Holds the shared row list and the next-page address. Indexes into its items are the adapter
     * positions used by every view call below.
     */
    private var pagingModel: LazyLoadModel? = LazyLoadModel()
    /**
     * Stays true until the first successful response, so a failed or disconnected first request is
     * retried against the first-page path.
     */
    private var isFirstPage: Boolean = true
    private var isPostReady: Boolean = false
    private var isCommentsLoaded: Boolean = false
    /**
     * Set once showComments has run, so later appendItems calls add rows without showing the list
     * again.
     */
    private var isLoadStarted: Boolean = false

    lateinit var postKind: PostQueryType
    lateinit var postId: String

    lateinit var postName: String

    // Shows the comments only once, after both the post and its items are ready.
    fun loadCommentsIfReady() {
        if (!isPostReady || !isCommentsLoaded || isLoadStarted) return
        isLoadStarted = true
        view?.showComments(postKind, postId, postName, pagingModel)
    }

    fun loadComments() {
        MasterCallHandler<CommentListModel>().apply {
            request(
                ApiServiceFactory.createNetworkInterface().getCommentsOfPost(
                    if (isFirstPage)
                        "posts/${postKind.queryParameter()}/$postId/comments"
                    else
                        pagingModel?.nextPage ?: ""
                ), object : MasterListener<CommentListModel> {
                    override fun onStart() {}
                    override fun onSuccess(
                        model: CommentListModel?,
                        notification: Notification?,
                        list: java.util.ArrayList<GamificationModel>?,
                        messageDisplay: MessageDisplay?
                    ) {
                        super.onSuccess(model, notification, list, view)
                        model?.let {
                            // Stored before the items are added, so the next loadComments call
                            // follows the address from this response.
                            pagingModel?.nextPage = it.nextPage
                            it.commentItemModels?.let { commentItems ->
                                if (isFirstPage)
                                    // On the first page, one extra row goes ahead of the comments:
                                    // an empty placeholder when the page has no comments,
                                    // otherwise a header carrying the server total.
                                    if (commentItems.isEmpty()) {
                                        pagingModel?.items?.add(
                                            ListItem(
                                                ViewType.EMPTY, VHEmptyModel(
                                                    "هیچ نظری برای این پست ثبت نشده", R.drawable.ic_empty_comment_list
                                                )
                                            )
                                        )
                                        view?.insertItem(pagingModel?.items?.lastIndex ?: 0)
                                    } else {
                                        pagingModel?.items?.add(
                                            ListItem(
                                                ViewType.HEADER_COUNT_COMMENT, VHHeaderCountCommentModel(
                                                    "نظر کاربران", it.total ?: 0
                                                )
                                            )
                                        )
                                        view?.insertItem(pagingModel?.items?.lastIndex ?: 0)
                                    }
                                commentItems.forEach { item ->
                                    pagingModel?.items?.add(
                                        ListItem(
                                            ViewType.COMMENT, VHCommentModel(
                                                CommentViewType.NORMAL, item
                                            )
                                        )
                                    )
                                }
                                // Row 1 is refreshed after every page, whatever was added.
                                view?.updateItem(1)
                                // The new comments are the tail of the list, so the range starts
                                // at size minus their count. For example, 12 rows after adding 10
                                // comments gives a start of 2 and a count of 10.
                                view?.insertItemRange(
                                    pagingModel?.items?.size?.minus(commentItems.size)
                                        ?: 0, commentItems.size
                                )
                            }
                        }

                        // Cleared even when the model is null, so later calls use nextPage.
                        isFirstPage = false
                    }

                    override fun onFailure(
                        message: String?,
                        code: Int,
                        mtse: MessageTypeServerEnum?,
                        notification: Notification?,
                        messageDisplay: MessageDisplay?
                    ) {
                        super.onFailure(message, code, mtse, notification, view)
                    }

                    // Only shows an error. isFirstPage and the list are left unchanged.
                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                    }

                })
        }
    }

    override fun attachView(view: PostCommentView) {
        this.view = view
    }

    /**
     * Must run before any request or before loadCommentsIfReady. Until then, reading the lateinit
     * fields throws. Missing keys fall back to empty strings and PostQueryType.PLACE.
     */
    fun readArguments(arguments: Bundle?) {
        postId = arguments?.getString("postId") ?: ""
        postName = arguments?.getString("postName") ?: ""
        postKind = arguments?.get("postType") as PostQueryType?
            ?: PostQueryType.PLACE
    }

    fun reportComment(position: Int, idItem: String) {

        MasterCallHandler<Any>().apply {
            request(ApiServiceFactory.createNetworkInterface().reportComment(
                postKind.queryParameter(), postId, idItem
            ),
                object : MasterListener<Any> {
                    override fun onStart() {
                        // getOrNull keeps an out-of-range position from throwing. Only comment
                        // rows are switched to the loading state.
                        if (pagingModel?.items?.getOrNull(position)?.factory == ViewType.COMMENT) {
                            (pagingModel?.items?.getOrNull(position)?.item as? VHCommentModel)?.let {
                                it.state = CommentViewType.LOADING
                            }
                            view?.updateItem(position)
                        }
                    }

                    override fun onSuccess(
                        model: Any?,
                        notification: Notification?,
                        list: ArrayList<GamificationModel>?,
                        messageDisplay: MessageDisplay?,
                    ) {
                        // Both success and failure put the row back to NORMAL, so the loading
                        // state never outlives the request unless the connection is missing.
                        super.onSuccess(model, notification, list, view)
                        if (pagingModel?.items?.getOrNull(position)?.factory == ViewType.COMMENT) {
                            (pagingModel?.items?.getOrNull(position)?.item as? VHCommentModel)?.let {
                                it.state = CommentViewType.NORMAL
                            }
                            view?.updateItem(position)
                        }
                    }

                    override fun onFailure(
                        message: String?,
                        code: Int,
                        mtse: MessageTypeServerEnum?,
                        notification: Notification?,
                        messageDisplay: MessageDisplay?
                    ) {
                        super.onFailure(message, code, mtse, notification, view)
                        view?.showStyledMessage(
                            message, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR
                        )
                        if (pagingModel?.items?.getOrNull(position)?.factory == ViewType.COMMENT) {
                            (pagingModel?.items?.getOrNull(position)?.item as? VHCommentModel)?.let {
                                it.state = CommentViewType.NORMAL
                            }
                            view?.updateItem(position)
                        }
                    }

                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                    }
                })
        }
    }

    /**
     * Only records the flag. The readiness check itself runs from appendItems or from a direct
     * loadCommentsIfReady call.
     */
    fun setPostReady(value: Boolean) {
        isPostReady = value
    }

    // Changes the comment count in the header; returns whether a header was found and its position.
    fun adjustHeaderCount(deleted: Boolean): Pair<Boolean, Int> {
        // Only the first header row is handled, because every branch inside returns from the whole
        // function. forEachIndexed is inline, so return leaves adjustHeaderCount.
        pagingModel?.items?.forEachIndexed { index, item ->
            if (item.factory == ViewType.HEADER_COUNT_COMMENT) {
                var headerItem = pagingModel?.items?.get(index)?.item as? VHHeaderCountCommentModel
                if (deleted) {
                    headerItem?.apply {
                        // A null count stays null, so the zero check below fails and the header is
                        // kept.
                        count = count?.minus(1)
                    }
                    // At zero, the header is removed and the empty placeholder is appended at the
                    // end of the list. The returned position is 0 in this case, not the header's
                    // old index.
                    if (headerItem?.count == 0) {
                        pagingModel?.items?.removeAt(index)
                        view?.removeItem(index)
                        pagingModel?.items?.add(
                            ListItem(
                                ViewType.EMPTY, VHEmptyModel(
                                    "هیچ نظری برای این پست ثبت نشده", R.drawable.ic_empty_comment_list
                                )
                            )
                        )
                        view?.insertItem(pagingModel?.items?.lastIndex ?: 0)
                        return Pair(true, 0)
                    }
                } else
                    headerItem?.apply {
                        count = count?.plus(1)
                    }
                // Writes the changed model back into the row before the view refreshes that
                // position.
                pagingModel?.items?.getOrNull(index)?.item = headerItem
                view?.updateItem(index)
                return Pair(true, index)
            }
        }
        // No header exists. addNewComment relies on this to build a header with a count of 1.
        return Pair(false, 0)
    }

    fun appendItems(items: ArrayList<ListItem>) {
        // Set even for an empty list. The comments are shown only once the post is also ready.
        isCommentsLoaded = true
        pagingModel?.items?.addAll(items)
        loadCommentsIfReady()
    }

    fun deleteComment(position: Int, idItem: String) {
        // Captured before the request, so the row can still be found by identity if other rows
        // move while the request is in flight.
        val target = pagingModel?.items?.getOrNull(position)
        MasterCallHandler<Any>().apply {
            request(ApiServiceFactory.createNetworkInterface().deleteCommentUserOnPost(
                postKind.queryParameter(), postId, idItem
            ),
                object : MasterListener<Any> {
                    override fun onStart() {
                        if (pagingModel?.items?.getOrNull(position)?.factory == ViewType.COMMENT) {
                            (pagingModel?.items?.getOrNull(position)?.item as? VHCommentModel)?.let {
                                it.state = CommentViewType.LOADING
                            }
                            view?.updateItem(position)
                        }
                    }

                    override fun onSuccess(
                        model: Any?,
                        notification: Notification?,
                        list: ArrayList<GamificationModel>?,
                        messageDisplay: MessageDisplay?,
                    ) {
                        super.onSuccess(model, notification, list, view)
                        // Identity lookup finds the captured row at its current position. It gives
                        // -1 when the row is no longer in the list, and then nothing is removed.
                        val index = pagingModel?.items?.indexOfFirst { it === target } ?: -1
                        if (target?.factory == ViewType.COMMENT && index >= 0) {
                            pagingModel?.items?.removeAt(index)
                            view?.removeItem(index)
                        }
                        // Decrements the header. When the last comment goes, the header is also
                        // replaced by the empty placeholder.
                        adjustHeaderCount(true)
                        view?.updateItem(pagingModel?.items?.lastIndex ?: 0)
                    }

                    override fun onFailure(
                        message: String?,
                        code: Int,
                        mtse: MessageTypeServerEnum?,
                        notification: Notification?,
                        messageDisplay: MessageDisplay?,
                    ) {
                        super.onFailure(message, code, mtse, notification, view)
                        view?.showStyledMessage(
                            message, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR
                        )
                        // Failure uses the original position rather than target, and resets that
                        // row only if it is still a comment.
                        if (pagingModel?.items?.getOrNull(position)?.factory == ViewType.COMMENT) {
                            (pagingModel?.items?.getOrNull(position)?.item as? VHCommentModel)?.let {
                                it.state = CommentViewType.NORMAL
                            }
                            view?.updateItem(position)
                        }
                    }

                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                    }

                })
        }
    }

    fun addNewComment(item: ListItem) {
        // Increments the header count if a header exists. Its index tells where the new comment
        // goes.
        val result = adjustHeaderCount(false)
        if (result.first) {

            // The new comment goes directly under the header, above the earlier comments. For a
            // header at 3, it lands at 4 and earlier comments shift down by one.
            pagingModel?.items?.add(result.second.plus(1), item)
            view?.insertItem(result.second.plus(1))
            // The last two rows are refreshed after the insert.
            view?.updateItem(pagingModel?.items?.lastIndex?.minus(1) ?: 0)
            view?.updateItem(pagingModel?.items?.lastIndex ?: 0)
            DebugLog.logInfo("_____>>>>>>>>>>>>${pagingModel?.items?.lastIndex}")
        } else {
            // The empty placeholder is always appended last, by loadComments or adjustHeaderCount,
            // so only the last row is checked before a header is added.
            if ((pagingModel?.items?.getOrNull(pagingModel?.items?.lastIndex ?: 0)?.item) is VHEmptyModel) {
                pagingModel?.items?.removeAt(pagingModel?.items?.lastIndex ?: 0)
                // After removal, the size equals the removed row's old index. For a lone
                // placeholder at 0, the size becomes 0 and removeItem(0) is sent.
                view?.removeItem(pagingModel?.items?.size ?: 0)
            }
            pagingModel?.items?.add(
                ListItem(
                    ViewType.HEADER_COUNT_COMMENT, VHHeaderCountCommentModel(
                        "نظر کاربران", 1
                    )
                )
            )
            // The header gets a count of 1, and the comment follows it at the next position, each
            // with its own insert notice.
            view?.insertItem(pagingModel?.items?.lastIndex ?: 0)
            pagingModel?.items?.add(item)
            view?.insertItem(pagingModel?.items?.lastIndex ?: 0)
            view?.updateItem(pagingModel?.items?.lastIndex ?: 0)
        }
    }

}
