/*
 * Shows one ticket's date, hour, remaining capacity, price and purchase state, and turns a tap on
 * the card into opening PurchaseFragment. bind stores the ticket, post id, post type, post name
 * and tracking name in fields. The click listener set up in init reads those fields, so a tap
 * always uses whatever was bound last. A tap that passes the checks opens the screen and reports
 * to AnalyticsTracker and EventTracker.
 */
package com.ixlevel.app.ui.experience.ticket

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.control.util.NumberUtils
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import com.ixlevel.app.ViewIds
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.EventTracker
import com.ixlevel.app.repository.model.experience.ExperienceAvailability
import com.ixlevel.app.repository.model.experience.TicketModel
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.purchase.PurchaseFragment

/**
 * One [TicketModel] card. A tap on an available ticket opens [PurchaseFragment].
 */
class TicketViewHolder(context: Context, view: View, needPadding: Boolean) : RecyclerView.ViewHolder(view) {

    val layout: ConstraintLayout = itemView.findViewById(ViewIds.mainLayout)
    private val dateView: AppCompatTextView = itemView.findViewById(ViewIds.dateTv)
    private val hourView: AppCompatTextView = itemView.findViewById(ViewIds.hourTv)
    private val capacityView: AppCompatTextView = itemView.findViewById(ViewIds.capacityTv)
    private val priceView: AppCompatTextView = itemView.findViewById(ViewIds.priceTv)
    private val buyButton: Button = itemView.findViewById(ViewIds.buyBtn)
    var ticket: TicketModel? = null
        private set
    var postId: String? = null
        private set
    var post: PostQueryType? = null
        private set
    var postName: String? = null
        private set
    var trackingName: String? = null
        private set

    init {
        val dateIcon = itemView.findViewById<AppCompatImageView>(ViewIds.iconDateImgV)
        val hourIcon = itemView.findViewById<AppCompatImageView>(ViewIds.iconHourImgV)

        // The cast needs layout's params to be RecyclerView.LayoutParams, so layout must be the
        // item's root view. The row then gets a 16dp margin on every side.
        if (needPadding) {
            val params = layout.layoutParams as RecyclerView.LayoutParams
            params.setMargins(DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(16))
            layout.layoutParams = params
        }

        layout.setOnClickListener {
            // Taps are dropped while ClickUtils.disableClickTemporarily returns false, before any
            // bind (ticket is null), and for tickets that are not AVAILABLE, which matches the
            // disabled buy button.
            if (!ClickUtils.disableClickTemporarily(layout)) return@setOnClickListener

            val cachedTicket = ticket ?: return@setOnClickListener
            if (cachedTicket.availability != ExperienceAvailability.AVAILABLE) {
                return@setOnClickListener
            }
            val fragment = PurchaseFragment()
            val bundle = Bundle().apply {
                putString("postId", postId)
                putString("postName", postName)
                // ticketId carries the tapped ticket along with the post id and name.
                putString("ticketId", cachedTicket.id)
            }
            fragment.arguments = bundle
            // If the context is not an AppCompatActivity, nothing opens, yet both events are still
            // sent.
            val activity = context as? AppCompatActivity
            val manager = activity?.supportFragmentManager
            if (manager != null) {
                val transaction = manager.beginTransaction()
                transaction.addToBackStack(fragment.screenName.toString())
                transaction.add(android.R.id.content, fragment, fragment.screenName.toString())
                transaction.commit()
            }
            AnalyticsTracker.trackEvent(
                AnalyticsConstants.ticketEvent,
                trackingName,
                section = AnalyticsConstants.ticketAction,
                targetId = cachedTicket.id,
                action = AnalyticsConstants.analyticsSource,
            )

            // The same ticket id is the target here, with trackingName as lastScreen and the
            // post's query parameter as analyticsType.
            EventTracker.sendAmplitudeEvent(
                eventProperty = AnalyticsConstants.ticketEvent,
                lastScreen = trackingName,
                targetId = cachedTicket.id,
                source = AnalyticsConstants.analyticsSource,
                analyticsType = post?.queryParameter(),
                analyticsName = postName,
            )
        }
    }

    fun bind(model: TicketModel, postId: String, post: PostQueryType, postName: String?, trackingName: String?) {
        this.ticket = model
        this.postId = postId
        this.post = post
        this.postName = postName
        this.trackingName = trackingName
        // A missing timespan leaves both the date and the hour empty.
        dateView.text = model.timespan?.startDate ?: ""
        hourView.text = model.timespan?.startTime ?: ""
        // The label puts availableCount before totalCount, so 3 of 10 left shows 3 first and 10
        // second.
        capacityView.text = "\u0638\u0631\u0641\u06cc\u062a \u0628\u0627\u0642\u06cc\u0645\u0627\u0646\u062f\u0647:  ${model.availableCount} \u0627\u0632 ${model.totalCount}"
        // The price is formatted from its string form by NumberUtils and padded with one space on
        // each side.
        priceView.text = " ${NumberUtils.formatNumber(model.price.toString())} "
        // Only AVAILABLE enables the buy button. Every other availability shows the second label
        // and disables the button.
        if (model.availability == ExperienceAvailability.AVAILABLE) {
            buyButton.text = "\u062e\u0631\u06cc\u062f"
            buyButton.isEnabled = true
        } else {
            buyButton.text = "\u0627\u062a\u0645\u0627\u0645 \u0645\u0648\u062c\u0648\u062f\u06cc"
            buyButton.isEnabled = false
        }
    }
}
