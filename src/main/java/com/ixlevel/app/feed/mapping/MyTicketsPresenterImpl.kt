/*
 * Loads the user's ticket list page by page and keeps it in a single LazyLoadModel that the view's
 * adapter also reads. loadFirstPage hands that model to the view, then requests the first page
 * with the full-screen target. Each loadPage asks for the stored next-page URL, or "orders" when
 * none is stored. Its listener then branches on the LoadingTarget it was called with. Full-screen
 * loads drive the whole-screen state, footer loads drive the footer row's state in the model, and
 * swipe refreshes return the screen to NORMAL. Success rebuilds or extends the items and updates
 * the next-page URL.
 */
package com.ixlevel.app.feed.mapping

import android.os.Bundle
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.ticket.list.TicketViewType
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.MyTicketListModel

/**
 * Every call to the view goes through a safe call, so while view is null, UI updates are dropped
 * but the model is still updated.
 */
class MyTicketsPresenterImpl(
    var view: MyTicketsView?
) : MyTicketsPresenter {
    /**
     * One instance for the presenter's lifetime; it holds the items, the next-page URL and the
     * last callFrom.
     */
    private val lazyLoadModel = LazyLoadModel()

    override fun attachView(view: MyTicketsView) {
        this.view = view
    }

    /**
     * Must run before any loadPage, because the view builds its adapter only when it receives the
     * model here.
     */
    fun loadFirstPage(arguments: Bundle?) {
        view?.setLazyLoadModel(lazyLoadModel)
        loadPage(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    fun loadPage(callFrom: LoadingTarget?) {
        // Callbacks use this call's own callFrom, so a later loadPage issued before this
        // response arrives does not change how this response is handled.
        lazyLoadModel.callFrom = callFrom
        // first page when no next page is known
        var url = lazyLoadModel.nextPage ?: "orders"

        // Each call sends its own request; no earlier request is cancelled.
        MasterCallHandler<MyTicketListModel>().request(
            ApiServiceFactory.createNetworkInterface().myTicket(url),
            object : MasterListener<MyTicketListModel> {
                // Always dispatches the error message first. For a footer load, the footer row
                // shows NO_INTERNET so the user can retry in place, instead of the whole screen
                // changing.
                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                    when (callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> view?.setStateView(CollectionState.NO_INTERNET)
                        LoadingTarget.SWIPE_REFRESH_LAYOUT -> view?.setStateView(CollectionState.NORMAL)
                        LoadingTarget.FOOTER -> {
                            lazyLoadModel.updateStateLazyLoadFooter(CollectionState.NO_INTERNET)
                            view?.notifyDataChanged()
                        }

                        else -> {}
                    }
                }

                // A swipe refresh needs no state change here and falls to the else branch.
                override fun onStart() {
                    when (callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                            view?.setStateView(CollectionState.LOADING)
                        }

                        LoadingTarget.FOOTER -> {
                            lazyLoadModel.updateStateLazyLoadFooter(CollectionState.LOADING)
                            view?.notifyDataChanged()
                        }

                        else -> {}
                    }
                }

                // Example: a first call that returns 10 tickets resets the items to an empty list,
                // adds 10 MY_TICKET rows, then asks for a footer. A later footer load removes the
                // footer, appends the new tickets and asks for the footer again only if that page
                // was not empty. When tickets is null the items are left as they were, but
                // nextPage is still overwritten and the state still becomes NORMAL.
                override fun onSuccess(
                    result: MyTicketListModel?,
                    notification: Notification?,
                    achievements: ArrayList<GamificationModel>?,
                    messageDisplay: MessageDisplay?,
                ) {
                    super.onSuccess(result, notification, achievements, view)

                    lazyLoadModel.nextPage = result?.nextPage

                    val mResult = result?.tickets
                    if (mResult != null) {
                        when (callFrom) {
                            LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                                lazyLoadModel.items = arrayListOf()
                            }

                            LoadingTarget.FOOTER ->
                                lazyLoadModel.removeLazyLoadFooter(TicketViewType.LAZY_LOAD_FOOTER)

                            LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                                // clear model
                                lazyLoadModel.items = arrayListOf()
                            }

                            else -> {}
                        }

                        for (it in mResult) {
                            lazyLoadModel.items?.add(ListItem(TicketViewType.MY_TICKET, it))
                        }

                        // Passing false on an empty page is what lets paging stop once the server
                        // returns no more tickets.
                        lazyLoadModel.addLazyLoadFooter(
                            addFooter = mResult.isNotEmpty(),
                            factory = TicketViewType.LAZY_LOAD_FOOTER,
                        )
                        view?.notifyDataChanged()
                    }
                    view?.setStateView(CollectionState.NORMAL)
                }

                // The server message is shown as a bottom snackbar for every target. The state
                // then becomes RETRY for a full-screen load or for the footer row on a footer
                // load, and NORMAL for a swipe refresh.
                override fun onFailure(
                    message: String?,
                    code: Int,
                    messageTypeServerEnum: MessageTypeServerEnum?,
                    notification: Notification?,
                    messageDisplay: MessageDisplay?,
                ) {
                    super.onFailure(
                        message,
                        code,
                        messageTypeServerEnum,
                        notification,
                        view
                    )
                    view?.showStyledMessage(
                        message,
                        DisplayType.SNACK_BAR_BOTTOM,
                        ToastType.ERROR
                    )
                    when (callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> view?.setStateView(CollectionState.RETRY)
                        LoadingTarget.FOOTER -> {
                            lazyLoadModel.updateStateLazyLoadFooter(CollectionState.RETRY)
                            view?.notifyDataChanged()
                        }

                        LoadingTarget.SWIPE_REFRESH_LAYOUT -> view?.setStateView(CollectionState.NORMAL)
                        else -> {}
                    }
                }
            }
        )
    }
}
