/*
 * Loads the user's discoveries one page at a time into a single LazyLoadModel that the view's
 * adapter also reads. loadFirstPage hands that model to the view and requests the first page.
 * Every later loadPage call follows the model's nextPage link. The LoadingTarget passed to
 * loadPage decides how each network outcome is shown: as a full-screen state, a swipe-refresh
 * reset or a footer state. After each change the view is redrawn.
 */
package com.ixlevel.app.collection.switchmaps

import android.os.Bundle
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import com.ixlevel.app.collection.adapter.lazy.ItemType
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.MyPostListModel

class MyDiscoveriesPresenterImpl(view: MyDiscoveriesView) : MyDiscoveriesPresenter {
    /**
     * Nullable and replaceable through onResult, so every callback goes through view?. A null view
     * turns the UI updates into no-ops, while the model is still updated.
     */
    private var view: MyDiscoveriesView? = view
    /**
     * The only list model. It is mutated in place and never replaced, because the view's adapter
     * holds this same instance.
     */
    private val lazyLoadModel =
        LazyLoadModel()

    override fun onResult(t: MyDiscoveriesView?) {
        view = t
    }

    fun getView(): MyDiscoveriesView? {
        return view
    }

    fun loadFirstPage(arguments: Bundle?) {
        // The model must reach the view before loading starts, because the view builds its adapter
        // around it and the callbacks below only call refresh().
        view?.setLazyLoadModel(lazyLoadModel)
        loadPage(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    fun loadPage(target: LoadingTarget) {
        lazyLoadModel.callFrom = target
        val callHandler =
            MasterCallHandler<MyPostListModel>()
        // When nextPage is null, the request goes to the fixed first-page path. That covers the
        // first call and also any call made after a response that carried no nextPage.
        val call = ApiServiceFactory.createNetworkInterface().myPosts(lazyLoadModel.nextPage ?: "users/profile/i/discoveries")
        callHandler.request(call, object : MasterListener<MyPostListModel?> {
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
                        lazyLoadModel.updateStateLazyLoadFooter(CollectionState.NO_INTERNET)
                        view?.refresh()
                    }
                    else -> Unit
                }
            }

            // Only full-screen and footer loads show a loading state. Swipe-refresh and other
            // targets leave the current state as it is.
            override fun onStart() {
                when (target) {
                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                        view?.setStateView(CollectionState.LOADING)
                    }
                    LoadingTarget.FOOTER -> {
                        lazyLoadModel.updateStateLazyLoadFooter(CollectionState.LOADING)
                        view?.refresh()
                    }
                    else -> Unit
                }
            }
            override fun onSuccess(
                pendingPost: MyPostListModel?,
                notification: Notification?,
                allGoalMessages: ArrayList<GamificationModel>?,
                resultCallback: MessageDisplay?
            ) {
                // The current view is passed to super as the message display, instead of the
                // resultCallback argument.
                super.onSuccess(pendingPost, notification, allGoalMessages, view)
                // Runs before the null checks, so a null response also clears nextPage, and the
                // next load goes back to the first-page path.
                lazyLoadModel.nextPage= pendingPost?.nextPage
                pendingPost?.let{ model ->
                    model.postItemModels?.let{
                        when (target) {
                            LoadingTarget.FIRST_CALL_FULL_SCREEN,
                            LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                                // Full-screen and swipe-refresh loads start a fresh list. The
                                // title row is added only when total is present and converts to a
                                // non-zero number. For example, a total of 0 gives a list with no
                                // title.
                                lazyLoadModel.items = ArrayList()
                                model.total?.let { total ->
                                    if (total.toInt() != 0) {
                                        lazyLoadModel.items?.add(
                                            ListItem(
                                                ItemType.TITLE, "کشف\u200cهای من"
                                            )
                                        )
                                    }
                                }
                            }
                            LoadingTarget.FOOTER -> {
                                // The old footer is removed first, so the new page is appended
                                // after the last post and not after the footer.
                                lazyLoadModel.removeLazyLoadFooter(ItemType.LAZY_LOAD_FOOTER)
                            }
                            else -> Unit
                        }
                        // Each entry in the response can hold several posts. All of them are
                        // flattened, in order, into MY_DISCOVERIES rows.
                        for (i in it) {
                            val items = i.posts
                            items?.forEach { it1 ->
                                lazyLoadModel.items?.add(
                                    ListItem(
                                        ItemType.MY_DISCOVERIES,
                                        it1
                                    )
                                )
                            }
                        }
                        // The flag passed here is whether the response held any entries at all.
                        // For example, an empty postItemModels list passes false.
                        lazyLoadModel.addLazyLoadFooter(it.isNotEmpty(), ItemType.LAZY_LOAD_FOOTER)
                        view?.refresh()
                    }
                }


                // Runs on every success, including when the body or its list is null, so the
                // full-screen loader always clears.
                view?.setStateView(CollectionState.NORMAL)

            }
            override fun onFailure(
                errorMsg: String?,
                priority: Int,
                typeEnum: MessageTypeServerEnum?,
                notification: Notification?,
                resultCallback: MessageDisplay?
            ) {
                // The error text is shown as a bottom snackbar before the state is updated.
                super.onFailure(errorMsg, priority, typeEnum, notification, view)
                view?.showStyledMessage(
                    errorMsg,
                    DisplayType.SNACK_BAR_BOTTOM,
                    ToastType.ERROR
                )
                // Same routing as onNoConnection, with RETRY in place of NO_INTERNET for full-screen
                // and footer loads.
                when (target) {
                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                        view?.setStateView(CollectionState.RETRY)
                    }
                    LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                        view?.setStateView(CollectionState.NORMAL)
                    }
                    LoadingTarget.FOOTER -> {
                        lazyLoadModel.updateStateLazyLoadFooter(CollectionState.RETRY)
                         view?.refresh()
                    }
                    else -> Unit
                }
            }

        })
    }
}
