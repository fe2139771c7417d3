/*
 * Loads one order's payment detail over the network and pushes formatted fields into an attached
 * display. readArguments must run first: it fills the order id and reference code from the bundle,
 * then starts the request. The request's listener writes every field, sets visibility by payment
 * status, builds the warnings and, for orders opened from the web section, reports a success or
 * failure event. The display is replaceable through onResult, and every call on it uses a safe
 * call, so a result arriving while it is null updates nothing.
 */
package com.ixlevel.app.switchmap.payment

import android.os.Bundle
import android.view.View
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import app.control.util.BulletFormatter
import app.control.util.NumberUtils
import com.ixlevel.app.R
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.EventTracker
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.OrderDetailModel2Result
import com.ixlevel.app.repository.model.PaymentStatus
import com.ixlevel.app.repository.model.experience.ExperienceModel
import com.ixlevel.app.repository.model.experience.ExperienceSubContentModel
import com.ixlevel.app.repository.model.post.Location
import com.ixlevel.app.repository.model.post.PostContentType
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeSection

class OrderDetailPresenterImpl(var view: OrderDetailView?) :
    OrderDetailPresenter {
    /**
     * Replaces the display used by all later callbacks, including those of a request already in
     * flight; passing null silences them.
     */
    override fun onResult(view: OrderDetailView?) {
        this.view = view
    }

    /**
     * Set only by readArguments; reading it earlier throws, so loadOrderDetail depends on that
     * call having happened first.
     */
    lateinit var orderId: String
    /**
     * Filled from the experience id when a non-null result arrives, empty if the result has no
     * experience; it stays uninitialized until then.
     */
    lateinit var idPost: String

    lateinit var referenceCode: String
    var startFrom: HomeSection? = null
    /**
     * A missing bundle or missing keys give empty strings for the id and reference code and a null
     * startFrom. The "startFrom" value must be a HomeSection or absent, because the cast accepts
     * nothing else. The reference label is shown before the request starts.
     */
    fun readArguments(arguments: Bundle?) {
        orderId = arguments?.getString("id") ?: ""
        referenceCode = arguments?.getString("referenceCode") ?: ""

        startFrom = arguments?.get("startFrom") as HomeSection?

        view?.setReferenceText("$referenceCode سفارش ")
        loadOrderDetail(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }


    fun loadOrderDetail(loadingTarget: LoadingTarget) {

        // A new handler and network interface are built on each call, so every reload issues an
        // independent request for the current orderId.
        val handler = MasterCallHandler<OrderDetailModel2Result>()
        val networkInterface = ApiServiceFactory.createNetworkInterface()
        handler.request(
            networkInterface.ticketPayDetail(orderId),
            object : MasterListener<OrderDetailModel2Result> {

                // Only the error message is dispatched here; the loading state stays as onStart
                // set it.
                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                }

                override fun onStart() {
                    view?.setLoadingState(CollectionState.LOADING)
                }

                override fun onSuccess(
                    result: OrderDetailModel2Result?,
                    notification: Notification?,
                    gamificationList: ArrayList<GamificationModel>?,
                    messageDisplay: MessageDisplay?
                ) {
                    // Default handling runs first and is given the current view as message
                    // display; a null result then returns before any field is written.
                    super.onSuccess(result, notification, gamificationList, view)
                    if (result == null) return
                    idPost = result.experience?.id ?: ""
                    // A null payment date clears the field instead of showing the label prefix
                    // alone.
                    if (result.paymentDate!=null){
                        view?.setPaymentDate(" تاریخ ثبت "+ (result.paymentDate ?: ""))
                    }else{
                        view?.setPaymentDate("")
                    }
                    view?.setReferenceCode(result.referenceCode ?: "")
                    view?.setTitle(result.ticketSummary?.title ?: "")
                    view?.setStartDate(result.ticket?.timespan?.startDate ?: "")
                    view?.setStartTime(result.ticket?.timespan?.startTime ?: "")
                    view?.setCustomerName(result.customer?.name ?: "")
                    // The phone is normalized only when present; a missing customer or phone gives
                    // an empty string.
                    view?.setPhone(
                        result.customer?.phone?.let { NumberUtils.normalizePhoneNumber(it) } ?: ""
                        )
                    view?.setQuantity("${result.quantity} نفر ")
                    // A null price renders as "0" with the currency suffix, so a null discount
                    // shows "0 تومان ".
                    view?.setDiscountText("${result.discountPrice?.let {
                        NumberUtils.formatNumber(it)
                    } ?: "0"} تومان ")
                    view?.setPayAmount("${result.payPrice?.let {
                        NumberUtils.formatNumber(it)
                    } ?: "0"} تومان ")
                    // An unknown or null status falls into the else branch and shows the same
                    // label and red icon as FAILED.
                    when (result.status) {
                        PaymentStatus.PAID -> {
                            view?.setStatusText("پرداخت موفق")
                            view?.setStatusIcon(R.drawable.circle_green)
                        }
                        PaymentStatus.FAILED -> {
                            view?.setStatusText("پرداخت ناموفق")
                            view?.setStatusIcon(R.drawable.circle_red)
                        }
                        PaymentStatus.CANCELED -> {
                            view?.setStatusText("کنسل شده")
                            view?.setStatusIcon(R.drawable.circle_red)
                        }
                        else -> {
                            view?.setStatusText("پرداخت ناموفق")
                            view?.setStatusIcon(R.drawable.circle_red)
                        }
                    }
                    // Visibility is decided apart from the label: PAID and CANCELED hide the
                    // action and show the status area, warnings and location; FAILED shows the
                    // action and hides status and warnings; any other status leaves visibility as
                    // it was.
                    when (result.status) {
                        PaymentStatus.PAID, PaymentStatus.CANCELED -> {
                            view?.setActionVisibility(View.INVISIBLE)
                            view?.setStatusVisibility((View.VISIBLE))
                            result.experience?.let { experience: ExperienceModel ->
                                val warnings = experience.warnings
                                val contents = warnings?.contents
                                // The warning block is shown only when the experience has warnings
                                // with at least one content item; otherwise it is hidden.
                                if (warnings != null && contents != null && contents.size > 0) {
                                    view?.setWarningVisibility(View.VISIBLE)

                                    val warningBuilder = StringBuilder()
                                    // TEXT items add their text and a line break, BULLET items are
                                    // formatted by BulletFormatter, and other kinds or null items
                                    // are skipped. Two TEXT items "a" and "b" build "a\nb\n",
                                    // which trim turns into "a\nb" before display.
                                    contents.forEach { postContent: ExperienceSubContentModel? ->
                                        if (postContent?.kind == PostContentType.TEXT) {
                                            warningBuilder.append(postContent.text)
                                            warningBuilder.appendln()
                                        } else if (postContent?.kind == PostContentType.BULLET) {
                                            BulletFormatter.appendBullet(warningBuilder, postContent.text)
                                        }
                                    }
                                    view?.showWarnings(
                                        warnings.title?:"",
                                        warningBuilder.toString().trim()
                                    )
                                } else {
                                    view?.setWarningVisibility(View.GONE)
                                }
                                // showLocation is called only when the experience has a location.
                                experience.location?.let { location: Location ->
                                    view?.showLocation(location.address, location)
                                }
                            }
                        }
                        PaymentStatus.FAILED -> {
                            view?.setWarningVisibility(View.GONE)
                            view?.setActionVisibility(View.VISIBLE)
                            view?.setStatusVisibility(View.GONE)
                        }
                        else -> {}
                    }
                    // Loading ends only after every field and visibility has been set.
                    view?.setLoadingState(CollectionState.NON)

                    // Events are sent only for screens opened from the web section and only for
                    // PAID or FAILED; CANCELED and other statuses send nothing.
                    if (startFrom == HomeSection.WEB) {
                        if (result.status == PaymentStatus.PAID) {


                            // The same ticket id and experience name go to both trackers, so the
                            // two event streams describe one payment.
                            AnalyticsTracker.trackEvent(
                                AnalyticsConstants.successEventConfig(),
                                AnalyticsConstants.successEventName(),
                                section = AnalyticsConstants.screenName(),
                                targetId = result.ticket?.id,
                                parentType = null,
                                parentId = null,
                                action = AnalyticsConstants.sourceName()
                            )

                            EventTracker.sendAmplitudeEvent(
                                AnalyticsConstants.successEventConfig(),
                                AnalyticsConstants.successEventName(),
                                targetId = result.ticket?.id,
                                source = AnalyticsConstants.sourceName(),
                                analyticsType = PostQueryType.EXPERIENCE.queryParameter(),
                                analyticsName = result.experience?.name
                            )

                        } else if (result.status == PaymentStatus.FAILED) {

                            // Mirrors the success branch, using the failure event config and name.
                            AnalyticsTracker.trackEvent(
                                AnalyticsConstants.failureEventConfig(),
                                AnalyticsConstants.failureEventName(),
                                section = AnalyticsConstants.screenName(),
                                targetId = result.ticket?.id,
                                parentType = null,
                                parentId = null,
                                action = AnalyticsConstants.sourceName()
                            )


                            EventTracker.sendAmplitudeEvent(
                                AnalyticsConstants.failureEventConfig(),
                                AnalyticsConstants.failureEventName(),
                                targetId = result.ticket?.id,
                                source = AnalyticsConstants.sourceName(),
                                analyticsType = PostQueryType.EXPERIENCE.queryParameter(),
                                analyticsName = result.experience?.name
                            )

                        }
                    }
                }

                override fun onFailure(
                    message: String?,
                    code: Int,
                    messageType: MessageTypeServerEnum?,
                    notification: Notification?,
                    messageDisplay: MessageDisplay?
                ) {
                    // Failure hands the current view to default handling, then shows the server
                    // message in a bottom error snackbar and puts the loading area into its retry
                    // state.
                    super.onFailure(message, code, messageType, notification, view)
                    view?.showStyledMessage(message, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                    view?.setLoadingState(CollectionState.RETRY)
                }
            })
    }


}
