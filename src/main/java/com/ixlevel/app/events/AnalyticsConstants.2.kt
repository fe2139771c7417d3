package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Constants related to Analytics key mapping and allowed values.
 */
class AnalyticsConstants {

    /**
     * Every member below is a delegated property backed by a file-level Lazy, so its value is
     * produced on first read and the same result is returned on every later read. The declared
     * type must match what the matching lambda yields (String for keys, pages, sections and
     * actions, EventConfigModel for event definitions), or the file does not compile.
     */
    companion object {
        // عمومی
        val DEVICE_ID_KEY: String by deviceIdKey
        val DEVICE_TIME: String by deviceTime
        val USER_ID_KEY: String by userIdKey
        val MAX_PRIORITY: String by maxPriority


        // زمینه یک پیام
        val PAGE_KEY: String by pageKey
        val SECTION_KEY: String by sectionKey
        val TARGET_TYPE_KEY: String by targetTypeKey
        val TARGET_ID_KEY: String by targetIdKey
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
        val EVENT_NAME_CLICK_ON_CATEGORY: String by eventNameClickOnCategory
        val EVENT_NAME_VIEWCOLLECTIONS: String by eventNameViewcollections
        val EVENT_NAME_VIEWPLACE: String by eventNameViewplace
        val EVENT_NAME_SEARCH: String by eventNameSearch
        val EVENT_NAME_CHANGE_SORT: String by eventNameChangeSort
        /**
         * Declaration order here does not matter, because each member reads only its own delegate.
         * Reading one member never forces another to be computed.
         */
        val EVENT_NAME_LAND_ON_HOMEPAGE: String by eventNameLandOnHomepage


        // صفحا
        val PAGE_APPLICATION: String by pageApplication
        val PAGE_HOME: String by pageHome
        val PAGE_FESTIVAL: String by pageFestival
        val PAGE_PROFILE: String by pageProfile
        val PAGE_INSIDE: String by pageInside
        val PAGE_LIST: String by pageList
        val PAGE_TUTORIAL: String by pageTutorial
        val PAGE_LOGIN: String by pageLogin
        val PAGE_SETTING: String by pageSetting
        val PAGE_MY_COMMENTS: String by pageMyComments
        val PAGE_SEEALL : String by pageSeeall
        val PAGE_PURCHASEPAGE: String by pagePurchasepage
        val PAGE_PAYMENT: String by pagePayment
        val PAGE_SUCCESSFULPAYMENT: String by pageSuccessfulpayment
        /**
         * Members are reached as AnalyticsConstants.NAME. The class holds only its companion, so
         * no instance is needed.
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
        val ACTION_MOVE: String by actionMove
        val ACTION_SUCCESS: String by actionSuccess
        val ACTION_OPEN: String by actionOpen
        val ACTION_PLAYCLICK: String by actionPlayclick
        val ACTION_LAND: String by actionLand

        // نوعهای صفحه یا ارتباط
        val TARGHET_TYPE_POST: String by targhetTypePost
        /**
         * The TARGHET_ spelling is used as it stands, both here and on the delegates
         * targhetTypePost and targhetTicket.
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
        /**
         * This member reads the delegate spelled nameUnsuccessfulpayment, with a single L. If
         * either name is renamed, keep the pair in step, since the compiler matches only the
         * identifier.
         */
        val NAME_UNSUCCESSFULLPAYMENT: EventConfigModel by nameUnsuccessfulpayment
        val  NAME_INSIDECOMMENT  : EventConfigModel by  nameInsidecomment




        // صفحه هایchip button
        val SCREEN_HOMEPAGE: String by screenHomepage
        val SCREEN_SEARCH: String by screenSearch
        val SCREEN_SECTION_SUGGEST: String by screenSectionSuggest
    }
}


/**
 * These delegates are private to this file, and the companion members above are the only way to
 * read them. Creating the Lazy objects does not run their lambdas; each lambda runs on its first
 * read.
 */
private val deviceIdKey = lazy { DeviceIdNameProvider }
/**
 * Kotlin's lazy defaults to synchronized mode, so concurrent first reads still run each
 * initializer once. An initializer that throws is not cached, and the next read runs it again.
 */
private val deviceTime = lazy { DeviceTimeNameProvider }
private val userIdKey = lazy { UserIdNameProvider }
private val maxPriority = lazy { MaxPriorityEventName }

/**
 * These context keys each map to one source. Pointing two delegates at the same source would make
 * two different keys return the same value.
 */
private val pageKey = lazy { PageEventName }
private val sectionKey = lazy { SectionNameProvider }
private val targetTypeKey = lazy { TargetTypeKey }
private val targetIdKey = lazy { TargetIdKey }
private val parentTypeKey = lazy { ParentTypeNameProvider }
private val parentIdKey = lazy { ParentIdNameProvider }
private val actionKey = lazy { ActionNameProvider }
private val typeKey = lazy { TypeKey }
private val nameKey = lazy { NameEventName }
private val sourceKey = lazy { SourceEventName }
private val screenKey = lazy { ScreenNameProvider }
private val screenSectionKey = lazy { ScreenSectionEventName }
private val categoryKey = lazy { CategoryNameProvider }
private val sortValueKey = lazy { SortValueEventName }

/**
 * The event-name delegates are separate from the event definitions further down: these yield
 * Strings, those yield EventConfigModel objects.
 */
private val eventNameViewxp = lazy { ViewXpEventName }
private val eventNameClickOnCategory = lazy { ClickOnCategoryEventName }
private val eventNameViewcollections = lazy { ViewCollectionEventName }
private val eventNameViewplace = lazy { ViewPlaceEventName }
/**
 * EVENT_NAME_SEARCH reads SearchEventNameAlt, while SCREEN_SEARCH at the end of the file reads
 * SearchEventName. These are two distinct sources, so merging them by name would change one of the
 * two members.
 */
private val eventNameSearch = lazy { SearchEventNameAlt }
private val eventNameChangeSort = lazy { ChangeSortNameProvider }
private val eventNameLandOnHomepage = lazy { LandOnHomepageEventName }

/**
 * Page delegates run up to pageUnsuccessfulpayment, and section delegates follow directly with no
 * gap. Keep each group's order matching the companion only for readability, since nothing depends
 * on position.
 */
private val pageApplication = lazy { ApplicationEventName }
private val pageHome = lazy { HomePage }
private val pageFestival = lazy { FestivalEventName }
private val pageProfile = lazy { ProfilePage }
private val pageInside = lazy { InsideEventName }
private val pageList = lazy { ListEventName }
private val pageTutorial = lazy { TutorialNameProvider }
private val pageLogin = lazy { LoginEventName }
private val pageSetting = lazy { SettingNameProvider }
private val pageMyComments = lazy { MyCommentsPage }
private val pageSeeall = lazy {SeeAllPage}
private val pagePurchasepage = lazy { PurchasePage }
private val pagePayment = lazy { PaymentPage }
private val pageSuccessfulpayment = lazy { SuccessfulPaymentNameProvider }
private val pageUnsuccessfulpayment = lazy { UnsuccessfulPaymentNameProvider }
/**
 * From here on, the section delegates back the SECTION_ members. SECTION_INSTAGERAM reads
 * sectionInstagram, whose name is spelled differently.
 */
private val sectionMap = lazy { MapNameProvider }
private val sectionTrend = lazy { TrendEventName }
private val sectionNearby = lazy { NearbyNameProvider }
private val sectionCollections = lazy { CollectionsEventName }
private val sectionGallery = lazy { GalleryPage }
private val sectionInsidepost = lazy { InsidePostNameProvider }
private val sectionChildplaces = lazy { ChildPlacesEventName }
private val sectionInfo = lazy { InfoNameProvider }
private val sectionNazarat = lazy { NazaratNameProvider }
private val sectionNazaretrobego = lazy { NazaretRobegoNameProvider }
private val sectionInstagram = lazy { InstagramNameProvider }
private val sectionWebsite = lazy { WebsiteEventName }
private val sectionHours = lazy { HoursPage }
private val sectionTransportation = lazy { TransportationEventName }
private val sectionCall = lazy { CallEventName }
private val sectionContentfield = lazy { ContentFieldEventName }
private val sectionPhone = lazy { PhoneEventName }
private val sectionCode = lazy { CodeEventName }
private val sectionLoginwithgoogle = lazy { LoginWithGoogleNameProvider }
private val sectionSendagaincode = lazy { SendAgainCodeEventName }
private val sectionShareapp = lazy { ShareAppEventName }
private val sectionCheckupdate = lazy { CheckUpdateEventName }
private val sectionFaq = lazy { FaqPage }
private val sectionHowtopch = lazy { HowToPchEventName }
private val sectionAbout =lazy {AboutEventName}
private val sectionLogout = lazy {LogOutNameProvider}
private val sectionRelated = lazy { RelatedEventName }
private val sectionCategory = lazy { CategoryEventName }
private val sectionHeader = lazy { HeaderPage }
private val sectionStickybarcomponent =lazy {StickyBarComponentEventName}
private val sectionShowscomponent = lazy{ShowsComponentEventName}
/**
 * The action delegates back the ACTION_ members. Each yields the value used under ACTION_KEY
 * wherever callers pair the two.
 */
private val actionClick = lazy { ClickNameProvider }
private val actionMove = lazy { MoveNameProvider }
private val actionSuccess = lazy { SuccessNameProvider }
private val actionOpen = lazy { OpenNameProvider }
private val actionPlayclick = lazy { PlayClickNameProvider }
private val actionLand = lazy { LandNameProvider }

/**
 * TARGHET_TYPE_POST reads PostPage, while PARENT_TYPE_POST reads PostNameProvider. The target and
 * parent post types therefore come from different sources.
 */
private val targhetTypePost = lazy{PostPage}
private val targhetTicket = lazy { TicketPage }
private val parentTypePost = lazy {  PostNameProvider }
private val parentTypeFestival = lazy {  FestivalNameProvider }

/**
 * The event definitions are held lazily as objects, so every read returns the same instance. If
 * EventConfigModel carries mutable state, a change made through one member is seen by every later
 * reader.
 */
private val nameOpengallery = lazy { OpenGalleryEvent }
private val nameInsidephotoslider = lazy { InsidePhotoSliderEventConfig }
private val nameInsideshowmore = lazy { InsideShowMoreEventConfig }
private val nameShowmore = lazy { ShowMoreConfigProvider }
private val namePostcard = lazy { PostCardConfigProvider }
private val nameChileplace = lazy { ChildPlaceEventConfig }
private val nameInsideshare = lazy { InsideShareEventConfig }
/**
 * The two masir delegates are independent and yield different providers. NAME_INSIDEMASIR1 and
 * NAME_INSIDEMASIR2 are not interchangeable.
 */
private val nameInsidemasir1  = lazy { InsideMasir1ConfigProvider }
private val nameInsidemasir2 = lazy { InsideMasir2ConfigProvider }
private val nameCollectioninsideshowmore  = lazy { CollectionInsideShowMoreEvent }
private val nameClickmapinpost = lazy { ClickMapInPostEvent }
private val nameClicklinkedpost = lazy { ClickLinkedPostEvent }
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
private val nameLoginwithgoogle = lazy { LoginWithGoogleEvent }
/**
 * Google login success is split into two definitions, one read from
 * GoogleLoginGoogleConfigProvider and one from GoogleLoginServerConfigProvider, so each step can
 * be reported on its own.
 */
private val nameGoogleloginsuccessfullongoogle = lazy { GoogleLoginGoogleConfigProvider }
private val nameGoogleloginsuccessfullonserver = lazy { GoogleLoginServerConfigProvider }
private val namePhoneloginsuccessfull = lazy { PhoneLoginConfigProvider }
private val nameLoginsendcodeagain = lazy { LoginSendCodeAgainEventConfig }
private val nameShareappcount = lazy { ShareAppCountConfigProvider }
private val nameCheckupdatecount = lazy {CheckUpdateCountEventConfig }
private val nameCheckfaq  = lazy { CheckFaqEventConfig }
private val nameHowtopch = lazy { HowToPchEventConfig }
private val nameAbout = lazy {  AboutEventConfig }
private val nameOpenapp  = lazy { OpenAppEvent }
private val nameLogout  = lazy {LogOutEvent}
private val nameRoutplaceinfo= lazy{RoutPlaceInfoConfigProvider}
private val nameFestivaldetails = lazy{FestivalDetailsEvent}
/**
 * NAME_VIEWXP yields an EventConfigModel, while EVENT_NAME_VIEWXP yields a String from
 * ViewXpEventName. The two share a name but not a type.
 */
private val nameViewxp = lazy{ViewXpEventConfig}
private val nameStartpurchase = lazy{StartPurchaseConfigProvider}
private val namePurchase  = lazy {PurchaseConfigProvider}
private val nameSubmit = lazy{SubmitConfigProvider}
private val namePayment = lazy{PaymentConfigProvider}
/**
 * Successful and unsuccessful payment each have a page value (PAGE_SUCCESSFULPAYMENT,
 * PAGE_UNSUCCESSFULPAYMENT) and a separate event definition here.
 */
private val nameSuccessfullpayment = lazy{SuccessfulPaymentEventConfig}
private val nameUnsuccessfulpayment = lazy{UnsuccessfulPaymentEventConfig}
private val nameInsidecomment = lazy{InsideCommentConfigProvider}



/**
 * The chip button screen values back the SCREEN_ members, which are read under SCREEN_KEY and
 * SCREEN_SECTION_KEY.
 */
private val screenHomepage = lazy { HomepageNameProvider }
private val screenSearch = lazy { SearchEventName }
private val screenSectionSuggest = lazy { SuggestEventName }
