/*
 * Shows a ticket list header row by writing a VHTicketListHeaderModel's title and hours into text
 * views that are looked up once.
 */
package com.ixlevel.app.ui.ticketsList.adapter.viewHolders.ticketsListHeader

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds

class TicketListHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleTv: TextView = view.findViewById(ViewIds.titleTv)
    private val hourTv: AppCompatTextView = view.findViewById(ViewIds.hourTv)

    /**
     * Nulls become empty text, which clears a recycled row's old values.
     */
    fun bind(model: VHTicketListHeaderModel) {
        titleTv.text = model.title ?: ""
        hourTv.text = model.hours ?: ""
    }

}
