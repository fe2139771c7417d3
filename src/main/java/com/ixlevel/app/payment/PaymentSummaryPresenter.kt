/*
 * Fills a receipt view from an order read out of a Bundle, then sends two analytics events.
 * readArguments pulls the order parcel and post name, pushes the title, date, per-person price,
 * customer details, count and price lines into the view, and decides whether the discount row
 * shows. It also marks the first payment portal as selected and stores its url. The portal's kind
 * then decides the list visibility and the buy button text. Every view call is null-safe, so a
 * null view only skips the display, and the tracking calls still run whenever an order is present.
 */
package com.ixlevel.app.payment

import android.os.Bundle
import android.view.View
import app.control.util.NumberUtils
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.EventTracker
import com.ixlevel.app.repository.model.OrderDetailModel2Result
import com.ixlevel.app.repository.model.experience.ExperienceType
import com.ixlevel.app.repository.model.post.PostQueryType

class PaymentSummaryPresenter(var view: ReceiptView?) : ReceiptPresenter {
    var orderDetail: OrderDetailModel2Result? = null
    /**
     * Holds the first portal's url after readArguments, or null when there are no portals or the
     * first one has no url.
     */
    var url: String? = null
    /**
     * Always assigned in readArguments, falling back to an empty string; reading it before that
     * call throws.
     */
    lateinit var postName: String

    fun readArguments(bundle: Bundle?) {
        orderDetail = bundle?.getParcelable("data")
        postName = bundle?.getString("postName") ?: ""

        // With no "data" parcel in the bundle, nothing below runs: the view gets no values and no
        // events are sent.
        orderDetail?.let {
            it.ticketSummary?.let { ticketSummary ->
                view?.setTitle(ticketSummary.title ?: "")
                ticketSummary.contents?.let { contents ->
                    contents.forEach { content ->
                        when (content?.kind) {
                            ExperienceType.TIME -> {
                                view?.setDate(content?.text ?: "")
                            }
                            ExperienceType.PRICE -> {
                                view?.setPricePerHuman(content?.text ?: "")
                            }
                            else -> {}
                        }
                    }
                }
            }
            view?.setName(it.customer?.name ?: "")
            view?.setMobile(it.customer?.phone ?: "")
            view?.setCount("${it.quantity} نفر ")
            view?.setPriceTotal("${it.totalPrice?.let { it1 -> NumberUtils.formatNumber(it1) }} تومان ")
            // Only an exact "0" string counts as no discount, so a value such as "5000" shows the
            // row with its formatted amount.
            if (it.discountPrice == null || it.discountPrice == "" || it.discountPrice == "0") {
                view?.setDiscountVisibility(View.GONE)
            } else {
                view?.setDiscountVisibility(View.VISIBLE)
                view?.setDiscountPrice("${it.discountPrice?.let { it1 -> NumberUtils.formatNumber(it1) }} تومان ")
            }
            view?.setPriceTax("${it.taxPrice?.let { it1 -> NumberUtils.formatNumber(it1) }} تومان ")
            view?.setPricePay("${it.payPrice?.let { it1 -> NumberUtils.formatNumber(it1) }} تومان ")

            // Setting isSelect on the first portal makes BankViewHolder draw that row highlighted
            // when the list is shown.
            it.portals?.let { portals ->
                portals.getOrNull(0)?.apply {
                    isSelect = true
                }
                url = portals.getOrNull(0)?.url
                // With an empty list the kind is null, the comparison is false, and the else
                // branch shows an empty portal list.
                if (portals.getOrNull(0)?.kind.equals("IXLEVEL")) {
                    view?.setRecyclerVisibility(View.GONE)
                    view?.setBuyButtonText("تکمیل فرآیند خرید")
                } else {
                    view?.setRecyclerVisibility(View.VISIBLE)
                    view?.setBuyButtonText("خرید بلیت")
                    view?.showPortals(portals)
                }
            }
            // The event is keyed by the ticket id, which may be null.
            AnalyticsTracker.trackEvent(
                AnalyticsKeys.EVENT_CONFIG,
                AnalyticsKeys.WEB_OPEN,
                null,
                AnalyticsKeys.CALL_ON_BUY_EVENT,
                it.ticket?.id,
                null,
                null,
                AnalyticsKeys.APP_SOURCE
            )
            EventTracker.sendAmplitudeEvent(
                AnalyticsKeys.EVENT_CONFIG,
                AnalyticsKeys.WEB_OPEN,
                null,
                it.ticket?.id,
                AnalyticsKeys.APP_SOURCE,
                PostQueryType.EXPERIENCE.queryParameter(),
                postName
            )
        }
    }

}
