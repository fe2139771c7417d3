/*
 * Loads a post's tickets page by page and builds the rows the list shows. readArguments must run
 * first: it stores postId and postName, gives the view the shared LazyLoadModel and starts a
 * full-screen first load. Each loadTickets call records its LoadingTarget and requests either the
 * model's nextPage or the first-page path. Its callbacks then rebuild or extend the model's items
 * and tell the view to redraw and which state to show. The target each call captures decides
 * whether rows are replaced or appended and which indicator shows progress or errors.
 */
package com.ixlevel.app.collection.mapping

import android.os.Bundle
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.collection.adapter.TicketsListViewType
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.TicketListModel
import com.ixlevel.app.ui.ticketsList.adapter.viewHolders.ticketsListHeader.VHTicketListHeaderModel

class TicketsListPresenter(view: TicketsView?) : TicketsPresenter {

    /**
     * Assigned once from the constructor, and every callback reaches the screen through it; if it
     * is null, the callbacks update only the model.
     */
    var view: TicketsView?
    private var lazyLoadModel: LazyLoadModel? = LazyLoadModel()
    /**
     * Both fields are lateinit, so reading postId or postName before readArguments throws. That is
     * why readArguments assigns both before it calls setLazyLoadModel.
     */
    lateinit var postId: String
    lateinit var postName: String

    init {
        this.view = view
    }

    fun readArguments(bundle: Bundle?) {
        // A missing bundle or key gives an empty string, so the field is still initialized.
        postId = (bundle?.getString("postId") ?: "")
        postName = (bundle?.getString("postName") ?: "")
        // Must come after the two assignments above, because the view's setLazyLoadModel reads
        // postId and postName while it builds its adapter.
        view?.setLazyLoadModel(lazyLoadModel!!)
        loadTickets(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    fun loadTickets(loadingTarget: LoadingTarget) {
        // onStart, onSuccess, onFailure and onFinish update the part of the UI that started this
        // call, from its own loadingTarget.
        lazyLoadModel?.callFrom = loadingTarget
        // Requests the nextPage from the last response when there is one, otherwise the first page
        // of this post's tickets.
        val url = lazyLoadModel?.nextPage ?: "posts/experience/$postId/tickets"

        MasterCallHandler<TicketListModel>().request(
            ApiServiceFactory.createNetworkInterface().ticketList(url),
            object : MasterListener<TicketListModel> {
                override fun onSuccess(
                    response: TicketListModel?,
                    notification: Notification?,
                    gmList: ArrayList<GamificationModel>?,
                    view: MessageDisplay?
                ) {
                    // Passes this presenter's view, not the view argument it received, to the
                    // listener's default handling.
                    super.onSuccess(response, notification, gmList, this@TicketsListPresenter.view)

                    // Stored before the items are processed, so the next FOOTER load continues
                    // from this response; a null nextPage sends the next load back to the
                    // first-page path.
                    lazyLoadModel?.nextPage = response?.nextPage
                    response?.ticketModels?.let {
                        when (loadingTarget) {
                            LoadingTarget.FIRST_CALL_FULL_SCREEN,
                            LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                                // A first call or a swipe refresh replaces all rows. For example,
                                // a response with total 3, two policies and three tickets ends up
                                // as a header, two policy rows and three ticket rows, followed by
                                // the footer step.
                                lazyLoadModel?.items = ArrayList()
                                // A null total counts as 0. With 0, neither the header nor the
                                // policies are added, but any returned tickets still are.
                                if ((response?.total?.toInt() ?: 0) != 0) {
                                    lazyLoadModel?.items?.add(
                                        ListItem(
                                            TicketsListViewType.HEADER,
                                            VHTicketListHeaderModel(
                                                response?.seller?.name ?: "",
                                                response?.seller?.summaries?.contents?.getOrNull(
                                                    0
                                                )?.text ?: ""
                                            )
                                        )
                                    )
                                    response?.ticketsPolicies?.forEach {
                                        lazyLoadModel?.items?.add(
                                            ListItem(
                                                TicketsListViewType.TICKETS_POLICY,
                                                it
                                            )
                                        )
                                    }
                                }
                            }
                            LoadingTarget.FOOTER -> {
                                // A paging load removes the old footer first, so the new tickets
                                // go after the last ticket and the footer can be added again at
                                // the end.
                                lazyLoadModel?.removeLazyLoadFooter(TicketsListViewType.LAZY_LOAD_FOOTER)
                            }
                            else -> {}
                        }
                        it.forEach { ticket ->
                            lazyLoadModel?.items?.add(
                                ListItem(
                                    TicketsListViewType.TICKET,
                                    ticket
                                )
                            )
                        }
                        // The first argument is whether this page held any tickets; for a FOOTER
                        // load the previous footer has already been removed above.
                        lazyLoadModel?.addLazyLoadFooter(
                            it.isNotEmpty(),
                            TicketsListViewType.LAZY_LOAD_FOOTER
                        )
                        // Runs only when the response carried a ticket list; a response without
                        // one leaves the rows as they were.
                        this@TicketsListPresenter.view?.notifyDataChanged()
                    }
                    // Reached for every successful response, including one with no ticket list.
                    this@TicketsListPresenter.view?.setStateView(CollectionState.NORMAL)
                }

                override fun onFailure(
                    errorMessage: String?,
                    errorCode: Int,
                    type: MessageTypeServerEnum?,
                    notification: Notification?,
                    view: MessageDisplay?
                ) {
                    // Default failure handling also gets this presenter's view, and then the error
                    // text is shown as a bottom snack bar.
                    super.onFailure(errorMessage, errorCode, type, notification, this@TicketsListPresenter.view)
                    this@TicketsListPresenter.view?.showStyledMessage(
                        errorMessage,
                        DisplayType.SNACK_BAR_BOTTOM,
                        ToastType.ERROR
                    )
                    // A failed first load switches the whole list to the retry state. A failed
                    // swipe refresh goes back to the normal state with the old rows. A failed page
                    // marks only the footer as retry.
                    when (loadingTarget) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN ->
                            this@TicketsListPresenter.view?.setStateView(CollectionState.RETRY)

                        LoadingTarget.SWIPE_REFRESH_LAYOUT ->
                            this@TicketsListPresenter.view?.setStateView(CollectionState.NORMAL)

                        LoadingTarget.FOOTER -> {
                            lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.RETRY)
                            this@TicketsListPresenter.view?.notifyDataChanged()
                        }
                        else -> {}
                    }
                }

                override fun onStart() {
                    // Only the full-screen first load and the footer show progress here; a swipe
                    // refresh or any other target changes nothing when the call starts.
                    when {
                        loadingTarget == LoadingTarget.FIRST_CALL_FULL_SCREEN ->
                            this@TicketsListPresenter.view?.setStateView(CollectionState.LOADING)

                        loadingTarget == LoadingTarget.FOOTER -> {
                            lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.LOADING)
                            this@TicketsListPresenter.view?.notifyDataChanged()
                        }
                    }
                }

                override fun onNoConnection() {
                    this@TicketsListPresenter.view?.dispatchErrorMessage()
                    // Same handling as onFailure but with the no-internet state, and it comes
                    // after the view's own error message.
                    when (loadingTarget) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN ->
                            this@TicketsListPresenter.view?.setStateView(CollectionState.NO_INTERNET)

                        LoadingTarget.SWIPE_REFRESH_LAYOUT ->
                            this@TicketsListPresenter.view?.setStateView(CollectionState.NORMAL)

                        LoadingTarget.FOOTER -> {
                            lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.NO_INTERNET)
                            this@TicketsListPresenter.view?.notifyDataChanged()
                        }
                        else -> {}
                    }
                }
            }
        )
    }
}
