/*
 * Loads the user's badges page by page into a LazyLoadModel that the fragment's adapter reads
 * directly. onCreate hands that model to the view, and then loadPage sends a request. The
 * request's listener updates the items, the footer and the screen state according to the
 * LoadingTarget the request was started with. A fresh load replaces the list with a score header,
 * while a footer load appends to it. Each callback ends by telling the view to refresh or change
 * state.
 */
package com.ixlevel.app.list

import android.os.Bundle
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.list.adapter.BadgeViewType
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.MyBadgesListModel

class MyBadgesPresenterImpl(view: MyBadgesView?) : MyBadgesPresenter {

    /**
     * Every response callback reads this field when it runs, so a view set through onResult
     * receives the later responses.
     */
    var view: MyBadgesView? = view
        private set

    /**
     * The same instance is handed to the view, so items changed here appear in the list once
     * refreshList is called.
     */
    private var lazyLoadModel: LazyLoadModel = LazyLoadModel()

    override fun onResult(view: MyBadgesView?) {
        this.view = view
    }


    fun onCreate(params: Bundle?){

        view?.setLazyLoadModel(lazyLoadModel)

        loadPage(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    fun loadPage(callFrom: LoadingTarget) {
        // The callbacks use this call's own callFrom, so a second loadPage before the first
        // returns does not change how the earlier response is handled.
        lazyLoadModel?.callFrom = callFrom
        // first page unless the server handed out a next-page url
        var url = lazyLoadModel?.nextPage ?: "game/user/myBadges"

        val api = ApiServiceFactory.createNetworkInterface()
        val call = api.myBadges(url)

        val holder = object :
            MasterListener<MyBadgesListModel> {

            // A swipe refresh shows nothing here; only the full-screen and footer loads switch to
            // a loading state.
            override fun onStart() {
                when (callFrom) {
                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                        view?.setStateView(CollectionState.LOADING)
                    }
                    LoadingTarget.FOOTER -> {
                        lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.LOADING)
                        view?.refreshList()
                    }
                    else -> {}
                }
            }

            override fun onNoConnection() {
                view?.dispatchErrorMessage()
                when (callFrom) {
                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                        view?.setStateView(CollectionState.NO_INTERNET)
                    }

                    LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                        view?.setStateView(CollectionState.NORMAL)
                    }

                    LoadingTarget.FOOTER -> {
                        lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.NO_INTERNET)
                        view?.refreshList()
                    }
                    else -> {}
                }
            }

            override fun onSuccess(model: MyBadgesListModel?,alertBox: Notification?,userNotification: ArrayList<GamificationModel>?,msg: MessageDisplay?) {
                // The default success handling receives the current view as its message display.
                super.onSuccess(model, alertBox,userNotification,view)

                // Stored even when null, so after a page without a nextPage the following loadPage
                // falls back to the first-page path.
                lazyLoadModel?.nextPage = model?.nextPage


                // With no docs the list is left as it was, but the screen still returns to NORMAL
                // below.
                model?.docs?.let { docs ->

                    when (callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN,
                        LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                            // a fresh load starts the list over with the score header
                            lazyLoadModel?.items = java.util.ArrayList()

                            // The header carries the user's totalScore, or "0" when no user or
                            // game data is available.
                            val header = ListItem(
                                BadgeViewType.HEADER,  AppConfigCenter.getInstance()?.user()?.game?.totalScore ?: "0"
                            )
                            lazyLoadModel?.items?.add(header)
                        }
                        LoadingTarget.FOOTER -> {
                            // The loading footer is removed before appending, so the new badges
                            // follow the earlier ones rather than the footer.
                            lazyLoadModel?.removeLazyLoadFooter(BadgeViewType.LAZY_LOAD_FOOTER)
                        }
                        else -> {}
                    }

                    // Example: a first load that returns 10 badges leaves items as the header, 10
                    // badges and then whatever footer addLazyLoadFooter adds. The span lookup lays
                    // these out as 1 + 5 + 1 rows.
                    for (badge in docs){
                        lazyLoadModel?.items?.add(
                            ListItem(
                                BadgeViewType.MY_BADGS,
                                badge
                            )
                        )
                    }

                    // Receives whether this page returned any badges, so an empty page passes
                    // false.
                    lazyLoadModel?.addLazyLoadFooter(docs.isNotEmpty(), BadgeViewType.LAZY_LOAD_FOOTER)

                    view?.refreshList()
                }

                view?.setStateView(CollectionState.NORMAL)
            }

            override fun onFailure(
                message: String?,
                code: Int,
                type: MessageTypeServerEnum?,
                alertBox: Notification?,
                msgDisplay: MessageDisplay?,
            ) {
                super.onFailure(message, code, type, alertBox, view)

                // The server message is shown as a bottom snackbar for every target, before the
                // state change for that target.
                view?.showStyledMessage(
                    message,
                    DisplayType.SNACK_BAR_BOTTOM,
                    ToastType.ERROR
                )
                // A first load offers RETRY on the whole screen and a footer load offers it only
                // in the footer. A swipe refresh just returns to NORMAL and keeps the current
                // list.
                when (callFrom) {
                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                        view?.setStateView(CollectionState.RETRY)
                    }
                    LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                        view?.setStateView(CollectionState.NORMAL)
                    }
                    LoadingTarget.FOOTER -> {
                        lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.RETRY)
                        view?.refreshList()
                    }
                    else -> {}
                }
            }
        }

        MasterCallHandler<MyBadgesListModel>().request(call, holder)
    }
}
