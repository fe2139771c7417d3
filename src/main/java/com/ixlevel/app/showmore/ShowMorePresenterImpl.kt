/*
 * Drives a paged list screen: it reads a link and title from a Bundle, fetches pages of post cards
 * over the network, and fills the shared LazyLoadModel with header rows, grid rows and a lazy-load
 * footer before telling the view to redraw. readArguments starts the first full-screen load, and
 * later loads are started by the caller with a LoadingTarget. That target decides whether rows are
 * replaced or appended, and whether a loading, empty, retry or no-internet state is shown. After
 * the first page that has docs, sort options are fetched. Choosing one with selectSort rebuilds
 * the first-page link with a sort parameter, reloads from the top and sends an analytics event.
 */
package com.ixlevel.app.showmore

import android.os.Bundle
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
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
import com.ixlevel.app.events.MapEventTracker
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.master.network.model.ResponseMasterModel
import com.ixlevel.app.repository.model.ShowMoreModel
import com.ixlevel.app.repository.model.SortModel
import com.ixlevel.app.repository.model.post.PostCardGetServerList
import com.ixlevel.app.listing2.ListItemType
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeTypeEnum
import retrofit2.Call

class ShowMorePresenterImpl(view: ShowMoreView): ShowMorePresenter {
    /**
     * Nullable so that after onResult passes null, every view?. call made by pending network
     * callbacks does nothing.
     */
    var view: ShowMoreView? = view
        private set
    var showMoreModel: ShowMoreModel? = null
        private set
    /**
     * The same instance is handed to the view in readArguments, and the presenter edits its items
     * and footer in place before asking the view to refresh, so swapping in a new object would
     * need another showLazyLoadModel call.
     */
    var lazyLoadModel: LazyLoadModel? = LazyLoadModel()
        private set
    /**
     * Keeps the unsorted first-page link, and each sort change builds from it, so choosing two
     * sorts in a row gives "base?sort=b" rather than "base?sort=a&sort=b".
     */
    private var firstPageLink = ""
    /**
     * Stays null until a sort request succeeds with a non-null list, and the check after each page
     * load uses that null to decide whether to request options.
     */
    var sortList: ArrayList<SortModel>? = null
    var selectedSort: SortModel? = null
    var pendingSort: SortModel? = null

    /**
     * Replaces the view that every later callback writes to.
     */
    override fun onResult(result: ShowMoreView?) {
        view = result
    }


    fun assignPendingSort(pending: SortModel?) {
        pendingSort = pending
    }

    /**
     * Reads the parcelable under "showMoreModel", or the "title" and "link" that a post page's
     * show-more button passes. If both are missing, the title is blank, firstPage is "" and the
     * first load still runs.
     */
    fun readArguments(extra: Bundle?) {
        // The parcelable wins when both are present; the string fallback is built only when "link"
        // exists, so a Bundle holding just "title" leaves showMoreModel null.
        showMoreModel = extra?.getParcelable("showMoreModel")
            ?: extra?.getString("link")?.let { ShowMoreModel(title = extra.getString("title"), link = it) }
        firstPageLink = showMoreModel?.link ?: ""
        lazyLoadModel?.firstPage = firstPageLink
        view?.setTitle(showMoreModel?.title ?: "")
        // The view receives the model before any rows exist, so later in-place edits reach the
        // screen through refreshFooter, notifyItemChanged and showState.
        view?.showLazyLoadModel(lazyLoadModel)
        loadPage(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    fun loadPage(firstCallFullScreen: LoadingTarget) {

        // Callbacks route by this argument, not by callFrom on the shared model, so an
        // overlapping load does not change how an earlier response is routed.
        lazyLoadModel?.callFrom = firstCallFullScreen
        // When lazyLoadModel has no link, nothing is requested and no state changes, so the screen
        // keeps whatever it showed.
        lazyLoadModel?.link?.apply {
            val networkCall: Call<ResponseMasterModel<PostCardGetServerList>> = ApiServiceFactory.createNetworkInterface().showMore(this)
            MasterCallHandler<PostCardGetServerList>().request(networkCall, object :
                MasterListener<PostCardGetServerList> {

                // Without a connection, a full-screen load shows the no-internet state and a swipe
                // refresh drops back to the normal list. A footer load marks only the footer, so
                // loaded rows stay visible.
                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                    when (firstCallFullScreen) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                            view?.showState(CollectionState.NO_INTERNET)
                        }
                        LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                            view?.showState(CollectionState.NORMAL)
                        }
                        LoadingTarget.FOOTER -> {
                            lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.NO_INTERNET)
                            view?.refreshFooter()
                        }
                        else -> {}
                    }
                }

                // A swipe refresh changes nothing here; only the full-screen and footer targets
                // show a loading state.
                override fun onStart() {
                    when (firstCallFullScreen) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                            view?.showState(CollectionState.LOADING)
                        }
                        LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                        }
                        LoadingTarget.FOOTER -> {
                            lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.LOADING)
                            view?.refreshFooter()
                        }
                        else -> {}
                    }
                }

                override fun onSuccess(
                    result: PostCardGetServerList?,
                    notification: Notification?,
                    gamificationServerList: ArrayList<GamificationModel>?,
                    messageDisplay: MessageDisplay?
                ) {
                    // The presenter's view, not the received messageDisplay, is forwarded as the
                    // message display for the shared success handling.
                    super.onSuccess(
                        result,
                        notification,
                        gamificationServerList,
                        view
                    )
                    // Overwritten on every response, so after a refresh the stored next page is
                    // the one returned with the fresh first page.
                    lazyLoadModel?.nextPage = result?.nextPage
                    // Full-screen and swipe loads start the list over with title, subtitle and
                    // sort rows, while footer loads keep existing rows and only append. The sort
                    // row shows "" until a sort is selected or loadSortOptions fills it.
                    when (firstCallFullScreen) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN,
                        LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                            lazyLoadModel?.items = ArrayList()
                            lazyLoadModel?.items?.add(ListItem(ListItemType.TITLE, result?.title ?: ""))
                            lazyLoadModel?.items?.add(ListItem(ListItemType.SUB_TITLE, result?.subtitle ?: ""))
                            lazyLoadModel?.items?.add(ListItem(ListItemType.SORT, selectedSort?.title ?: ""))
                        }
                        else -> {}
                    }

                    ///////////// lazy-load

                    lazyLoadModel?.removeLazyLoadFooter(ListItemType.LAZY_LOAD_FOOTER)
                    // Each doc becomes one grid row, appended after the header rows or after the
                    // previous page's rows.
                    result?.docs?.forEach { lazyLoadModel?.items?.add(ListItem(ListItemType.EXPERIENCE_GRID, it)) }
                    // The flag is (docs size or 0) > 0, because the elvis binds tighter than the
                    // comparison: 10 docs pass true, and null or empty docs pass false.
                    lazyLoadModel?.addLazyLoadFooter(result?.docs?.size ?: 0 > 0, ListItemType.LAZY_LOAD_FOOTER)
                    view?.refreshFooter()
                    // Header rows do not count, so the empty state appears only when no grid rows
                    // exist at all. A footer load that returns nothing after earlier pages keeps
                    // the normal state.
                    if (lazyLoadModel?.items?.none { it.factory == ListItemType.EXPERIENCE_GRID } == true)
                        view?.showState(CollectionState.EMPTY_STATE)
                    else
                        view?.showState(CollectionState.NORMAL)
                    // Options are fetched only after a page with docs and only while sortList is
                    // null. A failed sort request leaves it null, so the next page with docs asks
                    // again.
                    if(sortList == null && (result?.docs?.size ?: 0) != 0)
                        loadSortOptions()
                }

                override fun onFailure(
                    error: String?,
                    statusCode: Int,
                    messageType: MessageTypeServerEnum?,
                    notification: Notification?,
                    messageDisplay: MessageDisplay?
                ) {
                    super.onFailure(
                        error,
                        statusCode,
                        messageType,
                        notification,
                        view
                    )
                    // The error text is shown as a bottom snackbar for every target. The state is
                    // then set by target: retry for full screen, the normal list for a swipe, and
                    // retry on the footer alone.
                    view?.showStyledMessage(error, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                    when (firstCallFullScreen) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                            view?.showState(CollectionState.RETRY)
                        }
                        LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                            view?.showState(CollectionState.NORMAL)
                        }
                        LoadingTarget.FOOTER -> {
                            lazyLoadModel?.updateStateLazyLoadFooter(CollectionState.RETRY)
                            view?.refreshFooter()
                        }
                        else -> {}
                    }
                }
            })
        }
    }
    fun loadSortOptions() {
        // ENTERTAINING_COLLECTIONS and FOOD_POSTS use the sortOther endpoint. Every other kind,
        // and a missing model or kind, goes to sort with the kind name, which is null in that
        // case.
        val networkCall = when (showMoreModel?.kind) {
            HomeTypeEnum.ENTERTAINING_COLLECTIONS, HomeTypeEnum.FOOD_POSTS -> {
                ApiServiceFactory.createNetworkInterface().sortOther(showMoreModel?.kind?.name)
            }
            else -> {
                ApiServiceFactory.createNetworkInterface().sort(showMoreModel?.kind?.name)
            }
        }
        MasterCallHandler<ArrayList<SortModel>>().request(networkCall, object : MasterListener<ArrayList<SortModel>> {
            override fun onSuccess(
                list: ArrayList<SortModel>?,
                notification: Notification?,
                gamificationModel: ArrayList<GamificationModel>?,
                messageDisplay: MessageDisplay?
            ) {
                super.onSuccess(
                    list,
                    notification,
                    gamificationModel,
                    view
                )
                // A null list changes nothing. An empty list still sets sortList to a non-null
                // empty list, so no later page load requests options again, and selectedSort stays
                // null.
                if (list != null) {
                    sortList = ArrayList()
                    sortList?.addAll(list)
                    // The first option becomes the default: it is checked, selected and written
                    // into the sort row, so options [Newest, Popular] show "Newest" before the
                    // list is handed to the view.
                    sortList?.getOrNull(0)?.isChecked = true
                    selectedSort = sortList?.getOrNull(0)
                    // Only the sort row's text is patched, and only its index is redrawn.
                    lazyLoadModel?.items?.forEachIndexed { index, listItem ->
                        if (listItem.factory == ListItemType.SORT) {
                            listItem.item = sortList?.getOrNull(0)?.title ?: ""
                            view?.notifyItemChanged(index)
                        }
                    }
                    view?.showSortList(sortList)
                }
            }

            override fun onStart() {

            }

            override fun onFailure(
                error: String?,
                statusCode: Int,
                messageType: MessageTypeServerEnum?,
                notification: Notification?,
                messageDisplay: MessageDisplay?
            ) {
                super.onFailure(
                    error,
                    statusCode,
                    messageType,
                    notification,
                    view
                )
                // Only a snackbar is shown, and the list state is left as it was.
                view?.showStyledMessage(error, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
            }


            // Without a connection, the sort request ends with no message or state change.
            override fun onNoConnection() {}
        })
    }

    /**
     * Options are matched by value, not identity, so a copy with the same value checks the right
     * entry. With a null sort, entries whose value is null get checked.
     */
    fun selectSort(sort: SortModel?) {
        selectedSort = sort
        sortList?.forEach {
            it?.isChecked = selectedSort?.value == it?.value
        }
        // The sort row updates at once, so the new title shows before the reload rebuilds the
        // header rows.
        lazyLoadModel?.items?.forEachIndexed { index, listItem ->
            if (listItem.factory == ListItemType.SORT) {
                listItem.item = selectedSort?.title ?: ""
                view?.notifyItemChanged(index)
            }
        }
        view?.refreshView()
        // When the model has no link nothing reloads, though the selection and checked marks have
        // already changed and the event below is still sent.
        showMoreModel?.link?.apply {
            // Append the selected sort as a query parameter to the first page link
            lazyLoadModel?.firstPage = "$firstPageLink${if (contains("?")) "&" else "?"}sort=${selectedSort?.value ?: ""}"
            // The swipe target keeps existing rows until the response rebuilds them. For example,
            // link "feed?x=1" with value "new" gives "feed?x=1&sort=new", and a null value gives a
            // bare "sort=".
            loadPage(LoadingTarget.SWIPE_REFRESH_LAYOUT)
        }

        val event = AnalyticsModel()
        event.eventName = AnalyticsConstants.sortChangedEvent()
        // The kind goes through a string template, so FOOD_POSTS gives "FOOD_POSTS list" and a
        // missing kind gives "null list".
        event.eventProperties?.put(AnalyticsConstants.listTypeKey(), "${showMoreModel?.kind} list")
        event.eventProperties?.put(AnalyticsConstants.sortValueKey(), sort?.value ?: "")
        event.eventProperties?.put(AnalyticsConstants.titleKey(), showMoreModel?.title ?: "")
        MapEventTracker.track(event)
    }
}
