/*
 * Shows one list of mixed rows held by a LazyLoadModel, where each entry pairs an ItemViewFactory
 * with its payload. The row's factory supplies the view type, and onCreateViewHolder turns that
 * view type back into a ListItemType to build the holder. onBindViewHolder then dispatches on the
 * holder's class to a bind method that casts the payload to the type it expects. A payload of the
 * wrong type is skipped, and the holder stays unbound.
 */
package com.ixlevel.app.listing2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.control.util.DimensionUtils
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.ItemClickListener
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.postcard.LoadMoreViewHolder
import com.ixlevel.app.postcard.PostCardViewHolder2
import com.ixlevel.app.ui.viewholder.SubtitleViewHolder
import com.ixlevel.app.ui.viewholder.TitleViewHolder
import com.ixlevel.app.repository.model.post.PostCard
import com.ixlevel.app.ui.center.itemCenter.empty.EmptyViewHolder
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel

class MixedItemAdapter(
    private val context: Context,
    private var lazyLoadModel: LazyLoadModel?,
    private val itemEventListener: CollectionCallback?,
    private var actionListener: ItemClickListener,
    private var analyticsModel: AnalyticsModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null model or a null items list gives an empty list rather than an error.
     */
    override fun getItemCount(): Int = lazyLoadModel?.items?.size ?: 0

    /**
     * getOrNull returns null for a position outside the list, so every caller below treats an
     * out-of-range position as an absent row.
     */
    private fun item(position: Int) = lazyLoadModel?.items?.getOrNull(position)

    fun getItemType(position: Int): ListItemType? = item(position)?.factory as? ListItemType

    /**
     * A row with no item or no factory reports view type 0, which is never a resource id, so
     * onCreateViewHolder falls back to the footer holder.
     */
    override fun getItemViewType(position: Int): Int = item(position)?.factory?.getViewType() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only ListItemType layouts are searched, so a view type from any other factory also ends
        // in the footer fallback.
        return ListItemType.values().find { it.getViewType() == viewType }?.createViewHolder(context, parent)
            ?: ListItemType.LAZY_LOAD_FOOTER.createViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FooterViewHolder -> bindLazyLoadFooter(holder, position)
            is PostCardViewHolder2 -> bindPost(holder, position)
            is TitleViewHolder -> bindTitle(holder, position)
            is SubtitleViewHolder -> bindSubtitle(holder, position)
            is LoadMoreViewHolder -> bindSort(holder, position)
            is EmptyViewHolder -> bindEmpty(holder, position)
        }
    }

    private fun bindLazyLoadFooter(holder: FooterViewHolder, position: Int) {
        (item(position)?.item as? CollectionState)?.let {
            holder.showState(it, itemEventListener)
        }
    }

    private fun bindTitle(holder: TitleViewHolder, position: Int) {
        (item(position)?.item as? String)?.let {
            holder.setTitle(it)
        }
    }

    private fun bindSubtitle(holder: SubtitleViewHolder, position: Int) {
        (item(position)?.item as? String)?.let {
            holder.setSubtitle(it)
        }
    }

    private fun bindSort(holder: LoadMoreViewHolder, position: Int) {
        (item(position)?.item as? String)?.let {
            holder.bind(it, actionListener)
        }
    }

    private fun bindPost(holder: PostCardViewHolder2, position: Int) {
        (item(position)?.item as? PostCard)?.let {
            holder.bind(it, analyticsModel)
        }
    }

    private fun bindEmpty(holder: EmptyViewHolder, position: Int) {
        (item(position)?.item as? VHEmptyModel)?.let {
            holder.loadingView.setStateView(CollectionState.EMPTY_STATE)
            holder.loadingView.setEmptyContent(it.emptyLabel, it.emptyIcon)
            // Fixes the empty-state view at 270 dp, converted to pixels for the current screen
            // density, each time an empty row is bound.
            holder.loadingView.layoutParams.height = DimensionUtils.dpToPx(270)
        }
    }
}
