/*
 * Maps each row kind of the tickets list to a layout resource and the view holder that wraps it.
 * Each constant's createViewHolder inflates the layout returned by its own getViewType() and
 * passes the view to its holder. The layout id is also the integer view type, so each constant's
 * type is unique as long as its layout is. An unknown type has no matching constant here.
 */
package com.ixlevel.app.collection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.ui.experience.ticket.TicketViewHolder
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.ticketsPolicies.viewHolder.TicketsPoliciesViewHolder
import com.ixlevel.app.ui.ticketsList.adapter.viewHolders.ticketsListHeader.TicketListHeaderViewHolder

/**
 * Each entry pairs a layout with the view holder that binds it, so getViewType() and createViewHolder
 * must be changed together.
 */
enum class TicketsListViewType(): ItemViewFactory {
    HEADER {
        override fun createViewHolder(
            context: Context,
            parent: ViewGroup
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(context)
            // attachToRoot is false because RecyclerView adds the holder's view itself; the parent
            // is passed only so the root's layout params are resolved against it.
            val view = inflater.inflate(getViewType(), parent, false)
            return TicketListHeaderViewHolder(view)
        }

        override fun getViewType(): Int {
            return R.layout.item_tickets_list_header
        }
    },

    TICKETS_POLICY {
        override fun createViewHolder(
            context: Context,
            parent: ViewGroup
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(getViewType(), parent, false)
            return TicketsPoliciesViewHolder(view)
        }

        override fun getViewType(): Int {
            return R.layout.item_tickets_policies_header
        }
    },
    TICKET {
        override fun createViewHolder(
            context: Context,
            parent: ViewGroup
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(getViewType(), parent, false)
            // Unlike the other holders, this one also receives the context.
            return TicketViewHolder(context, view,false)
        }

        override fun getViewType(): Int {
            return R.layout.item_ticket
        }
    },
    LAZY_LOAD_FOOTER {
        override fun createViewHolder(
            context: Context,
            parent: ViewGroup
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(getViewType(), parent, false)
            return FooterViewHolder(view)
        }

        override fun getViewType(): Int {
            // The footer reuses a general lazy-loading layout rather than one specific to tickets.
            return R.layout.item_general_lazy_loading_footer
        }
    }

}
