/*
 * Builds the analytics vocabulary: property keys, page, section, action and target values, and
 * EventConfigModel event definitions, exposed as members of one singleton object. The upper
 * members are delegated properties whose delegates are file-level Lazy values holding a function
 * object. Reading such a member calls the getValue at the end of the file, which invokes that
 * function and returns its String or EventConfigModel. The nested callable objects near the top
 * supply some of those function objects. The getters and functions further down only re-read the
 * delegated members, build default events through event(), or return literals, so one value is
 * often reachable under several names.
 */
package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel
import kotlin.reflect.KProperty

/**
 * Initializing this object evaluates each delegate expression after by, which reads the file-level
 * Lazy values and so creates them, but runs none of their lambdas. The lambdas that name nested
 * objects such as AnalyticsConstants.TargetTypeKey run only on a member's first read, after this
 * object is already set up, so the object and the file-level values do not depend on each other
 * while initializing.
 */
object AnalyticsConstants {
    /**
     * Each callable object returns a fixed string when invoked and is the function object a
     * file-level delegate holds; PAGE_PROFILE, for example, goes through pageProfile to
     * ProfilePage and reads "profile". GalleryPage, HoursPage, FaqPage, HowToPchPage and
     * HeaderPage also back SECTION_ members, and PostPage and TicketPage back TARGHET_ members, so
     * changing one string changes every member that points at it.
     */
    object PaymentPage : () -> String { override fun invoke() = "payment" }
    object GalleryPage : () -> String { override fun invoke() = "gallery" }
    object ProfilePage : () -> String { override fun invoke() = "profile" }
    object PostPage : () -> String { override fun invoke() = "post" }
    object SeeAllPage : () -> String { override fun invoke() = "seeAll" }
    object HeaderPage : () -> String { override fun invoke() = "header" }
    object MyCommentsPage : () -> String { override fun invoke() = "myComments" }
    object HoursPage : () -> String { override fun invoke() = "hours" }
    object HowToPchPage : () -> String { override fun invoke() = "howToPch" }
    object FaqPage : () -> String { override fun invoke() = "faq" }
    object TicketPage : () -> String { override fun invoke() = "ticket" }
    object PurchasePage : () -> String { override fun invoke() = "purchasePage" }

    /**
     * These give key names rather than page values: TYPE_KEY reads "type", TARGET_TYPE_KEY
     * "targetType" and TARGET_ID_KEY "targetId".
     */
    object TypeKey : () -> String { override fun invoke() = "type" }
    object TargetTypeKey : () -> String { override fun invoke() = "targetType" }
    object TargetIdKey : () -> String { override fun invoke() = "targetId" }

    /**
     * invoke builds a new EventConfigModel on every call, and getValue calls invoke on every read,
     * so each read of a member backed here yields a separate instance with the same arguments.
     * Only the function object is kept by the Lazy.
     */
    object CollectionInsideShowMoreEvent : () -> EventConfigModel { override fun invoke() = EventConfigModel("collectionInsideShowMore", 3, true, true, false) }
    object FestivalDetailsEvent : () -> EventConfigModel { override fun invoke() = EventConfigModel("festivalDetails", 1, true, true, false) }
    object ClickMapInPostEvent : () -> EventConfigModel { override fun invoke() = EventConfigModel("clickMapInPost", 2, true, true, false) }
    object ClickLinkedPostEvent : () -> EventConfigModel { override fun invoke() = EventConfigModel("clickLinkedPost", 1, true, true, false) }
    object LogOutEvent : () -> EventConfigModel  { override fun invoke() = EventConfigModel("logOut", 1, true, true, false) }
    object LoginWithGoogleEvent : () -> EventConfigModel  { override fun invoke() = EventConfigModel("loginWithGoogle", 3, true, true, false) }
    object OpenGalleryEvent : () -> EventConfigModel  { override fun invoke() = EventConfigModel("openGallery", 1, true, true, false) }

    // Application Open Events.

    object OpenAppEvent : () -> EventConfigModel  { override fun invoke() = EventConfigModel("openApp", 1, true, true, true) }

    /**
     * Constants related to Analytics key mapping and allowed values.
     *
     * Every member below is a delegated property backed by a file-level Lazy, so its value is
     * produced on first read and the same result is returned on every later read. The matching
     * lambda yields a function object (such as PageEventName), and the getValue at the end of the
     * file reads the value it gives, so the declared type must match that value (String for keys,
     * pages, sections and actions, EventConfigModel for event definitions).
     */
    // عمومی
    val DEVICE_ID_KEY: String by deviceIdKey
    /**
     * DEVICE_TIME is a key name, not a time; AnalyticsTracker reads it through dateParam and
     * stores its formatted send time under it.
     */
    val DEVICE_TIME: String by deviceTime
    val USER_ID_KEY: String by userIdKey
    /**
     * MAX_PRIORITY is likewise only the key name; the number stored under it comes from the server
     * config in AnalyticsTracker.
     */
    val MAX_PRIORITY: String by maxPriority


    // زمینه یک پیام
    val PAGE_KEY: String by pageKey
    val SECTION_KEY: String by sectionKey
    val TARGET_TYPE_KEY: String by targetTypeKey
    val TARGET_ID_KEY: String by targetIdKey
    /**
     * The delegate here is the file-level parentTypeKey value, not the parentTypeKey() function
     * further down: a delegate expression names a property, so a function with the same name does
     * not change what it reads. SORT_VALUE_KEY and sortValueKey resolve the same way.
     */
    val PARENT_TYPE_KEY: String by parentTypeKey
    val PARENT_ID_KEY: String by parentIdKey
    val ACTION_KEY: String by actionKey
    val TYPE_KEY: String by typeKey
    val NAME_KEY: String by nameKey
    val SOURCE_KEY: String by sourceKey
    val SCREEN_KEY: String by screenKey
    val SCREEN_SECTION_KEY: String by screenSectionKey
    val CATEGORY_KEY: String by categoryKey
    val SORT_VALUE_KEY: String by sortValueKey



    // نام پیام
    val EVENT_NAME_VIEWXP: String by eventNameViewxp
    /**
     * These event names are plain Strings, not EventConfigModel definitions; AnalyticsKeys hands
     * several out, e.g. getSearchEvent() reads EVENT_NAME_SEARCH and getHomeViewEvent() reads
     * EVENT_NAME_LAND_ON_HOMEPAGE, and sortChangedEvent() reads EVENT_NAME_CHANGE_SORT.
     */
    val EVENT_NAME_CLICK_ON_CATEGORY: String by eventNameClickOnCategory
    val EVENT_NAME_VIEWCOLLECTIONS: String by eventNameViewcollections
    val EVENT_NAME_VIEWPLACE: String by eventNameViewplace
    val EVENT_NAME_SEARCH: String by eventNameSearch
    val EVENT_NAME_CHANGE_SORT: String by eventNameChangeSort
    val EVENT_NAME_LAND_ON_HOMEPAGE: String by eventNameLandOnHomepage


    // صفحا
    val PAGE_APPLICATION: String by pageApplication
    /**
     * appOpenCategory further down reads PAGE_APPLICATION, and AnalyticsKeys.getHomeSource() reads
     * PAGE_HOME.
     */
    val PAGE_HOME: String by pageHome
    val PAGE_FESTIVAL: String by pageFestival
    val PAGE_PROFILE: String by pageProfile
    val PAGE_INSIDE: String by pageInside
    val PAGE_LIST: String by pageList
    val PAGE_TUTORIAL: String by pageTutorial
    val PAGE_LOGIN: String by pageLogin
    val PAGE_SETTING: String by pageSetting
    val PAGE_MY_COMMENTS: String by pageMyComments
    /**
     * PAGE_SEEALL, PAGE_PURCHASEPAGE and PAGE_PAYMENT read the nested SeeAllPage, PurchasePage and
     * PaymentPage objects, giving "seeAll", "purchasePage" and "payment".
     */
    val PAGE_SEEALL : String by pageSeeall
    val PAGE_PURCHASEPAGE: String by pagePurchasepage
    val PAGE_PAYMENT: String by pagePayment
    val PAGE_SUCCESSFULPAYMENT: String by pageSuccessfulpayment
    /**
     * Members are reached as AnalyticsConstants.NAME on the object itself, so no instance is
     * needed.
     */
    val PAGE_UNSUCCESSFULPAYMENT: String by pageUnsuccessfulpayment

    // سکشن‌ها
    val SECTION_MAP: String by sectionMap
    val SECTION_TREND: String by sectionTrend
    val SECTION_NEARBY: String by sectionNearby
    val SECTION_COLLECTIONS: String by sectionCollections
    val SECTION_GALLERY: String by sectionGallery
    val SECTION_INSIDEPOST: String by sectionInsidepost
    val SECTION_CHILDPLACES: String by sectionChildplaces
    val SECTION_INFO: String by sectionInfo
    val SECTION_NAZARAT: String by sectionNazarat
    val SECTION_NAZARETROBEGO: String by sectionNazaretrobego
    /**
     * SECTION_INSTAGERAM keeps this spelling, and AnalyticsKeys.instagramActionKey() reads it by
     * this name, so a rename has to change that function too.
     */
    val SECTION_INSTAGERAM: String by sectionInstagram
    val SECTION_WEBSITE: String by sectionWebsite
    val SECTION_HOURS: String by sectionHours
    val SECTION_TRANSPORTATION: String by sectionTransportation
    val SECTION_CALL: String by sectionCall
    val SECTION_CONTENTFIELD: String by sectionContentfield
    val SECTION_PHONE: String by sectionPhone
    val SECTION_CODE: String by sectionCode
    val SECTION_LOGINWITHGOOGLE: String by sectionLoginwithgoogle
    val SECTION_SENDAGAINCODE: String by sectionSendagaincode
    val SECTION_SHAREAPP: String by sectionShareapp
    val SECTION_CHECKUPDATE: String by sectionCheckupdate
    val SECTION_FAQ: String by sectionFaq
    val SECTION_HOWTOPCH: String by sectionHowtopch
    val SECTION_ABOUT: String by  sectionAbout
    val SECTION_LOGOUT: String by sectionLogout
    val SECTION_RELATED: String by sectionRelated
    val SECTION_CATEGORY: String by sectionCategory
    val SECTION_HEADER: String by sectionHeader
    val SECTION_STICKYBARCOMPONENT: String by sectionStickybarcomponent
    val SECTION_SHOWSCOMPONENT: String by sectionShowscomponent
    // اکشن‌ها
    val ACTION_CLICK: String by actionClick
    /**
     * ACTION_CLICK reaches callers as clickAction, AnalyticsKeys.clickAction() and
     * AnalyticsKeys.horizontalListClick(), and ACTION_MOVE as AnalyticsKeys.swipeAction().
     */
    val ACTION_MOVE: String by actionMove
    val ACTION_SUCCESS: String by actionSuccess
    val ACTION_OPEN: String by actionOpen
    val ACTION_PLAYCLICK: String by actionPlayclick
    val ACTION_LAND: String by actionLand

    // نوعهای صفحه یا ارتباط
    val TARGHET_TYPE_POST: String by targhetTypePost
    /**
     * TARGHET_TICKET reads TicketPage and so is "ticket"; TARGHET_TYPE_POST reads PostPage and is
     * "post", and postTargetType hands that value on.
     */
    val TARGHET_TICKET: String by targhetTicket

    val PARENT_TYPE_POST: String by parentTypePost
    val PARENT_TYPE_FESTIVAL: String by parentTypeFestival


    // تعریف ایونت‌ها
    val NAME_OPENGALLERY: EventConfigModel by nameOpengallery
    val NAME_INSIDEPHOTOSLIDER: EventConfigModel by nameInsidephotoslider
    val NAME_INSIDESHOWMORE: EventConfigModel by nameInsideshowmore
    val NAME_SHOWMORE: EventConfigModel by nameShowmore
    val NAME_POSTCARD: EventConfigModel by namePostcard
    val NAME_CHILEPLACE: EventConfigModel by nameChileplace
    val NAME_INSIDESHARE: EventConfigModel by nameInsideshare
    val NAME_INSIDEMASIR1: EventConfigModel by nameInsidemasir1
    val NAME_INSIDEMASIR2: EventConfigModel by nameInsidemasir2
    /**
     * Traced: reading this member calls getValue on nameCollectioninsideshowmore, whose first read
     * runs its lambda and stores CollectionInsideShowMoreEvent; getValue then invokes that object,
     * which returns EventConfigModel("collectionInsideShowMore", 3, true, true, false).
     */
    val NAME_COLLECTIONINSIDESHOWMORE  : EventConfigModel by nameCollectioninsideshowmore
    val NAME_CLICKMAPINPOST:EventConfigModel by nameClickmapinpost
    val NAME_CLICKLINKEDPOST: EventConfigModel by nameClicklinkedpost
    val NAME_PLAYINSIDEVIDEO: EventConfigModel by namePlayinsidevideo
    val NAME_INSIDEINFO: EventConfigModel by nameInsideinfo
    val NAME_INSIDENAZARAT: EventConfigModel by nameInsidenazarat
    val NAME_INSIDENAZARETROBEGO: EventConfigModel by nameInsidenazaretrobego
    val NAME_INSIDEINSTAGRAM: EventConfigModel by nameInsideinstagram
    val NAME_INSIDEWEBSITE: EventConfigModel by nameInsidewebsite
    val NAME_INSIDEHOURS: EventConfigModel by nameInsidehours
    val NAME_INSIDETRANSPORTATION: EventConfigModel by nameInsidetransportation
    val NAME_INSIDECALL: EventConfigModel by nameInsidecall
    val NAME_INSIDECONTENTFIELD: EventConfigModel by nameInsidecontentfield
    val NAME_TUTORIAL: EventConfigModel by nameTutorial
    val NAME_LOGINENTERPHONENUMBER: EventConfigModel by nameLoginenterphonenumber
    val NAME_LOGINENTERCODE: EventConfigModel by nameLoginentercode
    val NAME_LOGINWITHGOOGLE: EventConfigModel by nameLoginwithgoogle
    val NAME_GOOGLELOGINSUCCESSFULLONGOOGLE: EventConfigModel by nameGoogleloginsuccessfullongoogle
    val NAME_GOOGLELOGINSUCCESSFULLONSERVER: EventConfigModel by nameGoogleloginsuccessfullonserver
    val NAME_PHONELOGINSUCCESSFULL: EventConfigModel by namePhoneloginsuccessfull
    val NAME_LOGINSENDCODEAGAIN: EventConfigModel by nameLoginsendcodeagain
    val NAME_SHAREAPPCOUNT: EventConfigModel by nameShareappcount
    val NAME_CHECKUPDATECOUNT: EventConfigModel by nameCheckupdatecount
    val NAME_CHECKFAQ: EventConfigModel by nameCheckfaq
    val NAME_HOWTOPCH: EventConfigModel by nameHowtopch
    val NAME_ABOUT: EventConfigModel by  nameAbout
    /**
     * NAME_OPENAPP reads OpenAppEvent, whose last constructor argument is true, while every other
     * event built in this file, including those from event(), passes false there.
     */
    val NAME_OPENAPP: EventConfigModel by nameOpenapp
    val NAME_LOGOUT: EventConfigModel by nameLogout
    val NAME_ROUTPLACEINFO: EventConfigModel by  nameRoutplaceinfo
    val NAME_FESTIVALDETAILS: EventConfigModel by nameFestivaldetails
    val NAME_VIEWXP: EventConfigModel by nameViewxp
    val  NAME_STARTPURCHASE: EventConfigModel by nameStartpurchase
    val  NAME_PURCHASE : EventConfigModel by namePurchase
    val NAME_SUBMIT: EventConfigModel by nameSubmit
    val NAME_PAYMENT: EventConfigModel by namePayment
    val NAME_SUCCESSFULLPAYMENT: EventConfigModel by nameSuccessfullpayment
    val NAME_UNSUCCESSFULLPAYMENT: EventConfigModel by nameUnsuccessfulpayment
    val  NAME_INSIDECOMMENT  : EventConfigModel by  nameInsidecomment




    // صفحه هایchip button
    val SCREEN_HOMEPAGE: String by screenHomepage
    /**
     * AnalyticsKeys.getSearchSource() reads SCREEN_SEARCH.
     */
    val SCREEN_SEARCH: String by screenSearch
    val SCREEN_SECTION_SUGGEST: String by screenSectionSuggest

    /**
     * The property keys that AnalyticsTracker sends with each event.
     */
    val pageParam get() = PAGE_KEY
    /**
     * Each param getter re-reads its delegated member on each access, so the tracker's keys follow
     * the constants above; targetTypeParam, for instance, gives "targetType" as the JSON or
     * property key.
     */
    val sectionParam get() = SECTION_KEY
    val targetTypeParam get() = TARGET_TYPE_KEY
    val targetIdParam get() = TARGET_ID_KEY
    val parentTypeParam get() = PARENT_TYPE_KEY
    val parentIdParam get() = PARENT_ID_KEY
    val actionParam get() = ACTION_KEY
    val deviceIdParam get() = DEVICE_ID_KEY
    val dateParam get() = DEVICE_TIME
    val userIdParam get() = USER_ID_KEY
    val maxPriorityParam get() = MAX_PRIORITY

    /**
     * Event definitions and values that the screens pass to the trackers. A name that matches a
     * constant above reads it; any other value is the member name in snake case. An event with no
     * definition above gets priority 3 and goes to the own backend and Amplitude.
     */
    val appOpenEvent get() = NAME_OPENAPP
    /**
     * experienceClickEvent returns the EventConfigModel NAME_VIEWXP, while EVENT_NAME_VIEWXP is a
     * separate String member with its own delegate.
     */
    val cardClickEvent get() = NAME_POSTCARD
    val experienceClickEvent get() = NAME_VIEWXP
    val SHARE get() = NAME_INSIDESHARE
    /**
     * A get() body runs on each access, so SEEALLTICKETS, eventCategory, reservationEvent and
     * ticketEvent each return a new EventConfigModel every time, as do CLICK(),
     * DESCRIPTION_EXPAND() and category(); the getters that forward a NAME_ member also get a
     * fresh instance per read.
     */
    val SEEALLTICKETS get() = event("see_all_tickets")
    val eventCategory get() = event("event_category")
    val reservationEvent get() = event("reservation")
    val ticketEvent get() = event("ticket")
    fun CLICK() = event("click")
    fun DESCRIPTION_EXPAND() = event("description_expand")
    fun category() = event("category")
    fun purchaseCategory() = NAME_PURCHASE
    fun successEventConfig() = NAME_SUCCESSFULLPAYMENT
    fun failureEventConfig() = NAME_UNSUCCESSFULLPAYMENT

    val appOpenCategory get() = PAGE_APPLICATION
    val postTargetType get() = TARGHET_TYPE_POST
    val clickAction get() = ACTION_CLICK
    /**
     * Unlike the getters, these const vals are compile-time strings copied into each call site, so
     * a change here reaches only code recompiled with it.
     */
    const val analyticsSource = "analytics_source"
    const val contentType = "content_type"
    const val eventAction = "event_action"
    const val pageName = "page_name"
    const val reservationAction = "reservation_action"
    const val reservationCategory = "reservation_category"
    const val reservationLabel = "reservation_label"
    const val sessionId = "session_id"
    const val splashSource = "splash_source"
    const val ticketAction = "ticket_action"
    /**
     * CHILD_PLACE_LIST() returns the section value SECTION_CHILDPLACES; the other functions in
     * this run return fixed literals and touch no delegate.
     */
    fun CHILD_PLACE_LIST() = SECTION_CHILDPLACES
    fun CHILD_PLACE_TYPE() = "child_place_type"
    fun COLLECTION_TYPE() = "collection_type"
    fun DESCRIPTION_TYPE() = "description_type"
    fun ENTITY_TYPE() = "entity_type"
    fun T_POST_SHARE() = "t_post_share"
    fun V_ID() = "v_id"
    fun action() = "action"
    fun label() = "label"
    fun value() = "value"
    fun experienceSource() = "experience_source"
    fun failureEventName() = "failure_event_name"
    fun orderViewAction() = "order_view_action"
    fun screenName() = "screen_name"
    fun sourceName() = "source_name"
    fun successEventName() = "success_event_name"
    fun ticketLabel() = "ticket_label"
    /**
     * sortChangedEvent() returns the String EVENT_NAME_CHANGE_SORT, not an EventConfigModel, so it
     * cannot be passed to AnalyticsTracker.trackEvent.
     */
    fun sortChangedEvent() = EVENT_NAME_CHANGE_SORT
    fun listTypeKey() = "list_type"
    fun parentTypeKey() = PARENT_TYPE_KEY
    fun sortValueKey() = SORT_VALUE_KEY
    fun titleKey() = "title"

    /**
     * Builds a default definition: a new EventConfigModel on every call with the given name and
     * fixed remaining arguments, so event("click") gives EventConfigModel("click", 3, true, true,
     * false). Although private to this object, it is reachable from the nested AnalyticsKeys
     * object, which uses it for many of its event functions.
     */
    private fun event(name: String) = EventConfigModel(name, 3, true, true, false)

    /**
     * The event definitions, property keys and values that the screens name through AnalyticsKeys.
     * As above, a name that matches a constant reads it; any other value is the member name in
     * snake case, without a leading "get" or a trailing "Event", "Key" or "Param".
     */
    object AnalyticsKeys {
        // Event definitions
        val EVENT_CONFIG get() = event("event_config")
        // commentCategory reads NAME_INSIDECOMMENT without qualification, since a nested object
        // sees its enclosing object's members; the same holds for each NAME_, SECTION_, PAGE_ and
        // key member used in this object.
        val commentCategory get() = NAME_INSIDECOMMENT
        val experienceCategory get() = event("experience_category")
        // Inside AnalyticsKeys this category() hides the outer category(); both build an event
        // from "category", but as separate instances.
        fun category() = event("category")
        fun commentsTabEvent() = event("comments_tab")
        fun connectEvent() = event("connect")
        fun directionsCategory() = event("directions_category")
        // EVENT_CONFIG, eventConfig() and getEventConfig() each build an event from
        // "event_config", and getEventCategory() here matches the outer eventCategory getter,
        // while eventCategory() further down returns only the plain String "event_category".
        fun eventConfig() = event("event_config")
        fun eventType() = event("event_type")
        fun gallerySwipeEvent() = event("gallery_swipe")
        fun getAboutAction() = NAME_ABOUT
        fun getEventCategory() = event("event_category")
        fun getEventConfig() = event("event_config")
        fun getPrivacyAction() = event("privacy_action")
        fun getShareAction() = NAME_SHAREAPPCOUNT
        fun getUpdateAction() = NAME_CHECKUPDATECOUNT
        // googleLoginEvent() returns NAME_GOOGLELOGINSUCCESSFULLONSERVER;
        // NAME_GOOGLELOGINSUCCESSFULLONGOOGLE is not returned by any function in this object.
        fun googleLoginEvent() = NAME_GOOGLELOGINSUCCESSFULLONSERVER
        fun hoursSenderKey() = NAME_INSIDEHOURS
        fun infoTabEvent() = NAME_INSIDEINFO
        fun instagramCategoryKey() = NAME_INSIDEINSTAGRAM
        fun locationClickEvent() = event("location_click")
        fun loginSuccessAction() = NAME_PHONELOGINSUCCESSFULL
        fun logoutCategory() = NAME_LOGOUT
        // mapOpenEvent() and showMapCategory() return the same member, NAME_CLICKMAPINPOST, so
        // both yield events built from "clickMapInPost".
        fun mapOpenEvent() = NAME_CLICKMAPINPOST
        fun moreButtonClickEvent() = event("more_button_click")
        fun moreClickEvent() = NAME_INSIDESHOWMORE
        fun moreInformationClickEvent() = NAME_FESTIVALDETAILS
        fun moreReadEvent() = event("more_read")
        fun phoneCategoryKey() = NAME_INSIDECALL
        fun phoneLoginEvent() = NAME_LOGINENTERPHONENUMBER
        fun postInformationClickEvent() = event("post_information_click")
        fun postLocationClickEvent() = event("post_location_click")
        fun postNameClickEvent() = event("post_name_click")
        fun postPhotoClickEvent() = event("post_photo_click")
        fun showMapCategory() = NAME_CLICKMAPINPOST
        fun transportSenderKey() = NAME_INSIDETRANSPORTATION
        fun verifyCodeSubmitAction() = NAME_LOGINENTERCODE
        fun websiteCategoryKey() = NAME_INSIDEWEBSITE

        // Event names for MapEventTracker
        const val collectionsListEvent = "collections_list"
        // These are compile-time literals; of the functions that follow, the getCategoryEvent,
        // getCollectionsEvent, getHomeViewEvent and getSearchEvent ones read EVENT_NAME_ members,
        // while the rest are literals, with eventName() and getEventName() both giving
        // "event_name".
        const val foodPostsListEvent = "food_posts_list"
        const val showMoreListEvent = "show_more_list"
        fun eventName() = "event_name"
        fun getCategoryEvent() = EVENT_NAME_CLICK_ON_CATEGORY
        fun getCollectionsEvent() = EVENT_NAME_VIEWCOLLECTIONS
        fun getEventName() = "event_name"
        fun getFoodEvent() = "food"
        fun getHomeViewEvent() = EVENT_NAME_LAND_ON_HOMEPAGE
        fun getListViewEvent() = "list_view"
        fun getSearchEvent() = EVENT_NAME_SEARCH

        // Property keys
        const val categoryTitleKey = "category_title"
        const val listNameKey = "list_name"
        const val postIdParam = "post_id"
        // Several key functions are aliases: screenKey(), screenNameKey() and lastScreenKey()
        // return SCREEN_KEY; sectionKey() and sectionIdKey() return SECTION_KEY; typeKey() and
        // getTypeKey() return TYPE_KEY ("type"); sourceKey() and getKeyEventSource() return
        // SOURCE_KEY. timestampKey() returns DEVICE_TIME, so a value sent under it uses the same
        // key as the tracker's send time.
        fun actionKey() = ACTION_KEY
        fun deviceIdKey() = DEVICE_ID_KEY
        fun firstPropertyKey() = "first_property"
        fun getKeyEventSource() = SOURCE_KEY
        fun getTypeKey() = TYPE_KEY
        fun labelKey() = "label"
        fun lastScreenKey() = SCREEN_KEY
        fun maxPriorityKey() = MAX_PRIORITY
        fun nameKey() = NAME_KEY
        fun propertyKey() = "property"
        fun propertyName() = "property_name"
        fun screenKey() = SCREEN_KEY
        fun screenNameKey() = SCREEN_KEY
        fun secondPropertyKey() = "second_property"
        fun sectionIdKey() = SECTION_KEY
        fun sectionKey() = SECTION_KEY
        fun sortKeyName() = SORT_VALUE_KEY
        fun sourceKey() = SOURCE_KEY
        fun targetIdKey() = TARGET_ID_KEY
        fun timestampKey() = DEVICE_TIME
        fun typeKey() = TYPE_KEY
        fun userIdKey() = USER_ID_KEY

        // Pages and screens
        fun festivalPage() = PAGE_FESTIVAL
        // festivalPage() and festivalScreen() both return PAGE_FESTIVAL; mapScreenName() returns
        // SECTION_MAP, a section value, and postScreenName() returns PAGE_INSIDE, so screen names
        // here draw on both the page and section groups.
        fun festivalScreen() = PAGE_FESTIVAL
        fun getHomeSource() = PAGE_HOME
        fun getSearchSource() = SCREEN_SEARCH
        fun loginScreen() = PAGE_LOGIN
        fun mapScreenName() = SECTION_MAP
        fun myDiscoveries() = "my_discoveries"
        fun postScreenName() = PAGE_INSIDE
        fun profileScreenName() = PAGE_PROFILE
        fun screenName() = "screen_name"
        fun ticketsListScreen() = "tickets_list_screen"

        // Sections
        fun categoryCta() = SECTION_CATEGORY
        // commentsTabLabel() gives SECTION_NAZARAT and phoneActionKey() gives SECTION_CALL rather
        // than SECTION_PHONE, while getPrivacyLabel() is a literal with no section member behind
        // it.
        fun childPlaceCta() = SECTION_CHILDPLACES
        fun collectionCta() = SECTION_COLLECTIONS
        fun commentsTabLabel() = SECTION_NAZARAT
        fun getAboutLabel() = SECTION_ABOUT
        fun getPrivacyLabel() = "privacy_label"
        fun getShareLabel() = SECTION_SHAREAPP
        fun getUpdateLabel() = SECTION_CHECKUPDATE
        fun hoursAction() = SECTION_HOURS
        fun infoTabLabel() = SECTION_INFO
        fun instagramActionKey() = SECTION_INSTAGERAM
        fun logoutLabel() = SECTION_LOGOUT
        fun nearbyCta() = SECTION_NEARBY
        fun phoneActionKey() = SECTION_CALL
        fun relatedCta() = SECTION_RELATED
        fun transportAction() = SECTION_TRANSPORTATION
        fun trendCta() = SECTION_TREND
        fun verifyCodeSubmitLabel() = SECTION_CODE
        fun websiteActionKey() = SECTION_WEBSITE

        // Actions
        fun clickAction() = ACTION_CLICK
        // horizontalListClick() gives the same ACTION_CLICK value as clickAction(), so events sent
        // with either carry the same action.
        fun horizontalListClick() = ACTION_CLICK
        fun swipeAction() = ACTION_MOVE

        // Other values
        const val APP_SOURCE = "app_source"
        // From here each member is a fixed snake-case literal that touches no delegate; the const
        // vals are inlined into callers at compile time, the functions are not.
        const val CALL_ON_BUY_EVENT = "call_on_buy"
        const val WEB_OPEN = "web_open"
        const val commentButtonAction = "comment_button_action"
        const val experienceCommentAction = "experience_comment_action"
        const val experienceCommentValue = "experience_comment_value"
        fun action() = "action"
        fun connectLabel() = "connect_label"
        fun defaultHitType() = "default_hit_type"
        fun defaultOptions() = "default_options"
        fun eventAction() = "event_action"
        fun eventCategory() = "event_category"
        fun eventLabel() = "event_label"
        fun eventNote() = "event_note"
        fun eventPlatform() = "event_platform"
        fun eventSource() = "event_source"
        fun eventValue() = "event_value"
        fun experienceContentType() = "experience_content_type"
        fun experienceEntityType() = "experience_entity_type"
        fun firstPropertyValue() = "first_property_value"
        fun galleryBottomSource() = "gallery_bottom_source"
        fun galleryTopSource() = "gallery_top_source"
        fun getAppVersion() = "app_version"
        // getCategory() returns the String "category", whereas category() above returns an
        // EventConfigModel built from it, so the two are not interchangeable.
        fun getCategory() = "category"
        fun getEventAction() = "event_action"
        fun getEventLabel() = "event_label"
        fun getEventSource() = "event_source"
        fun getEventValue() = "event_value"
        fun googleEventValue() = "google_event_value"
        fun informationAction() = "information_action"
        fun informationLabel() = "information_label"
        fun loginSource() = "login_source"
        fun logoutAction() = "logout_action"
        fun mapEventLabel() = "map_event_label"
        fun parentType() = "parent_type"
        fun placeholderImage() = "placeholder_image"
        fun postCategory() = "post_category"
        fun postEntityType() = "post_entity_type"
        fun postEventCategory() = "post_event_category"
        fun postItemType() = "post_item_type"
        fun postLabel() = "post_label"
        fun propertyValue() = "property_value"
        fun resultSource() = "result_source"
        fun secondPropertyValue() = "second_property_value"
        fun showMapAction() = "show_map_action"
        fun source() = "source"
        fun successHitType() = "success_hit_type"
        fun trafficAction() = "traffic_action"
        // This is a plain String; the matching event definition is verifyCodeSubmitAction(), which
        // returns NAME_LOGINENTERCODE.
        fun verifyCodeCategory() = "verify_code_category"
    }
}



/**
 * These delegates are private to this file, and the object members above are the only way to
 * read them. Creating the Lazy objects does not run their lambdas; each lambda runs on its first
 * read.
 */
private val deviceIdKey = lazy { DeviceIdNameProvider }
/**
 * Each lazy uses Kotlin's default synchronized mode, so if two threads read a member for the first
 * time at once the lambda runs once and both see the same object; since the lambdas return
 * singleton objects, the stored value does not change afterwards.
 */
private val deviceTime = lazy { DeviceTimeNameProvider }
private val userIdKey = lazy { UserIdNameProvider }
private val maxPriority = lazy { MaxPriorityEventName }

/**
 * For the getValue at the end of the file to apply, each lambda's result has to be usable as a ()
 * -> String or () -> EventConfigModel matching the declared type of the member that delegates to
 * it.
 */
private val pageKey = lazy { PageEventName }
private val sectionKey = lazy { SectionNameProvider }
/**
 * Nested objects are named through AnalyticsConstants here because these values sit outside the
 * object; the unqualified names on other lines are not members of AnalyticsConstants.
 */
private val targetTypeKey = lazy { AnalyticsConstants.TargetTypeKey }
private val targetIdKey = lazy { AnalyticsConstants.TargetIdKey }
private val parentTypeKey = lazy { ParentTypeNameProvider }
private val parentIdKey = lazy { ParentIdNameProvider }
private val actionKey = lazy { ActionNameProvider }
private val typeKey = lazy { AnalyticsConstants.TypeKey }
private val nameKey = lazy { NameEventName }
private val sourceKey = lazy { SourceEventName }
private val screenKey = lazy { ScreenNameProvider }
private val screenSectionKey = lazy { ScreenSectionEventName }
private val categoryKey = lazy { CategoryNameProvider }
private val sortValueKey = lazy { SortValueEventName }

private val eventNameViewxp = lazy { ViewXpEventName }
private val eventNameClickOnCategory = lazy { ClickOnCategoryEventName }
private val eventNameViewcollections = lazy { ViewCollectionEventName }
private val eventNameViewplace = lazy { ViewPlaceEventName }
private val eventNameSearch = lazy { SearchEventNameAlt }
private val eventNameChangeSort = lazy { ChangeSortNameProvider }
private val eventNameLandOnHomepage = lazy { LandOnHomepageEventName }

/**
 * Page delegates run up to pageUnsuccessfulpayment, and section delegates follow directly with no
 * gap. Keep each group's order matching the members above only for readability, since nothing depends
 * on position.
 */
private val pageApplication = lazy { ApplicationEventName }
private val pageHome = lazy { HomeEventName }
private val pageFestival = lazy { FestivalEventName }
private val pageProfile = lazy { AnalyticsConstants.ProfilePage }
private val pageInside = lazy { InsideEventName }
private val pageList = lazy { ListEventName }
private val pageTutorial = lazy { TutorialNameProvider }
private val pageLogin = lazy { LoginEventName }
private val pageSetting = lazy { SettingNameProvider }
private val pageMyComments = lazy { AnalyticsConstants.MyCommentsPage }
private val pageSeeall = lazy {AnalyticsConstants.SeeAllPage}
private val pagePurchasepage = lazy { AnalyticsConstants.PurchasePage }
private val pagePayment = lazy { AnalyticsConstants.PaymentPage }
private val pageSuccessfulpayment = lazy { SuccessfulPaymentNameProvider }
private val pageUnsuccessfulpayment = lazy { UnsuccessfulPaymentNameProvider }
private val sectionMap = lazy { MapNameProvider }
private val sectionTrend = lazy { TrendEventName }
private val sectionNearby = lazy { NearbyNameProvider }
private val sectionCollections = lazy { CollectionsEventName }
private val sectionGallery = lazy { AnalyticsConstants.GalleryPage }
private val sectionInsidepost = lazy { InsidePostNameProvider }
private val sectionChildplaces = lazy { ChildPlacesEventName }
private val sectionInfo = lazy { InfoNameProvider }
private val sectionNazarat = lazy { NazaratNameProvider }
private val sectionNazaretrobego = lazy { NazaretRobegoNameProvider }
private val sectionInstagram = lazy { InstagramNameProvider }
private val sectionWebsite = lazy { WebsiteEventName }
private val sectionHours = lazy { AnalyticsConstants.HoursPage }
private val sectionTransportation = lazy { TransportationEventName }
private val sectionCall = lazy { CallEventName }
private val sectionContentfield = lazy { ContentFieldEventName }
private val sectionPhone = lazy { PhoneEventName }
private val sectionCode = lazy { CodeEventName }
private val sectionLoginwithgoogle = lazy { LoginWithGoogleNameProvider }
private val sectionSendagaincode = lazy { SendAgainCodeEventName }
private val sectionShareapp = lazy { ShareAppEventName }
private val sectionCheckupdate = lazy { CheckUpdateEventName }
private val sectionFaq = lazy { AnalyticsConstants.FaqPage }
private val sectionHowtopch = lazy { AnalyticsConstants.HowToPchPage }
private val sectionAbout =lazy {AboutEventName}
private val sectionLogout = lazy {LogOutNameProvider}
private val sectionRelated = lazy { RelatedEventName }
private val sectionCategory = lazy { CategoryEventName }
private val sectionHeader = lazy { AnalyticsConstants.HeaderPage }
private val sectionStickybarcomponent =lazy {StickyBarComponentEventName}
private val sectionShowscomponent = lazy{ShowsComponentEventName}
private val actionClick = lazy { ClickNameProvider }
private val actionMove = lazy { MoveNameProvider }
private val actionSuccess = lazy { SuccessNameProvider }
private val actionOpen = lazy { OpenNameProvider }
private val actionPlayclick = lazy { PlayClickNameProvider }
private val actionLand = lazy { LandNameProvider }

private val targhetTypePost = lazy{AnalyticsConstants.PostPage}
private val targhetTicket = lazy { AnalyticsConstants.TicketPage }
private val parentTypePost = lazy {  PostNameProvider }
private val parentTypeFestival = lazy {  FestivalNameProvider }

/**
 * From here the lambdas give function objects that return EventConfigModel; the Lazy caches that
 * function, not its result, so getValue calls it again on each read.
 */
private val nameOpengallery = lazy { AnalyticsConstants.OpenGalleryEvent }
private val nameInsidephotoslider = lazy { InsidePhotoSliderEventConfig }
private val nameInsideshowmore = lazy { InsideShowMoreEventConfig }
private val nameShowmore = lazy { ShowMoreConfigProvider }
private val namePostcard = lazy { PostCardConfigProvider }
private val nameChileplace = lazy { ChildPlaceEventConfig }
private val nameInsideshare = lazy { InsideShareEventConfig }
private val nameInsidemasir1  = lazy { InsideMasir1ConfigProvider }
private val nameInsidemasir2 = lazy { InsideMasir2ConfigProvider }
private val nameCollectioninsideshowmore  = lazy { AnalyticsConstants.CollectionInsideShowMoreEvent }
private val nameClickmapinpost = lazy { AnalyticsConstants.ClickMapInPostEvent }
private val nameClicklinkedpost = lazy { AnalyticsConstants.ClickLinkedPostEvent }
private val namePlayinsidevideo  = lazy { PlayInsideVideoConfigProvider }
private val nameInsideinfo = lazy { InsideInfoConfigProvider }
private val nameInsidenazarat = lazy  { InsideNazaratEventConfig }
private val nameInsidenazaretrobego = lazy { InsideNazaretRoBegoEventConfig }
private val nameInsideinstagram = lazy { InsideInstagramConfigProvider }
private val nameInsidewebsite = lazy { InsideWebsiteEventConfig }
private val nameInsidehours = lazy { InsideHoursConfigProvider }
private val nameInsidetransportation = lazy { InsideTransportationEventConfig }
private val nameInsidecall = lazy { InsideCallConfigProvider }
private val nameInsidecontentfield = lazy { InsideContentFieldConfigProvider }
private val nameTutorial = lazy { TutorialEventConfig }
private val nameLoginenterphonenumber = lazy { LoginEnterPhoneNumberEventConfig }
private val nameLoginentercode = lazy { LoginEnterCodeEventConfig }
private val nameLoginwithgoogle = lazy { AnalyticsConstants.LoginWithGoogleEvent }
private val nameGoogleloginsuccessfullongoogle = lazy { GoogleLoginGoogleConfigProvider }
private val nameGoogleloginsuccessfullonserver = lazy { GoogleLoginServerConfigProvider }
private val namePhoneloginsuccessfull = lazy { PhoneLoginConfigProvider }
private val nameLoginsendcodeagain = lazy { LoginSendCodeAgainEventConfig }
private val nameShareappcount = lazy { ShareAppCountConfigProvider }
private val nameCheckupdatecount = lazy {CheckUpdateCountEventConfig }
private val nameCheckfaq  = lazy { CheckFaqEventConfig }
private val nameHowtopch = lazy { HowToPchEventConfig }
private val nameAbout = lazy {  AboutEventConfig }
private val nameOpenapp  = lazy { AnalyticsConstants.OpenAppEvent }
private val nameLogout  = lazy {AnalyticsConstants.LogOutEvent}
private val nameRoutplaceinfo= lazy{RoutPlaceInfoConfigProvider}
private val nameFestivaldetails = lazy{AnalyticsConstants.FestivalDetailsEvent}
private val nameViewxp = lazy{ViewXpEventConfig}
private val nameStartpurchase = lazy{StartPurchaseConfigProvider}
private val namePurchase  = lazy {PurchaseConfigProvider}
private val nameSubmit = lazy{SubmitConfigProvider}
private val namePayment = lazy{PaymentConfigProvider}
private val nameSuccessfullpayment = lazy{SuccessfulPaymentEventConfig}
private val nameUnsuccessfulpayment = lazy{UnsuccessfulPaymentEventConfig}
/**
 * nameInsidecomment backs NAME_INSIDECOMMENT, which AnalyticsKeys.commentCategory returns.
 */
private val nameInsidecomment = lazy{InsideCommentConfigProvider}



private val screenHomepage = lazy { HomepageNameProvider }
/**
 * SCREEN_SEARCH is backed by SearchEventName, a different object from the SearchEventNameAlt
 * behind EVENT_NAME_SEARCH, so the two values are set independently.
 */
private val screenSearch = lazy { SearchEventName }
private val screenSectionSuggest = lazy { SuggestEventName }

/**
 * Reads a delegate above, which holds a function object, as the value that the object gives.
 */
private operator fun <T> Lazy<() -> T>.getValue(thisRef: Any?, property: KProperty<*>): T = value()
