/*
 * Loads the user's check-ins page by page and keeps them in one LazyLoadModel, which the
 * fragment's adapter displays. onArgumentsReady hands that model to the view and starts the first
 * full-screen load; later loads come from the view's callbacks. Each loadPage call tags the model
 * with its LoadingTarget and follows the model's nextPage link. Its listener then uses that target
 * to choose between resetting the list, swapping the footer for new rows, or only changing loading
 * and error states.
 */
package com.ixlevel.app.list.sections

import android.os.Bundle
import app.control.AppConfig
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.listing.adapter.ItemViewType
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.post.PostCardGetServerByDateList

class MyCheckinPresenterImpl(var view: MyCheckinView?) : MyCheckinPresenter {
    override fun attachView(view: MyCheckinView) {
        this.view = view
    }

    /**
     * Created once per presenter and never reassigned, because the view's adapter holds this same
     * instance.
     */
    private val lazyLoadModel: LazyLoadModel = LazyLoadModel()
    fun onArgumentsReady(arguments: Bundle?) {
        // showItems must run before the first load, so that the adapter exists when refreshList is
        // called.
        view?.showItems(lazyLoadModel)
        loadPage(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    fun loadPage(callFrom: LoadingTarget) {
        // This is a single shared field, and a newer call overwrites it before an older one
        // answers. The callbacks read this call's own callFrom to choose between resetting,
        // appending or updating the footer.
        lazyLoadModel.callFrom = callFrom
        // When no next-page link is stored, the request goes to the first check-ins page.
        val pageUrl = lazyLoadModel.nextPage ?: "users/profile/i/checkins"
        MasterCallHandler<PostCardGetServerByDateList>().request<PostCardGetServerByDateList>(
            ApiServiceFactory.createNetworkInterface().myCheckins(pageUrl),
            object : MasterListener<PostCardGetServerByDateList> {
                override fun onSuccess(
                    response: PostCardGetServerByDateList?,
                    notificationModel: Notification?,
                    gamificationCompletedList: ArrayList<GamificationModel>?,
                    dialogDisplayer: MessageDisplay?
                ) {
                    // The view, not the dialogDisplayer parameter, is passed to the base handler
                    // as the message display.
                    super.onSuccess(response, notificationModel, gamificationCompletedList, view)
                    lazyLoadModel.nextPage = response?.nextPage
                    response?.let { response ->
                        response.docs?.let {
                            when (callFrom) {
                                LoadingTarget.FIRST_CALL_FULL_SCREEN,
                                LoadingTarget.SWIPE_REFRESH_LAYOUT,
                                -> {
                                    lazyLoadModel.items = ArrayList()
                                    // The title row is added only when total converts to a
                                    // non-zero number. A null total counts as 0, so an empty
                                    // result gets no title.
                                    if ((response.total?.toInt() ?: 0) != 0) {
                                        lazyLoadModel.items?.add(
                                            ListItem(
                                                ItemViewType.TITLE,
                                                "\u0686\u06a9\u200c\u0627\u06cc\u0646\u200c\u0647\u0627\u06cc \u0645\u0646"
                                            )
                                        )
                                    }
                                }

                                LoadingTarget.FOOTER -> {
                                    // The old footer row is removed before appending, so the new
                                    // posts follow the earlier ones and the footer can be added
                                    // back last.
                                    lazyLoadModel.removeLazyLoadFooter(
                                        ItemViewType.LAZY_LOAD_FOOTER
                                    )
                                }

                                else -> {}
                            }
                            // docs holds groups that each carry posts, and every post becomes one
                            // EXPERIENCE_GRID row. For example, a first call with total 3 and two
                            // groups of 2 and 1 posts gives TITLE plus three grid rows. The
                            // fragment shows these as one full-width row, a pair of posts, then a
                            // single post.
                            it.forEach {
                                it.posts?.forEach {
                                    lazyLoadModel.items?.add(
                                        ListItem(ItemViewType.EXPERIENCE_GRID, it)
                                    )
                                }
                            }
                            // The footer call is told whether this page's docs list had any
                            // groups.
                            lazyLoadModel.addLazyLoadFooter(
                                it.isNotEmpty(),
                                ItemViewType.LAZY_LOAD_FOOTER,
                            )
                            view?.refreshList()
                        }
                    }
                    // NORMAL is set even when response or docs is null; in that case the list
                    // stays as it was.
                    view?.setState(CollectionState.NORMAL)
                    return
                }

                override fun onFailure(
                    errorMessage: String?,
                    statusCode: Int,
                    messageTypeServerEnum: MessageTypeServerEnum?,
                    notification: Notification?,
                    dialogDisplayer: MessageDisplay?
                ) {
                    super.onFailure(errorMessage, statusCode, messageTypeServerEnum, notification, view)
                    view?.showStyledMessage(errorMessage, AppConfig.DisplayType.SNACK_BAR_BOTTOM, AppConfig.ToastType.ERROR)
                    // A failed first load shows the retry state. A failed swipe refresh only
                    // returns to NORMAL and keeps the rows already shown. A failed footer load
                    // marks the footer for retry.
                    when (callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> view?.setState(CollectionState.RETRY)
                        LoadingTarget.SWIPE_REFRESH_LAYOUT -> view?.setState(CollectionState.NORMAL)
                        LoadingTarget.FOOTER -> {
                            lazyLoadModel.updateStateLazyLoadFooter(CollectionState.RETRY);view?.refreshList()
                        }
                        else -> {}
                    }
                    return
                }

                override fun onStart() {
                    // Only the full-screen and footer targets show loading here;
                    // SWIPE_REFRESH_LAYOUT and other targets change nothing on start.
                    when (callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> view?.setState(CollectionState.LOADING)
                        LoadingTarget.FOOTER -> {
                            lazyLoadModel.updateStateLazyLoadFooter(CollectionState.LOADING)
                            view?.refreshList()
                        }

                        else -> {}
                    }
                }

                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                    // Same branching as onFailure, with NO_INTERNET in place of RETRY.
                    when (callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> view?.setState(CollectionState.NO_INTERNET)
                        LoadingTarget.SWIPE_REFRESH_LAYOUT -> view?.setState(CollectionState.NORMAL)
                        LoadingTarget.FOOTER -> {
                            lazyLoadModel.updateStateLazyLoadFooter(CollectionState.NO_INTERNET);view?.refreshList()
                        }
                        else -> {}
                    }
                }

            }
        )
    }
}
