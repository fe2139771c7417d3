/*
 * Each object implements a function type and returns a constant when invoked, so a delegate gets
 * "click" by calling ClickNameProvider(). The name providers return the same string on every call.
 * Each config provider builds a new EventConfigModel on every call, so changing one result leaves
 * the values from the next call untouched. Because they are internal, none of them is visible
 * outside the module.
 */
package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * The key, page, section, action and type names and the event definitions that the delegates in
 * AnalyticsConstants.kt read and that no other file gives. Each is a function object, like
 * PageEventName, giving its value when invoked.
 */

// Keys
internal object DeviceIdNameProvider : () -> String { override fun invoke() = "deviceId" }
/**
 * Every name provider in this file returns its object name without the NameProvider suffix and
 * with the first letter lowercased; for example, DeviceTimeNameProvider gives deviceTime.
 */
internal object DeviceTimeNameProvider : () -> String { override fun invoke() = "deviceTime" }
internal object UserIdNameProvider : () -> String { override fun invoke() = "userId" }
/**
 * This is a key, not one of the section values listed under Sections.
 */
internal object SectionNameProvider : () -> String { override fun invoke() = "section" }
internal object ParentTypeNameProvider : () -> String { override fun invoke() = "parentType" }
internal object ParentIdNameProvider : () -> String { override fun invoke() = "parentId" }
/**
 * This is the key; the action values such as click are listed under Actions.
 */
internal object ActionNameProvider : () -> String { override fun invoke() = "action" }
internal object ScreenNameProvider : () -> String { override fun invoke() = "screen" }
internal object CategoryNameProvider : () -> String { override fun invoke() = "category" }

// Event names
internal object ChangeSortNameProvider : () -> String { override fun invoke() = "changeSort" }

// Pages
internal object TutorialNameProvider : () -> String { override fun invoke() = "tutorial" }
/**
 * The pages here are setting and the two payment outcomes, and each outcome has its own page
 * string.
 */
internal object SettingNameProvider : () -> String { override fun invoke() = "setting" }
internal object SuccessfulPaymentNameProvider : () -> String { override fun invoke() = "successfulPayment" }
internal object UnsuccessfulPaymentNameProvider : () -> String { override fun invoke() = "unsuccessfulPayment" }

// Sections
internal object MapNameProvider : () -> String { override fun invoke() = "map" }
internal object NearbyNameProvider : () -> String { override fun invoke() = "nearby" }
internal object InsidePostNameProvider : () -> String { override fun invoke() = "insidePost" }
internal object InfoNameProvider : () -> String { override fun invoke() = "info" }
/**
 * Nazarat and NazaretRobego are spelled differently, and each returned string keeps its own
 * spelling as it stands.
 */
internal object NazaratNameProvider : () -> String { override fun invoke() = "nazarat" }
internal object NazaretRobegoNameProvider : () -> String { override fun invoke() = "nazaretRobego" }
internal object InstagramNameProvider : () -> String { override fun invoke() = "instagram" }
internal object LoginWithGoogleNameProvider : () -> String { override fun invoke() = "loginWithGoogle" }
internal object LogOutNameProvider : () -> String { override fun invoke() = "logOut" }

// Actions
internal object ClickNameProvider : () -> String { override fun invoke() = "click" }
internal object MoveNameProvider : () -> String { override fun invoke() = "move" }
internal object SuccessNameProvider : () -> String { override fun invoke() = "success" }
internal object OpenNameProvider : () -> String { override fun invoke() = "open" }
internal object PlayClickNameProvider : () -> String { override fun invoke() = "playClick" }
internal object LandNameProvider : () -> String { override fun invoke() = "land" }

// Parent types
internal object PostNameProvider : () -> String { override fun invoke() = "post" }
/**
 * Parent type values; post and festival are the only two given here.
 */
internal object FestivalNameProvider : () -> String { override fun invoke() = "festival" }

// Chip button screens
internal object HomepageNameProvider : () -> String { override fun invoke() = "homepage" }

/**
 * Event definitions: name, priority (compared against the server maxPriority), then whether the
 * event goes to the own backend, Amplitude and Branch, in the EventConfigModel constructor order.
 */
internal object ShowMoreConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("showMore", 1, true, true, false) }
/**
 * Every definition in this file passes true, true, false, so each one goes to the app's own
 * backend and to Amplitude, and none goes to Branch; only the name and the priority differ.
 */
internal object PostCardConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("postCard", 1, true, true, false) }
/**
 * Priority 3 covers insideMasir1 through insideComment, playInsideVideo and routPlaceInfo; all
 * other definitions have priority 1 or 4.
 */
internal object InsideMasir1ConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("insideMasir1", 3, true, true, false) }
internal object InsideMasir2ConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("insideMasir2", 3, true, true, false) }
internal object PlayInsideVideoConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("playInsideVideo", 3, true, true, false) }
internal object InsideInfoConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("insideInfo", 3, true, true, false) }
internal object InsideInstagramConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("insideInstagram", 3, true, true, false) }
internal object InsideHoursConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("insideHours", 3, true, true, false) }
internal object InsideCallConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("insideCall", 3, true, true, false) }
internal object InsideContentFieldConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("insideContentField", 3, true, true, false) }
internal object InsideCommentConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("insideComment", 3, true, true, false) }
/**
 * These event names keep the spelling Successfull as it stands; the two Google definitions differ
 * only in their OnGoogle and OnServer endings.
 */
internal object GoogleLoginGoogleConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("googleLoginSuccessfullOnGoogle", 1, true, true, false) }
internal object GoogleLoginServerConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("googleLoginSuccessfullOnServer", 1, true, true, false) }
internal object PhoneLoginConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("phoneLoginSuccessfull", 1, true, true, false) }
/**
 * shareAppCount and howToPch are the only definitions with priority 4.
 */
internal object ShareAppCountConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("shareAppCount", 4, true, true, false) }
/**
 * This one ends in EventConfig instead of ConfigProvider, but it is invoked the same way as the
 * others.
 */
internal object HowToPchEventConfig : () -> EventConfigModel { override fun invoke() = EventConfigModel("howToPch", 4, true, true, false) }
internal object RoutPlaceInfoConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("routPlaceInfo", 3, true, true, false) }
/**
 * startPurchase, purchase, submit and payment share priority 1 and the same flags, so they differ
 * only in name.
 */
internal object StartPurchaseConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("startPurchase", 1, true, true, false) }
internal object PurchaseConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("purchase", 1, true, true, false) }
internal object SubmitConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("submit", 1, true, true, false) }
internal object PaymentConfigProvider : () -> EventConfigModel { override fun invoke() = EventConfigModel("payment", 1, true, true, false) }
