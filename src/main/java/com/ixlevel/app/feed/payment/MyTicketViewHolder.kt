/*
 * Shows one purchased ticket order as a card and opens its detail screen when the card is tapped.
 * bind copies the order's id and reference code into holder fields, and the click listener set up
 * once in init reads those fields, so a tap always uses whatever order was bound last. The holder
 * is recycled across orders, so bind writes every text view and the status dot on each call,
 * including blanks for missing values.
 */
package com.ixlevel.app.feed.payment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.repository.model.OrderDetailModel2Result
import com.ixlevel.app.repository.model.PaymentStatus
import com.ixlevel.app.switchmap.payment.TicketBoughtFragment

import app.control.util.ClickUtils
import app.control.util.ImageTinter

/**
 * Built by TicketViewType.MY_TICKET; the context is kept so a tap can reach the activity's
 * fragment manager.
 */
class MyTicketViewHolder(
    val context: Context,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val cardView: CardView = itemView.findViewById(ViewIds.cardView)
    private val paymentDateTv: TextView = itemView.findViewById(ViewIds.paymentDateTv)
    private val referenceCodeTv: TextView = itemView.findViewById(ViewIds.referenceCodeTv)
    private val titleTv: TextView = itemView.findViewById(ViewIds.titleTv)
    private val dateTv: AppCompatTextView = itemView.findViewById(ViewIds.dateTv)
    private val hourTv: AppCompatTextView = itemView.findViewById(ViewIds.hourTv)
    private val statusCircleView: View = itemView.findViewById(ViewIds.statusCircleView)
    private val statusTv: AppCompatTextView = itemView.findViewById(ViewIds.statusTv)
    private val moreBtn: Button = itemView.findViewById(ViewIds.moreBtn)
    /**
     * Set only by bind and read by the card click listener; null until the first bind.
     */
    var id: String? = null
        private set
    var referenceCode: String? = null
        private set
    fun bind(data: OrderDetailModel2Result) {
        id = data.id
        referenceCode = data.referenceCode
        // A null date clears the text instead of leaving the previous order's date on a recycled
        // view.
        if (data.paymentDate != null) {
            paymentDateTv.text = " تاریخ ثبت " + data.paymentDate
        } else {
            paymentDateTv.text = ""
        }
        referenceCodeTv.text = data.referenceCode ?: ""
        titleTv.text = data.ticketSummary?.title ?: ""
        dateTv.text = data.ticket?.timespan?.startDate ?: ""
        hourTv.text = data.ticket?.timespan?.startTime ?: ""
        // Every outcome sets both the label and the dot colour: PAID gets green, while FAILED,
        // CANCELED, any other status and a null status all get a red dot, and all of these but
        // CANCELED reuse the FAILED label.
        val state = data.status
        if (state != null) {
            when (state) {
                PaymentStatus.PAID -> {
                    statusTv.text = "پرداخت موفق"
                    statusCircleView.setBackgroundResource(R.drawable.circle_green)
                }

                PaymentStatus.FAILED -> {
                    statusTv.text = "پرداخت ناموفق"
                    statusCircleView.setBackgroundResource(R.drawable.circle_red)
                }

                PaymentStatus.CANCELED -> {
                    statusTv.text = "کنسل شده"
                    statusCircleView.setBackgroundResource(R.drawable.circle_red)
                }

                else -> {
                    statusTv.text = "پرداخت ناموفق"
                    statusCircleView.setBackgroundResource(R.drawable.circle_red)
                }
            }
            // Returning here keeps the null-status fallback below from overwriting the branch just
            // chosen.
            return
        }
        statusTv.text = "پرداخت ناموفق"
        statusCircleView.setBackgroundResource(R.drawable.circle_red)

    }

    /**
     * Runs after the property initializers above it, so cardView and moreBtn are already found;
     * moving this block above them would touch unset fields.
     */
    init {
        moreBtn.setCompoundDrawablesWithIntrinsicBounds(
            ImageTinter.getTintedPlaceholder(
                AppControl.getInstance(),
                R.drawable.ic_arrow_left_2,
                ContextCompat.getColor(AppControl.getInstance(), R.color.colorPrimary)
            ), null, null, null
        )
        // Proceeds only when ClickUtils.disableClickTemporarily returns true. Without an
        // AppCompatActivity context the fragment manager is null and the safe-call chain skips the
        // transaction. Otherwise TicketBoughtFragment is added over android.R.id.content with id
        // and referenceCode as arguments, using screenName + "_" + id as both tag and back-stack
        // name, giving screenName_null if no order was bound.
        cardView.setOnClickListener {
            if (!ClickUtils.disableClickTemporarily(cardView)) {
                return@setOnClickListener
            }
            val appCompatActivity = context as? AppCompatActivity
            val fragmentManager = appCompatActivity?.supportFragmentManager
            val ticketBoughtFragment = TicketBoughtFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("referenceCode", referenceCode)
            ticketBoughtFragment.arguments = bundle
            fragmentManager
                ?.beginTransaction()
                ?.addToBackStack(ticketBoughtFragment.screenName + "_" + id)
                ?.add(
                    android.R.id.content,
                    ticketBoughtFragment,
                    ticketBoughtFragment.screenName + "_" + id
                )
                ?.commit()
        }
    }
}
