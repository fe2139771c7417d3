/*
 * Fetches the user's saved posts page by page and keeps them in a LazyLoadModel shared with the
 * fragment. loadInitialPage must come first: it hands the model to the view and then requests with
 * the full screen target. Each later loadPage asks for the model's stored next page link, or the
 * first page when there is none. Response callbacks branch on the request's LoadingTarget. Full
 * screen and swipe requests rebuild the item list, while footer requests append to it. Each result
 * ends in a notifyDataChanged or showState call on the view.
 */
package com.ixlevel.app.listing

import android.os.Bundle
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.listing.adapter.ItemViewType
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.post.PostCardGetServerList
import java.util.ArrayList

class MySavePresenterImpl(view: MySaveView?) : MySavePresenterContract {
    /**
     * Replaced only through attachView. All callbacks read it at call time, so they reach
     * whichever view is attached when the response arrives.
     */
    var view: MySaveView? = view
        private set
    /**
     * The one model for this presenter. The same instance is passed to the view and mutated in
     * place by every callback.
     */
    private val lazyLoadModel: LazyLoadModel = LazyLoadModel()

    fun loadInitialPage(arguments: Bundle?) {
        // Binding happens before the first request, so the adapter exists before any callback
        // notifies it.
        view?.bindLazyLoad(lazyLoadModel)

        this.loadPage(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    fun loadPage(callFrom: LoadingTarget) {
        // The callbacks below branch on the callFrom of their own request, so a later loadPage
        // that overwrites this field does not change how an earlier response is handled.
        lazyLoadModel.callFrom = callFrom
        // This is null before the first response, and again after any response whose nextPage is
        // null.
        var nextPage = lazyLoadModel.nextPage
        if (nextPage == null) {
            // No next page link yet, so start from the first page
            nextPage = "users/profile/i/saved"
        }

        MasterCallHandler<PostCardGetServerList>()
                .request(
                        ApiServiceFactory.createNetworkInterface().mySaved(nextPage),
                        object : MasterListener<PostCardGetServerList> {
                            // Only full screen and footer requests show a loading indicator here.
                            // Swipe refresh requests change nothing at start.
                            override fun onStart() {
                                when (callFrom) {
                                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> view?.showState(CollectionState.LOADING)
                                    LoadingTarget.FOOTER -> {
                                        lazyLoadModel.updateStateLazyLoadFooter(CollectionState.LOADING)
                                        view?.notifyDataChanged()
                                    }
                                    else -> {
                                    }
                                }
                            }

                            override fun onSuccess(
                                    cardListServer: PostCardGetServerList?,
                                    notification: Notification?,
                                    gamificationList: ArrayList<GamificationModel>?,
                                    messageDisplay: MessageDisplay?
                            ) {
                                // The base handler receives the presenter's current view as the
                                // message display, not the messageDisplay argument.
                                super.onSuccess(cardListServer, notification, gamificationList, this@MySavePresenterImpl.view)
                                // This is stored before the docs are checked, so even a response
                                // with null docs updates the next page link.
                                lazyLoadModel.nextPage = cardListServer?.nextPage
                                if (cardListServer != null) {
                                    val docs = cardListServer.docs
                                    if (docs != null) {
                                        when (callFrom) {
                                            LoadingTarget.FIRST_CALL_FULL_SCREEN,
                                            LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                                                // A full screen or swipe response discards all
                                                // earlier rows. The title row is added only when
                                                // total is non-null and non-zero. For example, a
                                                // total of 0 leaves the list without a title.
                                                lazyLoadModel.items = ArrayList()
                                                val total = cardListServer.total
                                                if (total != null && total.toInt() != 0) {
                                                    val title = ListItem(ItemViewType.TITLE, "پست‌های ذخیره‌شده")
                                                    lazyLoadModel.items?.add(title)
                                                }
                                            }
                                            // The footer row is removed before the new cards are
                                            // appended, then added again after them.
                                            LoadingTarget.FOOTER -> lazyLoadModel.removeLazyLoadFooter(ItemViewType.LAZY_LOAD_FOOTER)
                                            else -> {
                                            }
                                        }

                                        for (data in docs) {
                                            lazyLoadModel.items?.add(ListItem(ItemViewType.EXPERIENCE_GRID, data))
                                        }

                                        // The first argument is true only when this page returned
                                        // at least one doc.
                                        lazyLoadModel.addLazyLoadFooter(docs.isNotEmpty(), ItemViewType.LAZY_LOAD_FOOTER)

                                        view?.notifyDataChanged()
                                    }
                                }
                                // Runs on every success, including a null body or null docs, so
                                // the full screen loading state is always cleared.
                                view?.showState(CollectionState.NORMAL)
                            }

                            override fun onFailure(error: String?, errorStatus: Int, mtse: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {
                                super.onFailure(error, errorStatus, mtse, notification, this@MySavePresenterImpl.view)
                                // The error text is shown as a bottom snackbar whatever the
                                // request's origin.
                                view?.showStyledMessage(error, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                                // A failed first load shows the retry state. A failed swipe just
                                // returns to normal and keeps the old rows. A failed footer load
                                // marks only the footer row for retry.
                                when (callFrom) {
                                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> view?.showState(CollectionState.RETRY)
                                    LoadingTarget.SWIPE_REFRESH_LAYOUT -> view?.showState(CollectionState.NORMAL)
                                    LoadingTarget.FOOTER -> {
                                        lazyLoadModel.updateStateLazyLoadFooter(CollectionState.RETRY)
                                        view?.notifyDataChanged()
                                    }
                                    else -> {
                                    }
                                }
                            }

                            // This mirrors onFailure but uses NO_INTERNET, and reports the problem
                            // through dispatchErrorMessage instead of a styled message.
                            override fun onNoConnection() {
                                view?.dispatchErrorMessage()
                                when (callFrom) {
                                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> view?.showState(CollectionState.NO_INTERNET)
                                    LoadingTarget.SWIPE_REFRESH_LAYOUT -> view?.showState(CollectionState.NORMAL)
                                    LoadingTarget.FOOTER -> {
                                        lazyLoadModel.updateStateLazyLoadFooter(CollectionState.NO_INTERNET)
                                        view?.notifyDataChanged()
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                )
    }

    override fun attachView(view: MySaveView) {
        this.view = view
    }
}
