/*
 * Each row's factory gives its view type, that type picks the TicketsListViewType that creates the
 * holder, and binding matches the holder's class to decide which model type the row's item is cast
 * to.
 */
package com.ixlevel.app.collection.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.repository.model.TicketsPoliciesModel
import com.ixlevel.app.repository.model.experience.TicketModel
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ticketsPolicies.viewHolder.TicketsPoliciesViewHolder
import com.ixlevel.app.ui.experience.ticket.TicketViewHolder
import com.ixlevel.app.ui.ticketsList.adapter.viewHolders.ticketsListHeader.TicketListHeaderViewHolder
import com.ixlevel.app.ui.ticketsList.adapter.viewHolders.ticketsListHeader.VHTicketListHeaderModel

/**
 * The tickets list's adapter over a LazyLoadModel of TicketsListViewType rows: header, policies, tickets and the
 * lazy-load footer. The model's list is read on every call, so its owner notifies after each change.
 */
class CollectionAdapter(
    private val context: Context,
    private val model: LazyLoadModel,
    private val postId: String?,
    private val post: PostQueryType,
    private val postName: String?,
    private val trackingName: String?,
    private val callback: CollectionCallback?,
    private val analyticsModel: AnalyticsModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = model.items?.size ?: 0

    /**
     * A position past the list, a null list or a row without a factory all give view type 0.
     */
    override fun getItemViewType(position: Int) = model.items?.getOrNull(position)?.factory?.viewType ?: 0

    /**
     * A view type that no TicketsListViewType carries falls back to the lazy-load footer holder,
     * so every row still gets a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        (TicketsListViewType.values().firstOrNull { it.viewType == viewType } ?: TicketsListViewType.LAZY_LOAD_FOOTER)
            .createViewHolder(context, parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null past the end or when the list is null; each branch below then binds nothing, except
        // the footer branch.
        val item = model.items?.getOrNull(position)?.item
        // Each holder is bound only when the item has that holder's model type; otherwise the bind
        // is skipped. The footer is always called, with a null state when the item is not a
        // CollectionState.
        when (holder) {
            is TicketListHeaderViewHolder -> (item as? VHTicketListHeaderModel)?.let { holder.bind(it) }
            is TicketsPoliciesViewHolder -> (item as? TicketsPoliciesModel)?.let { holder.bindModel(it) }
            is TicketViewHolder -> (item as? TicketModel)?.let { holder.bind(it, postId ?: "", post, postName, trackingName) }
            is FooterViewHolder -> holder.showState(item as? CollectionState, callback)
        }
    }
}
