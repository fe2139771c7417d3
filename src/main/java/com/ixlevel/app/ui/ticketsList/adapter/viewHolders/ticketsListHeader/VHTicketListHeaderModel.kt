/*
 * Holds a list header's optional title and hours text.
 */
package com.ixlevel.app.ui.ticketsList.adapter.viewHolders.ticketsListHeader

import androidx.annotation.Keep

@Keep
data class VHTicketListHeaderModel(
    val title: String?,
    val hours: String?,
)
