/*
 * Drives a search screen that shows explore sections until the user searches, then a paged,
 * sortable result grid. start() fills exploreList through loadExploreHome, which on success calls
 * loadOtherHome, and registers searchList with the view before any search runs. searchPosts builds
 * or follows a page URL and rebuilds searchList on fresh or refresh loads, or appends to it on
 * later pages. After the first search that returns results it fetches sort options once, and
 * applySort reruns the stored query with the chosen sort. Results arrive through MasterListener
 * callbacks and reach the screen only through the nullable view.
 */
package com.ixlevel.app.ui.main.cardlist

import android.os.Bundle
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.listing2.ListItemType
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.LoadingTarget.FIRST_CALL_FULL_SCREEN
import com.ixlevel.app.components.collectionView.LoadingTarget.SWIPE_REFRESH_LAYOUT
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
import com.ixlevel.app.repository.model.ShowMoreModel
import com.ixlevel.app.repository.model.SortModel
import com.ixlevel.app.repository.model.SuggestionModel
import com.ixlevel.app.repository.model.SuggestionsModelList
import com.ixlevel.app.repository.model.post.HomeSectionList
import com.ixlevel.app.repository.model.post.PostCard
import com.ixlevel.app.repository.model.post.PostCardGetServerList
import com.ixlevel.app.repository.network.NetworkInterface
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel
import com.ixlevel.app.ui.main.cardlist.adapter.type.CardItemType
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeTypeEnum
import com.ixlevel.app.ui.main.fragments.home.adapter.viewHolders.VHHomeModel
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Every callback reaches the screen through view?, so a response arriving after detach still
 * updates the lists but changes nothing on screen.
 */
class SearchPresenter(var view: CardListView?) : CardListPresenter
{
	override fun attach(view: CardListView)
	{
		this.view = view
	}

	override fun detach()
	{
		this.view = null
		// The view is cleared before the parent's detach runs.
		super.detach()
	}

	// loadExploreHome sets callFrom on this list, and loadOtherHome reads it. The follow-up
	// request therefore behaves as a full-screen or refresh load whenever the first one was.
	private var exploreList = LazyLoadModel()
	private var searchList = LazyLoadModel()
	private var homeList = LazyLoadModel()
	// searchPosts stores the last query here so that applySort can rerun the same search with a
	// new sort.
	private var query: String? = null
	// This stays null until loadSortOptions succeeds. searchPosts checks for null so the options
	// are requested only once.
	var sortList: ArrayList<SortModel>? = null
	var selectedSort: SortModel? = null
	var sortChoice: SortModel? = null
	private var suggestions: ArrayList<SuggestionModel> = ArrayList()

	fun resetSortChoice(sort: SortModel?)
	{
		sortChoice = sort
	}

	fun loadSortOptions()
	{
		val networkInterface: NetworkInterface = ApiServiceFactory.createNetworkInterface()
		val masterCallHandler = MasterCallHandler<ArrayList<SortModel>?>()
		masterCallHandler.request(networkInterface.sort("search"), object : MasterListener<ArrayList<SortModel>?>
		{
			override fun onFinish()
			{
				super.onFinish()
			}

			override fun onSuccess(list: ArrayList<SortModel>?, notification: Notification?, list1: ArrayList<GamificationModel>?, messageDisplay: MessageDisplay?)
			{
				super.onSuccess(list, notification, list1, view)
				if (list != null)
				{
					// The server's first option becomes the default: it is marked checked and
					// selected. If the server sends an empty list, selectedSort becomes null and
					// the sort header label becomes "".
					sortList = ArrayList()
					sortList?.addAll(list)
					sortList?.getOrNull(0)?.isChecked = true
					selectedSort = sortList?.getOrNull(0)

					// The SORT header row is relabelled in place rather than rebuilt, and the view
					// scrolls to it.
					searchList.items?.forEachIndexed { i, a ->
						if (a.factory == ListItemType.SORT)
						{
							a.item = sortList?.getOrNull(0)?.title ?: ""
							view?.scrollToPosition(i)
						}
					}

					view?.showSortOptions(sortList)
				}
			}

			override fun onFailure(s: String?, i: Int, mtse: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?)
			{
				super.onFailure(s, i, mtse, notification, view)
				view?.showStyledMessage(s, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
			}

			override fun onStart()
			{
			}

			override fun onNoConnection()
			{
			}
		})
	}

	fun loadOtherHome()
	{
		val networkInterface: NetworkInterface = ApiServiceFactory.createNetworkInterface()
		val masterCallHandler = MasterCallHandler<ArrayList<HomeSectionList>?>()
		masterCallHandler.request(networkInterface.exploreHomeOther(), object : MasterListener<ArrayList<HomeSectionList>?>
		{
			override fun onFinish()
			{
				super.onFinish()
			}

			override fun onSuccess(list1: ArrayList<HomeSectionList>?, notification: Notification?, list2: ArrayList<GamificationModel>?, messageDisplay: MessageDisplay?)
			{
				super.onSuccess(list1, notification, list2, view)

				// Only full-screen and refresh loads discard the rows that are already shown. Any
				// other target appends the new sections after them.
				when (exploreList.callFrom)
				{
					// Because callFrom is still the target set by loadExploreHome, a full-screen
					// or refresh load clears exploreList again here, before this call's own
					// sections are added.
					LoadingTarget.FIRST_CALL_FULL_SCREEN, SWIPE_REFRESH_LAYOUT ->
					{

						exploreList.items = ArrayList()

					}
					else -> {}
				}

				if (list1 != null)
				{
					for (homeSectionList in list1)
					{
						// Sections with null or empty docs add no row at all.
						if (!homeSectionList.docs.isNullOrEmpty())
						{
							// Each section becomes one horizontal row holding its cards, plus a
							// show-more item when the section has a next page.
							val list = ArrayList<ListItem>()
							var countNew = 0
							for (card in homeSectionList.docs!!)
							{
								if (homeSectionList.kind == HomeTypeEnum.NEWEST)
								{
									// cards published since the app was last opened are flagged as new
									card.publish?.date?.let {
										// The publish date is parsed as UTC and the last-open
										// time with the device's default time zone, so they
										// compare consistently. A string that does not match the
										// pattern makes parse throw ParseException.
										val df = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS'Z'", Locale.US)
										val utcDf = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
										val date = utcDf.parse(it)
										val lastAppOpen = AppConfigCenter.getInstance().appConfig()?.lastDateOpenApp
										var lastDate = Calendar.getInstance().time

										if (lastAppOpen != null && lastAppOpen.isNotEmpty())
										{
											lastDate = df.parse(lastAppOpen)
										}

										// The test is inclusive. With a last open at 10:00, a card
										// published at 10:05 is new and countNew becomes 1, while
										// one from 09:59 is not new. When no last-open value is
										// stored, lastDate is the current time, so only cards
										// published at or after now are flagged.
										if (date.compareTo(lastDate) >= 0)
										{
											card.isNew = true
											countNew++
										}
									}
								}
								// A null kind falls back to PIN as the row type.
								list.add(ListItem(homeSectionList.kind
										?: HomeTypeEnum.PIN, card))
							}

							if (!homeSectionList.nextPage.isNullOrEmpty())
							{
								list.add(ListItem(HomeTypeEnum.EXPERIENCE_SHOW_MORE,
										ShowMoreModel(title = homeSectionList.title,
												subTitle = homeSectionList.subtitle,
												link = homeSectionList.nextPage,
												kind = homeSectionList.kind)))
							}
							// The third argument is false only when kind is PIN. A null kind
							// renders as PIN but still passes true. Three new cards give true and
							// 3 as the fifth and sixth arguments.
							val vmHome = VHHomeModel(homeSectionList.kind
									?: HomeTypeEnum.PIN, list, homeSectionList.kind != HomeTypeEnum.PIN, homeSectionList.title, countNew > 0, countNew, null)
							exploreList.items?.add(ListItem(CardItemType.HORIZONTAL_RECYCLER_VIEW, vmHome))
						}

					}
				}

				// This open's date is stored only now, so the home requests and the comparison above use the previous open's.
				AppConfigCenter.getInstance().appConfig()?.lastDateOpenApp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).format(Calendar.getInstance().time)
				// Passes false here, while loadExploreHome passes true for the same list.
				view?.showLazyLoad(exploreList, false)
				view?.setFullScreenState(CollectionState.NON)
				view?.setRefreshState(CollectionState.NON)
			}

			override fun onFailure(s: String?, i: Int, mtse: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?)
			{
				super.onFailure(s, i, mtse, notification, view)
				view?.showStyledMessage(s, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
				// A full-screen load switches to the retry state, and a refresh only stops the
				// spinner. onNoConnection does nothing in this request.
				when (exploreList.callFrom)
				{
					LoadingTarget.FIRST_CALL_FULL_SCREEN ->
					{
						view?.setFullScreenState(CollectionState.RETRY)
					}
					LoadingTarget.SWIPE_REFRESH_LAYOUT ->
					{
						view?.setRefreshState(CollectionState.NON)
					}
					else -> {}
				}
			}

			override fun onNoConnection()
			{
			}

			override fun onStart()
			{
			}
		})
	}

	fun applySort(h: SortModel?)
	{
		// sortList is matched by value, not by identity, so every entry whose value equals the
		// chosen one ends up checked.
		selectedSort = h

		sortList?.forEach {
			it?.isChecked = selectedSort?.value == it?.value
		}

		// The header label is updated before reload so the rebuilt list shows the new sort.
		searchList.items?.forEachIndexed { index, listItem ->
			if (listItem.factory == ListItemType.SORT)
			{
				listItem.item = selectedSort?.title ?: ""
				view?.scrollToPosition(index)
			}
		}

		view?.reload()
		// The refresh target makes searchPosts rebuild the first-page URL with the new sort and
		// replace the results instead of appending to them.
		searchPosts(query, LoadingTarget.SWIPE_REFRESH_LAYOUT)
		val analyticsModel = AnalyticsModel()
		analyticsModel.eventName = AnalyticsConstants.AnalyticsKeys.eventName()
		analyticsModel.eventProperties?.put(AnalyticsConstants.AnalyticsKeys.propertyName(), AnalyticsConstants.AnalyticsKeys.propertyValue())
		// The sort key is recorded as the chosen value, or an empty string when h is null.
		analyticsModel.eventProperties?.put(AnalyticsConstants.AnalyticsKeys.sortKeyName(), h?.value ?: "")

		MapEventTracker.track(analyticsModel)
	}

	fun onSuggestionClicked(suggestionModel: SuggestionModel?)
	{

	}

	// The request sends the stored last-open date. loadOtherHome overwrites that date only after
	// it succeeds, so this call still sees the previous open's value.
	fun loadExploreHome(loadingTarget: LoadingTarget)
	{
		// callFrom must be set before the request, because onStart, onSuccess, onFailure and
		// onNoConnection all read it to pick the view state.
		exploreList?.callFrom = loadingTarget
		val networkInterface: NetworkInterface = ApiServiceFactory.createNetworkInterface()
		val masterCallHandler = MasterCallHandler<ArrayList<HomeSectionList>?>()
		masterCallHandler.request(networkInterface.exploreHome(AppConfigCenter.getInstance().appConfig()?.lastDateOpenApp), object : MasterListener<ArrayList<HomeSectionList>?>
		{
			override fun onFinish()
			{
				super.onFinish()
			}

			override fun onNoConnection()
			{
				view?.dispatchErrorMessage()
				when (exploreList?.callFrom)
				{
					FIRST_CALL_FULL_SCREEN -> view?.setFullScreenState(CollectionState.NO_INTERNET)
					SWIPE_REFRESH_LAYOUT -> view?.setRefreshState(CollectionState.NON)
					else -> {}
				}
			}

			override fun onStart()
			{
				when (exploreList?.callFrom)
				{
					FIRST_CALL_FULL_SCREEN -> view?.setFullScreenState(CollectionState.LOADING)
					else -> {}
				}
			}

			override fun onSuccess(list: ArrayList<HomeSectionList>?, notification: Notification?, list1: ArrayList<GamificationModel>?, messageDisplay: MessageDisplay?)
			{
				super.onSuccess(list, notification, list1, view)

				when (exploreList?.callFrom)
				{
					FIRST_CALL_FULL_SCREEN, SWIPE_REFRESH_LAYOUT ->
					{

						exploreList.items = ArrayList()

					}
					else -> {}
				}

				if (list != null)
				{
					for (homeSectionList in list)
					{
						if (!homeSectionList.docs.isNullOrEmpty())
						{
							val list = ArrayList<ListItem>()
							for (card in homeSectionList.docs!!)
							{
								list.add(ListItem(homeSectionList.kind
										?: HomeTypeEnum.PIN, card))
							}

							if (!homeSectionList.nextPage.isNullOrEmpty())
							{
								list.add(ListItem(HomeTypeEnum.EXPERIENCE_SHOW_MORE,
										ShowMoreModel(title = homeSectionList.title,
												subTitle = homeSectionList.subtitle,
												link = homeSectionList.nextPage,
												kind = homeSectionList.kind)))
							}
							// Sections here are never flagged as new. The new-card count is worked
							// out only in loadOtherHome.
							val vmHome = VHHomeModel(homeSectionList.kind
									?: HomeTypeEnum.PIN, list, homeSectionList.kind != HomeTypeEnum.PIN, homeSectionList.title, false, 0, null)
							exploreList.items?.add(ListItem(CardItemType.HORIZONTAL_RECYCLER_VIEW, vmHome))
						}

					}
				}

				view?.showLazyLoad(exploreList, true)
				view?.setFullScreenState(CollectionState.NON)
				view?.setRefreshState(CollectionState.NON)
				// loadOtherHome runs only after this call succeeds. A failure or lost connection
				// here means those sections are never requested.
				loadOtherHome()
			}

			override fun onFailure(s: String?, i: Int, mtse: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?)
			{
				super.onFailure(s, i, mtse, notification, view)
				view?.showStyledMessage(s, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
				when (exploreList?.callFrom)
				{
					FIRST_CALL_FULL_SCREEN -> view?.setFullScreenState(CollectionState.RETRY)
					SWIPE_REFRESH_LAYOUT -> view?.setRefreshState(CollectionState.NON)
					else -> {}
				}
			}

		})
	}

	// No search request is made at start. searchList only gets its first-page path and is handed
	// to the view, and searchPosts fills it later.
	override fun start(bundle: Bundle?)
	{
		loadExploreHome(FIRST_CALL_FULL_SCREEN)
		searchList.firstPage = "posts/experience/find?"
		view?.appendLazyLoad(searchList)
	}

	fun loadSuggestions(text: String)
	{
		val masterCallHandler = MasterCallHandler<SuggestionsModelList?>()
		// The request uses the trimmed text.
		masterCallHandler.request(ApiServiceFactory.createNetworkInterface().searchSuggestions(text.trim()), object : MasterListener<SuggestionsModelList?>
		{
			override fun onFinish()
			{
				// selectTab gets one value when the request starts and another when it finishes,
				// so the view changes state for the length of each request.
				view?.selectTab(8)
			}

			override fun onNoConnection()
			{
				view?.dispatchErrorMessage()
			}

			override fun onStart()
			{
				view?.selectTab(0)
			}

			override fun onSuccess(list: SuggestionsModelList?, notification: Notification?, list1: ArrayList<GamificationModel>?, messageDisplay: MessageDisplay?)
			{
				super.onSuccess(list, notification, list1, view)

				// Suggestions are replaced, not merged, on every success. Empty text gives an
				// empty list even when the server returns docs.
				this@SearchPresenter.suggestions = ArrayList()

				if (text != "" && list != null)
				{
					list.docs?.let { this@SearchPresenter.suggestions.addAll(it) }
				}

				view?.showSuggestions(text.trim(), this@SearchPresenter.suggestions)
			}

			override fun onFailure(s: String?, i: Int, mtse: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?)
			{
				super.onFailure(s, i, mtse, notification, view)
				view?.showStyledMessage(s, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
			}
		})
	}

	fun searchPosts(text: String?, loadingTarget: LoadingTarget)
	{
		searchList.callFrom = loadingTarget
		query = text
		// a fresh load builds the query from the first page, later pages follow nextPage
		val endPoint = if ((searchList?.callFrom == FIRST_CALL_FULL_SCREEN || searchList?.callFrom == SWIPE_REFRESH_LAYOUT) || searchList?.nextPage == null)
		{
			// With query "red shoes" and a sort value of new, this yields
			// posts/experience/find?&text=red+shoes&sort=new, because URLEncoder turns the space
			// into a plus sign.
			StringBuilder().let {
				it.append(searchList?.firstPage)
				if (query?.isNotEmpty() == true)
					it.append("&text=${URLEncoder.encode(query!!.trim(), "UTF-8")}")
				if (selectedSort != null)
					it.append("&sort=${selectedSort?.value}")
				it.toString()
			}
		} else
		{
			// A server-given next page is used verbatim, so text and sort are not appended again.
			searchList?.nextPage
		}
		val networkInterface: NetworkInterface = ApiServiceFactory.createNetworkInterface()
		val masterCallHandler = MasterCallHandler<PostCardGetServerList?>()
		masterCallHandler.request(networkInterface.search(endPoint), object : MasterListener<PostCardGetServerList?>
		{
			override fun onFinish()
			{
				super.onFinish()
				// Only full-screen searches switch the tab around the request. Refresh and paging
				// calls leave it as it is.
				if (loadingTarget == FIRST_CALL_FULL_SCREEN)
					view?.selectTab(8)
			}

			override fun onNoConnection()
			{
				view?.dispatchErrorMessage()
			}

			override fun onStart()
			{
				if (loadingTarget == FIRST_CALL_FULL_SCREEN)
					view?.selectTab(0)
			}

			override fun onSuccess(list: PostCardGetServerList?, notification: Notification?, list1: ArrayList<GamificationModel>?, messageDisplay: MessageDisplay?)
			{
				super.onSuccess(list, notification, list1, view)
				// When the server returns no next page, a later non-fresh call falls back to
				// rebuilding the first-page URL.
				searchList?.nextPage = list?.nextPage

				if (loadingTarget == FIRST_CALL_FULL_SCREEN || loadingTarget == SWIPE_REFRESH_LAYOUT)
				{
					searchList?.items = ArrayList()
					// A fresh load with no docs shows a single EMPTY row and no sort header.
					// Otherwise the SORT header comes first, labelled with the current sort.
					if ((loadingTarget == FIRST_CALL_FULL_SCREEN || loadingTarget == SWIPE_REFRESH_LAYOUT) && (list?.docs?.size ?: 0) == 0)
					{
						val emptyModel = VHEmptyModel("چیزی پیدا نکردم", R.drawable.ic_empty_search)
						searchList?.items?.add(ListItem(ListItemType.EMPTY, emptyModel))
					} else
					{
						searchList?.items?.add(ListItem(ListItemType.SORT, selectedSort?.title ?: ""))
					}
				}

				// The footer is removed before the new docs are appended. It is added back only
				// when this page had at least one doc, so an empty page leaves the list without a
				// footer.
				searchList?.removeLazyLoadFooter(ListItemType.LAZY_LOAD_FOOTER)
				list?.docs?.forEach {
					searchList?.items?.add(ListItem(ListItemType.EXPERIENCE_GRID, it))
				}

				searchList?.addLazyLoadFooter((list?.docs?.size
						?: 0) > 0, ListItemType.LAZY_LOAD_FOOTER)

				view?.hideProgress()

				// Sort options are fetched only when none are loaded yet and this page returned at
				// least one doc.
				if (sortList == null && (list?.docs?.size ?: 0 != 0))
				{
					loadSortOptions()
				}
			}

			override fun onFailure(s: String?, i: Int, mtse: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?)
			{
				super.onFailure(s, i, mtse, notification, view)
				// Failures only show a snackbar. The search list and its loading states are left
				// unchanged.
				view?.showStyledMessage(s, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
			}

		})
	}
}
