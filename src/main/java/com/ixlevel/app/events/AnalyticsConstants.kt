package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Each entry is an object implementing a function type, so callers must invoke it, as in
 * PaymentPage(), to get the string or config.
 */
object AnalyticsConstants {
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
     * Key names for event properties; the value is the invoked string, e.g. TypeKey() gives
     * "type".
     */
    object TypeKey : () -> String { override fun invoke() = "type" }
    object TargetTypeKey : () -> String { override fun invoke() = "targetType" }
    object TargetIdKey : () -> String { override fun invoke() = "targetId" }

    /**
     * The number is the priority compared against the server maxPriority (default 5) for the
     * own-backend send. A higher number is dropped sooner. The booleans are positional, so their
     * order must match the EventConfigModel constructor.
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
}
