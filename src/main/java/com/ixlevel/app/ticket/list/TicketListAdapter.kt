/*
 * Feeds the ticket list's RecyclerView from the items of a LazyLoadModel, where each entry pairs a
 * data item with a factory. getItemViewType reports the factory's view type, onCreateViewHolder
 * turns that number back into a TicketViewType to inflate a holder, and onBindViewHolder
 * dispatches on the holder's class to cast the entry's item to the data that holder expects. A
 * null model or item list gives a count of zero.
 */
package com.ixlevel.app.ticket.list

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.feed.payment.MyTicketViewHolder
import com.ixlevel.app.feed.payment.ShowAllTicketViewHolder
import com.ixlevel.app.repository.model.OrderDetailModel2Result
import com.ixlevel.app.ui.center.itemCenter.empty.EmptyViewHolder
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel

import app.control.util.DimensionUtils

class TicketListAdapter(
    private val context: Context,
    private val lazyLoadModel: LazyLoadModel?,
    private val listener: CollectionCallback?,
    model: AnalyticsModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types are layout resource ids from TicketViewType; any unmatched number, such as the 0
     * returned for a missing entry or factory, falls back to the lazy-load footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        for (viewHolderType in TicketViewType.values()) {
            if (viewHolderType.getViewType() == viewType) {
                return viewHolderType.createViewHolder(context, parent)
            }
        }
        return TicketViewType.LAZY_LOAD_FOOTER.createViewHolder(context, parent)
    }

    override fun getItemViewType(position: Int): Int {
        return lazyLoadModel?.items?.getOrNull(position)?.factory?.getViewType() ?: 0
    }

    override fun getItemCount(): Int {
        return lazyLoadModel?.items?.size ?: 0
    }

    /**
     * The footer, ticket and empty helpers re-read the entry at position and skip binding when its
     * item is not the expected type, leaving the holder showing whatever it held before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FooterViewHolder -> bindLoadItem(holder, position)
            is MyTicketViewHolder -> bindMyTicketItem(holder, position)
            is ShowAllTicketViewHolder -> bindShowAllItem(holder, position)
            is EmptyViewHolder -> bindEmptyItem(holder, position)
            else -> return
        }
    }

    private fun bindLoadItem(holder: FooterViewHolder, position: Int) {
        val state = lazyLoadModel?.items?.getOrNull(position)?.item as? CollectionState
        if (state != null) {
            holder.showState(state, listener)
        }
    }

    private fun bindMyTicketItem(holder: MyTicketViewHolder, position: Int) {
        val item = lazyLoadModel?.items?.getOrNull(position)?.item as? OrderDetailModel2Result
        if (item != null) {
            holder.bind(item)
        }
    }

    private fun bindShowAllItem(holder: ShowAllTicketViewHolder, position: Int) {
        // no-op
    }

    private fun bindEmptyItem(holder: EmptyViewHolder, position: Int) {
        // Height is set to 170 dp, converted to pixels, on every bind, after the empty state and
        // its label and icon are applied.
        val state = lazyLoadModel?.items?.getOrNull(position)?.item as? VHEmptyModel ?: return
        holder.apply {
            loadingView.setStateView(CollectionState.EMPTY_STATE)
            loadingView.setEmptyContent(state.emptyLabel, state.emptyIcon)
            loadingView.layoutParams.height = DimensionUtils.dpToPx(170)
        }
    }
}
