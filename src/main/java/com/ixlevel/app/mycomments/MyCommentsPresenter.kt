/*
 * Loads a paged list of comments into one shared LazyLoadModel and deletes single comments from
 * it, driving a MyCommentsView through list states. loadFirstPage binds the model to the view and
 * starts the first request. Each later loadComments call follows the model's stored nextPage link,
 * and the LoadingTarget passed in decides whether the full screen, the swipe refresh or the footer
 * row shows progress and errors. deleteComment marks one comment row as loading, then removes it
 * and its following post row from both the model and the view.
 */
package com.ixlevel.app.mycomments

import android.os.Bundle
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.collection.adapter.mixed.ItemType
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.CommentListModel
import com.ixlevel.app.repository.model.MyCommentsAndRateCommentsEnum
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.CommentViewType
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.VHCommentModel
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType

class MyCommentsPresenter(var view: MyCommentsView?) : MyCommentsPresenterContract{

    /**
     * The single list model shared by loading and deleting: its items are the rows the bound view
     * shows, and its nextPage holds the link for the next request.
     */
    private var lazyLoadModel: LazyLoadModel? = LazyLoadModel()

    /**
     * The bundle is not read; binding comes before the request so the view refreshes from the same
     * item list the callbacks fill.
     */
    fun loadFirstPage(bundle: Bundle?) {
        lazyLoadModel?.let { view?.bindLazyLoadModel(it) }
        loadComments(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    fun loadComments(loadingTarget: LoadingTarget) {
        lazyLoadModel?.callFrom = loadingTarget
        // With no stored link the fixed first-page path is used; each success overwrites nextPage
        // with the server's value, so a null there sends the following call back to the first
        // page.
        val myComments = lazyLoadModel?.nextPage ?: "users/profile/i/comments"
        MasterCallHandler<CommentListModel>().request(ApiServiceFactory.createNetworkInterface().myComments(myComments), object : MasterListener<CommentListModel> {
            override fun onStart() {
                // Only the full-screen and footer targets change state when the request starts;
                // swipe refresh changes nothing here.
                when (loadingTarget) {
                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                        view?.showState(CollectionState.LOADING)
                    }
                    LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                    }
                    LoadingTarget.FOOTER -> {
                        lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.LOADING)
                        view?.refreshList()
                    }
                    else -> {
                    }
                }

            }

            override fun onSuccess(model: CommentListModel?, notification: Notification?, list: ArrayList<GamificationModel>?, messageDisplay: MessageDisplay?) {
                super.onSuccess(model, notification, list, view)
                // This is set before the items are checked, so even a response without
                // commentItemModels moves the paging link.
                lazyLoadModel?.nextPage = model?.nextPage
                model?.apply {
                    if(commentItemModels!=null) {
                        when (loadingTarget) {
                            LoadingTarget.FIRST_CALL_FULL_SCREEN, LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                                // A first call or refresh starts a fresh list and adds the title
                                // row only when total is nonzero; a null total counts as zero, so
                                // it also gives no title.
                                lazyLoadModel?.items = ArrayList()
                                if ((total?.toInt() ?: 0) != 0) {
                                    val divider = ListItem(ItemType.TITLE, "نظرات من")
                                    lazyLoadModel?.items?.add(divider)
                                }
                            }
                            LoadingTarget.FOOTER -> {
                                // A footer load keeps the existing rows and drops the old footer,
                                // so new rows append after the last comment.
                                lazyLoadModel?.removeLazyLoadFooter(ItemType.LAZY_LOAD_FOOTER)
                            }
                            else -> {
                            }
                        }
                        // Only entries typed COMMENT become rows: each adds a comment row and,
                        // when it carries a post, a post row right after it, the pairing
                        // deleteComment relies on.
                        commentItemModels!!.forEach { it ->
                            if (it.type == MyCommentsAndRateCommentsEnum.COMMENT){
                                val commentVM = VHCommentModel(CommentViewType.NORMAL,it)
                                lazyLoadModel?.items?.add(ListItem(ItemType.COMMENT, commentVM))
                                if (it.post!=null)
                                    lazyLoadModel?.items?.add(ListItem(ItemType.POST,it.post))
                            }
                        }
                        // The flag passed is whether this page returned any entries.
                        lazyLoadModel?.addLazyLoadFooter(!commentItemModels!!.isEmpty(),ItemType.LAZY_LOAD_FOOTER)
                        view?.refreshList()
                    }
                }

                // This runs even when the response had no model or no items, so a success always
                // leaves the loading screen.
                view?.showState(CollectionState.NORMAL)
            }

            override fun onFailure(s: String?, i: Int, mtse: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {
                super.onFailure(s, i, mtse, notification, view)
                view?.showStyledMessage(s, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                // Full screen offers retry, refresh returns to normal with the old rows kept, and
                // footer switches the footer row to retry.
                when (loadingTarget) {
                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                        view?.showState(CollectionState.RETRY)
                    }
                    LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                        view?.showState(CollectionState.NORMAL)
                    }
                    LoadingTarget.FOOTER -> {
                        lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.RETRY)
                        view?.refreshList()
                    }
                    else -> {
                    }
                }

            }

            override fun onNoConnection() {
                view?.dispatchErrorMessage()
                // This mirrors the failure handling but uses the no-internet states.
                when (loadingTarget) {
                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                        view?.showState(CollectionState.NO_INTERNET)
                    }
                    LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                        view?.showState(CollectionState.NORMAL)
                    }
                    LoadingTarget.FOOTER -> {
                        lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.NO_INTERNET)
                        view?.refreshList()
                    }
                    else -> {
                    }
                }

            }

        })
    }
    fun deleteComment(position: Int, commentId: String, queryType: PostQueryType?, postId: String?) {
        // The row object is captured before the request so success can find it by identity rather
        // than by a position that may have shifted.
        val deletedItem = lazyLoadModel?.items?.getOrNull(position)
        // A missing query type or post id is sent as an empty string.
        MasterCallHandler<Any>().request(ApiServiceFactory.createNetworkInterface().deleteCommentUserOnPost(queryType?.queryParameter() ?: "",postId ?: "",commentId), object : MasterListener<Any> {

            override fun onStart() {
                // Only a comment row at that position is marked loading, and just that one row is
                // redrawn.
                if (lazyLoadModel?.items?.getOrNull(position)?.factory == ItemType.COMMENT) {
                    (lazyLoadModel?.items?.getOrNull(position)?.item as? VHCommentModel)?.state = CommentViewType.LOADING
                    view?.notifyRangeChanged(position, 1)
                }
            }

            override fun onSuccess(model: Any?, notification: Notification?, list: ArrayList<GamificationModel>?, messageDisplay: MessageDisplay?) {
                super.onSuccess(model,notification,list, view)
                // The deleted comment, found again where it now stands (a refresh may have moved or
                // dropped it), and its post row, which follows it when present, leave the list; the
                // higher index goes first so the lower one stays valid.
                val index = lazyLoadModel?.items?.indexOfFirst { it === deletedItem } ?: -1
                // Nothing is removed when the captured row is no longer in the list.
                if (index < 0) return
                // Example: a comment at 3 with its post at 4 removes 4 and then 3, so each view
                // removal matches the model at that moment.
                if (lazyLoadModel?.items?.getOrNull(index + 1)?.factory == ItemType.POST) {
                    lazyLoadModel?.items?.removeAt(index + 1)
                    view?.removeItemAt(index + 1)
                }
                lazyLoadModel?.items?.removeAt(index)
                view?.removeItemAt(index)
            }

            override fun onFailure(s: String?, i: Int, mtse: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {
                super.onFailure(s, i, mtse, notification, view)
                view?.showStyledMessage(s, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                // After the error message, a comment row at the original position goes back to its
                // normal look and is redrawn.
                if (lazyLoadModel?.items?.getOrNull(position)?.factory == ItemType.COMMENT) {
                    (lazyLoadModel?.items?.getOrNull(position)?.item as? VHCommentModel)?.state = CommentViewType.NORMAL
                    view?.notifyRangeChanged(position, 1)
                }
            }

            override fun onNoConnection() {
                // Only the connection error is reported here; the list is left untouched.
                view?.dispatchErrorMessage()
            }
        })

    }

}
