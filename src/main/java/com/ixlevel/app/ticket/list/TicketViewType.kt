/*
 * Lists the four kinds of rows the ticket list can show and, as ItemViewFactory, makes a holder
 * for each. Every constant uses its own layout resource id as its view type, so the number
 * TicketListAdapter gets from an item's factory selects the matching constant, whose layout is
 * then inflated.
 */
package com.ixlevel.app.ticket.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.app.R
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.feed.payment.MyTicketViewHolder
import com.ixlevel.app.feed.payment.ShowAllTicketViewHolder
import com.ixlevel.app.ui.center.itemCenter.empty.EmptyViewHolder

enum class TicketViewType : ItemViewFactory {
    MY_TICKET {
        override fun getViewType(): Int {
            return R.layout.item_my_ticket
        }

        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
            // !! below throws if no context is given, since this holder keeps the context for
            // navigation.
            val v = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return MyTicketViewHolder(context!!, v)
        }
    },
    SHOW_ALL_TICKET {
        override fun getViewType(): Int {
            return R.layout.item_show_all_ticket
        }

        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return ShowAllTicketViewHolder(context!!, v)
        }
    },
    EMPTY {
        override fun getViewType(): Int {
            return R.layout.item_empty_comment
        }

        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            // EmptyViewHolder and FooterViewHolder take only the view, so for these two constants
            // the context serves just for inflation.
            return EmptyViewHolder(v)
        }
    },
    LAZY_LOAD_FOOTER {
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return FooterViewHolder(v)
        }

        override fun getViewType(): Int {
            return R.layout.item_general_lazy_loading_footer
        }
    };
}
