/*
 * Shows the paged comment list of one post, keeping a LazyLoadModel's item list in step with a
 * CommentsView. restoreArguments must run first: it sets the lateinit post fields that every
 * request path is built from, and it gives the view the same model instance that the presenter
 * later changes. loadComments fetches one page. On a first or refresh load it rebuilds the list as
 * add button, count header or empty placeholder, then comments, then a lazy-load footer. On a
 * footer load it removes the footer, appends the comments and adds the footer back. Report, delete
 * and add work on list positions, and delete and add keep the count header right through
 * updateHeaderCount.
 */
package com.ixlevel.app.collection

import android.os.Bundle
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.post.adapter2.ViewType
import com.ixlevel.app.repository.model.CommentListModel
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel
import com.ixlevel.app.ui.center.itemCenter.headerCount.VHHeaderCountModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.CommentViewType
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.VHCommentModel
import app.control.AppConfig

/**
 * Every callback uses view?., so when view is null the model is still changed but nothing is
 * shown.
 */
class CommentPresenter(
        var view: CommentsView?
)  : CommentsPresenter{
    /**
     * Every access uses ?., and this instance is shared with the view in restoreArguments, so the
     * view reads the same items list the presenter changes.
     */
    private var model: LazyLoadModel? =LazyLoadModel()

    /**
     * Reading any of these three before restoreArguments throws
     * UninitializedPropertyAccessException.
     */
    lateinit var postId: String
    lateinit var postName: String
    lateinit var postKind: PostQueryType

    override fun attach() {
        super<CommentsPresenter>.attach()
    }
    fun restoreArguments(bundle: Bundle?) {
         // A missing bundle or key leaves an empty string here and in postName.
         postId = bundle?.getString("postId") ?: ""
         postName = bundle?.getString("postName") ?: ""
         // A missing postType falls back to PLACE.
         postKind = bundle?.get("postType") as PostQueryType? ?: PostQueryType.PLACE

        // The view gets the model only once, so later changes to items show only after
        // refreshComments or the insert/remove/update calls.
        model?.let { view?.showComments(postKind, postId, it) }
    }

    fun loadComments(target: LoadingTarget) {

        // Records which loading target started this request on the shared model.
        model?.callFrom=target

        // The next-page URL from the previous response takes priority; when it is null, the
        // first-page path posts/<queryParameter>/<postId>/comments is used.
        val url = model?.nextPage?:"posts/${postKind.queryParameter()}/${postId}/comments"

        MasterCallHandler<CommentListModel>().request(
                ApiServiceFactory.createNetworkInterface().getCommentsOfPost(url),
                object : MasterListener<CommentListModel> {
                    override fun onStart() {
                        // Only the full-screen and footer targets show a loading state; a swipe
                        // refresh relies on its own indicator.
                        when (target) {
                            LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                                view?.setStateView(CollectionState.LOADING)
                            }
                            LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                            }
                            LoadingTarget.FOOTER -> {
                                model?.updateStateLazyLoadFooter(CollectionState.LOADING)
                                view?.refreshComments()
                            }
                            else -> {
                            }
                        }
                    }

                    // No connection sets full screen to NO_INTERNET, puts a swipe refresh back to
                    // NORMAL, and marks the footer item NO_INTERNET before redrawing.
                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                        when (target) {
                            LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                                view?.setStateView(CollectionState.NO_INTERNET)
                            }
                            LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                                view?.setStateView(CollectionState.NORMAL)

                            }
                            LoadingTarget.FOOTER -> {
                                model?.updateStateLazyLoadFooter(CollectionState.NO_INTERNET)
                                view?.refreshComments()
                            }
                            else -> {
                            }
                        }
                    }

                    override fun onFailure(
                            message: String?,
                            code: Int,
                            type: MessageTypeServerEnum?,
                            notification: Notification?,
                            messageDisplay: MessageDisplay?
                    ) {
                        // The view, not the incoming messageDisplay, is handed to the base failure
                        // handling.
                        super.onFailure(
                                message,
                                code,
                                type,
                                notification,
                                view
                        )

                        // An error snackbar with the server message is shown for every target
                        // before the per-target state change.
                        view?.showStyledMessage(
                                message, AppConfig.DisplayType.SNACK_BAR_BOTTOM, AppConfig.ToastType.ERROR)

                        // A full-screen failure shows RETRY, a swipe refresh goes back to NORMAL,
                        // and a footer failure turns the footer item into a retry row.
                        when (target) {
                            LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                                view?.setStateView(CollectionState.RETRY)
                            }
                            LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                                view?.setStateView(CollectionState.NORMAL)

                            }
                            LoadingTarget.FOOTER -> {
                                model?.updateStateLazyLoadFooter(CollectionState.RETRY)
                                view?.refreshComments()
                            }
                            else -> {
                            }
                        }
                    }

                    override fun onSuccess(comments: CommentListModel?, notification: Notification?, listGamification: ArrayList<GamificationModel>?, messageDisplay: MessageDisplay?) {
                        super.onSuccess(comments, notification, listGamification, view)

                        // This is stored before the null check, so a null response clears nextPage
                        // and the next load asks for the first page again.
                        model?.nextPage = comments?.nextPage
                        val commentList = comments?.commentItemModels
                        // A null body or a null comment list leaves items unchanged, but the view
                        // still goes to NORMAL below.
                        if (comments != null && commentList != null) {
                            when (target) {
                                // A first or refresh load replaces items with a new list, so any
                                // earlier pages are dropped.
                                LoadingTarget.FIRST_CALL_FULL_SCREEN, LoadingTarget.SWIPE_REFRESH_LAYOUT -> {

                                    // region create model
                                    model?.items = ArrayList<ListItem>()

                                    // header for add
                                    model?.items?.add(ListItem(ViewType.BUTTON_ROUND_HIGH,null ))

                                    // comment header
                                    val headerCount=comments.total
                                    // A null total adds neither a header nor a placeholder. A
                                    // total of 0 adds the empty placeholder. A total of 5 adds a
                                    // header with count 5 at index 1, after the add button.
                                    if (headerCount != null) {
                                        if( headerCount != 0){

                                            val listItemHeaderCount= ListItem(ViewType.HEADER_COUNT, VHHeaderCountModel( "نظر کاربران",headerCount))
                                            model?.items?.add(listItemHeaderCount)

                                        }else{
                                            val vhEmptyModel= VHEmptyModel("هیچ نظری برای این پست ثبت نشده", R.drawable.ic_empty_comment_list)
                                            model?.items?.add(ListItem(ViewType.EMPTY,vhEmptyModel ))

                                        }
                                    }

                                    // endregion

                                }
                                // Removing the footer first keeps it as the last item once the new
                                // comments and a new footer are appended.
                                LoadingTarget.FOOTER -> {

                                    // region update model

                                    // remove lazyLoad
                                    model?.removeLazyLoadFooter(ViewType.LOADING_LAZY_LOAD)

                                    // endregion
                                }
                                else -> {
                                }
                            }

                            // region add comment item to model

                            for (item in commentList) {
                                // Each fetched comment starts in the NORMAL state, the one that
                                // report and delete return it to.
                                val vh = VHCommentModel(CommentViewType.NORMAL,item)
                                model?.items?.add(ListItem(ViewType.COMMENT, vh))
                            }

                            // add lazyLoad to last
                            model?.addLazyLoadFooter(
                                addFooter = !commentList.isEmpty(),
                                factory = ViewType.LOADING_LAZY_LOAD
                            )

                            // An empty page passes addFooter = false, which ends paging for
                            // this list.
                            view?.refreshComments()
                        }

                        // Runs on every success, including when the body was null.
                        view?.setStateView(CollectionState.NORMAL)
                    }

                }
        )
    }

    /**
     * Finds the first HEADER_COUNT item and changes its count by one. It returns (true, index)
     * after an update, (true, 0) when a delete brought the count to zero and the header was
     * swapped for the empty placeholder, and (false, 0) when there is no header. Example: a header
     * at index 1 with count 3 and isDeleted true becomes 2 and returns (true, 1).
     */
    fun updateHeaderCount(isDeleted: Boolean): Pair<Boolean, Int> {
        model?.items?.forEachIndexed { index, item ->
            if( item.factory == ViewType.HEADER_COUNT){
                // If the item is not a VHHeaderCountModel, this is null and the count stays null.
                var headerModel= model?.items?.get(index)?.item as?  VHHeaderCountModel
                if(isDeleted){
                    headerModel?.count= headerModel?.count?.minus(1)

                    // A null count is treated as 1 here, so the header is not removed.
                    if(( headerModel?.count ?:1)  == 0){
                        // The function returns right after this removal, so the loop does not go
                        // on over the changed list.
                        model?.items?.removeAt(index)
                        view?.removeComment(index)


                        // The placeholder is appended at the end of the list, not put back at the
                        // header's index.
                        val vhEmptyModel= VHEmptyModel("هیچ نظری برای این پست ثبت نشده", R.drawable.ic_empty_comment_list)
                        model?.items?.add(ListItem(ViewType.EMPTY,vhEmptyModel ))
                        view?.insertComment(model?.items?.lastIndex ?: 0)
                        return Pair(true,0)
                    }
                }else{
                    headerModel?.count= headerModel?.count?.plus(1)
                }
                // Writes the changed model back to its slot before telling the view to redraw that
                // row.
                model?.items?.getOrNull(index)?.item = headerModel
                view?.updateComment(index)
                // The returned index lets addComment insert the new comment right below the
                // header.
                return Pair(true,index)
            }
        }
        return Pair(false,0)
    }

    /**
     * Works by list position. The row shows LOADING while the report request runs and goes back to
     * NORMAL on success or failure.
     */
    fun reportComment(position: Int, commentId: String) {
        MasterCallHandler<Any>().request(ApiServiceFactory.createNetworkInterface().reportComment(postKind.queryParameter(),postId,commentId),
                object: MasterListener<Any>{
                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                    }

                    override fun onStart() {
                        // Each callback checks the position again with getOrNull and the COMMENT
                        // type, so a position that is out of range or that now holds another kind
                        // of row is left alone.
                        val isComment = (model?.items?.getOrNull(position)?.factory==ViewType.COMMENT)
                        if(isComment) {
                            (model?.items?.getOrNull(position)?.item as? VHCommentModel)?.state= CommentViewType.LOADING
                            view?.updateComment(position)
                        }
                    }

                    override fun onSuccess(comments: Any?, notification: Notification?, listGamification: ArrayList<GamificationModel>?, messageDisplay: MessageDisplay?) {
                        super.onSuccess(comments, notification, listGamification, view)

                        val isComment = (model?.items?.getOrNull(position)?.factory==ViewType.COMMENT)
                        if(isComment){
                            (model?.items?.getOrNull(position)?.item as? VHCommentModel)?.state= CommentViewType.NORMAL
                            view?.updateComment(position)
                        }

                    }

                    override fun onFailure(message: String?, code: Int, type: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {
                        super.onFailure(message, code, type, notification, view)

                        view?.showStyledMessage(
                                message, AppConfig.DisplayType.SNACK_BAR_BOTTOM, AppConfig.ToastType.ERROR)

                        val isComment = (model?.items?.getOrNull(position)?.factory==ViewType.COMMENT)
                        if(isComment){
                            (model?.items?.getOrNull(position)?.item as? VHCommentModel)?.state= CommentViewType.NORMAL
                            view?.updateComment(position)
                        }
                    }

                });
    }

    /**
     * The item is captured before the request so that success can find it by identity, even if the
     * list shifted while the request ran.
     */
    fun deleteComment(position: Int, commentId: String) {
        val deletedItem = model?.items?.getOrNull(position)

        MasterCallHandler<Any>().request(ApiServiceFactory.createNetworkInterface().deleteCommentUserOnPost(postKind.queryParameter(),postId,commentId),
                object: MasterListener<Any>{
                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                    }

                    override fun onStart() {
                        val isComment = (model?.items?.getOrNull(position)?.factory==ViewType.COMMENT)
                        if(isComment) {
                            (model?.items?.getOrNull(position)?.item as? VHCommentModel)?.state= CommentViewType.LOADING
                            view?.updateComment(position)
                        }
                    }

                    override fun onSuccess(comments: Any?, notification: Notification?, listGamification: ArrayList<GamificationModel>?, messageDisplay: MessageDisplay?) {
                        super.onSuccess(comments, notification, listGamification, view)

                        // Uses reference equality, so only this exact ListItem matches; if the
                        // list was rebuilt in the meantime, it is not found and nothing is
                        // removed.
                        val index = model?.items?.indexOfFirst { it === deletedItem } ?: -1
                        if (index >= 0) {
                            model?.items?.removeAt(index)
                            view?.removeComment(index)

                            // Lowers the header count; if it reaches zero, the header becomes the
                            // empty placeholder.
                            updateHeaderCount(true)
                        }

                        // Redraws whatever row is now last.
                        view?.updateComment(model?.items?.lastIndex ?:0)


                    }

                    // On failure the comment stays in the list and its row goes back to NORMAL at
                    // the original position.
                    override fun onFailure(message: String?, code: Int, type: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {
                        super.onFailure(message, code, type, notification, view)

                        view?.showStyledMessage(
                                message, AppConfig.DisplayType.SNACK_BAR_BOTTOM, AppConfig.ToastType.ERROR)

                        val isComment = (model?.items?.getOrNull(position)?.factory==ViewType.COMMENT)
                        if(isComment){
                            (model?.items?.getOrNull(position)?.item as? VHCommentModel)?.state= CommentViewType.NORMAL
                            view?.updateComment(position)
                        }

                    }

                });
    }

    /**
     * Puts a new comment directly below the count header. With no header, it removes a trailing
     * empty placeholder and appends a new header with count 1, then the comment.
     */
    fun addComment(item: ListItem) {

        // Called with false, so it never takes the zero-count branch; a true first value always
        // comes with the header's real index.
        val result=updateHeaderCount(false)

        // Example: a header at index 1 goes up by one and the comment is inserted at index 2,
        // above older comments.
        if(result.first){
            // An index past the end of the list makes add throw; the exception is only printed and
            // the view is not told.
            try{
                model?.items?.add(result.second+1,item)
                view?.insertComment(result.second+1)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }else{

            // if model is empty message
            if(model?.items?.getOrNull(model?.items?.lastIndex ?: 0)?.item is VHEmptyModel){
                model?.items?.removeAt(model?.items?.lastIndex ?: 0)
                // After the removal, size equals the old last index, which is the position that
                // was removed.
                view?.removeComment(model?.items?.size ?: 0)
            }

            // add header count
            val headerCount=VHHeaderCountModel("نظر کاربران",1)
            // The new header starts at count 1 for the comment added right after it.
            val newHeaderModel=ListItem(ViewType.HEADER_COUNT, headerCount)
            model?.items?.add(newHeaderModel)
            view?.insertComment(model?.items?.lastIndex ?: 0)

            // add comment
            model?.items?.add(item)
            // The comment is appended after the new header, so it comes after any rows that were
            // already in the list.
            view?.insertComment(model?.items?.lastIndex ?: 0)

        }
    }
}
