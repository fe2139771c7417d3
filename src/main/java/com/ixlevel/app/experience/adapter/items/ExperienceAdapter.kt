/*
 * Feeds an experience detail screen's RecyclerView from a list of ListItem entries: each entry's
 * factory supplies the view type and its item holds the payload. onCreateViewHolder matches the
 * view type against ExperienceItemType to build a holder, and onBindViewHolder dispatches on the
 * holder's runtime class to the private bindItem overload for that class. Most overloads read the
 * payload at the position, cast it to the model the holder expects, and bind nothing when the
 * entry, the payload or the cast is missing. Post, post id, experience id and source id are fixed
 * for the adapter and passed to several holders, while the two listeners are read at bind time, so
 * they must be set before the rows they serve are bound.
 */
package com.ixlevel.app.experience.adapter.items

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.control.util.DimensionUtils
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.ui.experience.ExperienceViewHolder
import com.ixlevel.app.ui.postAction.PostActionViewHolder
import com.ixlevel.app.experience.adapter.holders.contact.ContactViewHolder
import com.ixlevel.app.ui.experience.description.DescriptionViewHolder
import com.ixlevel.app.post.detail.experience.list.adapter.divider.DividerViewHolder
import com.ixlevel.app.feature.pages.experience.adapter.holders.text.TitleViewHolder as ExperienceTitleViewHolder
import com.ixlevel.app.feature.pages.experience.adapter.holders.empty.EmptyViewHolder as PlaceholderViewHolder
import com.ixlevel.app.ui.experience.provisions.ProvisionsViewHolder
import com.ixlevel.app.ui.experience.reservation.ReservationViewHolder
import com.ixlevel.app.ui.experience.summary.ExperienceSummaryViewHolder
import com.ixlevel.app.ui.experience.ticket.TicketViewHolder
import com.ixlevel.app.feature.pages.experience.adapter.holders.title.TitleViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.view.CommentViewHolder
import com.ixlevel.app.post.detail.contract.listener.ItemActionListener
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.experience.ExperienceSummaryModel
import com.ixlevel.app.repository.model.experience.ProvisionsExperienceModel
import com.ixlevel.app.repository.model.experience.TicketModel
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.center.itemCenter.empty.EmptyViewHolder
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel
import com.ixlevel.app.ui.center.itemCenter.headerCommentCount.HeaderCommentCountHolder
import com.ixlevel.app.ui.center.itemCenter.headerCommentCount.VHHeaderCountCommentModel
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.map.MapViewHolder
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.map.VHMapExperienceModel
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.title.TitleExperienceViewHolder
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.title.VHTitleExperienceModel
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.warning.VHWarningExperienceModel
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.warning.WarningExperienceViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.VHCommentModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.textExpandedAbleWithMoreButton.TextExpandableViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.textExpandedAbleWithMoreButton.VHTextExpandedAbleWithMoreButtonModel

/**
 * A null items list counts as empty: no rows are reported and every positional lookup finds
 * nothing.
 */
class ExperienceAdapter(
    private val context: Context,
    private val items: ArrayList<ListItem>?,
    private val post: PostQueryType,
    private val postId: String,
    private val experienceId: String,
    private val sourceId: String,
    messageDisplay: MessageDisplay? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Passed to ExperienceViewHolder even when null, and required by PostActionViewHolder rows,
     * which are skipped while this is null.
     */
    private var experienceListener: MessageListener? = null
    /**
     * Handed to each CommentViewHolder at bind time and may be null.
     */
    private var commentListener: ItemActionListener? = null

    /**
     * Takes effect only for rows bound after this call, because holders already bound received the
     * value that was set when they were bound.
     */
    fun setExperienceListener(listener: MessageListener?) {
        experienceListener = listener
    }

    fun setCommentListener(listener: ItemActionListener?) {
        commentListener = listener
    }

    /**
     * Scans every ExperienceItemType for the requested view type and builds the first match's
     * holder. getItemViewType returns 0 for a missing entry, and that 0 ends in the title holder
     * unless some type uses it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        ExperienceItemType.values().forEach {
            if (it.viewType == viewType)
                return it.createViewHolder(context, parent)
        }
        // Unknown view types fall back to the title holder
        return ExperienceItemType.TITLE.createViewHolder(context, parent)
    }

    /**
     * Reports zero rows when items is null.
     */
    override fun getItemCount() = items?.size ?: 0

    /**
     * Returns 0 when the list is null, the position is out of range or the entry has no factory.
     */
    override fun getItemViewType(position: Int) = items?.getOrNull(position)?.factory?.viewType ?: 0

    /**
     * Binds only a VHTitleExperienceModel payload and leaves the holder untouched for any other
     * payload.
     */
    private fun bindItem(holder: TitleExperienceViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? VHTitleExperienceModel)?.let {
                holder.bind(it)
            }
        }
    }

    /**
     * Expects a plain String payload and sets it with bindTitle, while the aliased
     * ExperienceTitleViewHolder also takes a String but sets it with setTitle.
     */
    private fun bindItem(holder: TitleViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let {
            (it as? String)?.let { title ->
                holder.bindTitle(title)
            }
        }
    }


    /**
     * Kotlin's when takes the first matching branch, so a holder that is an instance of more than
     * one listed class gets only the earlier branch's binding. DividerViewHolder rows are not
     * bound, and a holder that matches no branch is left as created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleExperienceViewHolder -> bindItem(holder, position)
            is TitleViewHolder -> bindItem(holder, position)
            is DividerViewHolder -> {}
            is ExperienceSummaryViewHolder -> bindItem(holder, position)
            is ProvisionsViewHolder -> bindItem(holder, position)
            is WarningExperienceViewHolder -> bindItem(holder, position)
            is DescriptionViewHolder -> bindItem(holder, position)
            is TicketViewHolder -> bindItem(holder, position)
            is ReservationViewHolder -> bindItem(holder, position)
            is ExperienceTitleViewHolder -> bindItem(holder, position)
            is ContactViewHolder -> bindItem(holder, position)
            is TextExpandableViewHolder -> bindItem(holder, position)
            is MapViewHolder -> bindItem(holder, position)
            is HeaderCommentCountHolder -> bindItem(holder, position)
            is CommentViewHolder -> bindItem(holder, position)
            is ExperienceViewHolder -> bindItem(holder, position)
            is PostActionViewHolder -> bindItem(holder, position)
            is EmptyViewHolder -> bindItem(holder, position)
            is PlaceholderViewHolder -> bindItem(holder, position)
        }
    }

    /**
     * Binds only an ExperienceSummaryModel payload.
     */
    private fun bindItem(holder: ExperienceSummaryViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? ExperienceSummaryModel)?.let {
                holder.bind(it)
            }
        }
    }

    /**
     * Binds only a ProvisionsExperienceModel payload.
     */
    private fun bindItem(holder: ProvisionsViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? ProvisionsExperienceModel)?.let {
                holder.bind(it)
            }
        }
    }

    /**
     * Expects a String payload, which is used as the description text.
     */
    private fun bindItem(holder: DescriptionViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? String)?.let { title ->
                holder.bindDescription(title)
            }
        }
    }

    private fun bindItem(holder: WarningExperienceViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? VHWarningExperienceModel)?.let {
                holder.bind(it)
            }
        }
    }

    /**
     * Passes the TicketModel together with the adapter-wide post id, post, experience id and
     * source id.
     */
    private fun bindItem(holder: TicketViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? TicketModel)?.let {
                holder.bind(
                    it,
                    postId,
                    post,
                    experienceId,
                    sourceId
                )

            }
        }
    }

    /**
     * Ignores both position and payload, so every reservation row is bound with the same
     * adapter-wide ids.
     */
    private fun bindItem(holder: ReservationViewHolder, position: Int) {

        holder.bind(postId, post, experienceId)
    }

    private fun bindItem(holder: ExperienceTitleViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? String)?.let { title ->
                holder.setTitle(title)
            }
        }
    }

    /**
     * Reads neither the position nor the payload for contact rows.
     */
    private fun bindItem(holder: ContactViewHolder, position: Int) {
    }

    /**
     * Binds through the holder's textExpandable field instead of the holder itself.
     */
    private fun bindItem(holder: TextExpandableViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? VHTextExpandedAbleWithMoreButtonModel)?.let {
                holder.textExpandable.bind(it)
            }
        }
    }

    /**
     * Sets the address text first, then passes the location to the holder along with the post id
     * and source id.
     */
    private fun bindItem(holder: MapViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? VHMapExperienceModel)?.let {
                holder.setAddress(it.address)
                holder.bindLocation(
                    it.location,
                    postId,
                    sourceId
                )
            }
        }
    }

    /**
     * Passes the whole ListItem instead of its payload, and that item is null for an out-of-range
     * position. The row is not bound while no experience listener is set.
     */
    private fun bindItem(holder: PostActionViewHolder, position: Int) {

        experienceListener?.let {
            holder.bind(items?.getOrNull(position), post, postId, experienceId, sourceId, it)
        }
    }

    /**
     * Binds from adapter-wide values only and ignores position. The listener passed here may be
     * null.
     */
    private fun bindItem(holder: ExperienceViewHolder, position: Int) {

        holder.bind(
            post,
            postId,
            experienceId,
            sourceId,
            experienceListener
        )

    }

    /**
     * Each comment row receives the current commentListener, which may be null.
     */
    private fun bindItem(holder: CommentViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? VHCommentModel)?.let {
                holder.bind(it, commentListener)
            }
        }
    }

    private fun bindItem(holder: HeaderCommentCountHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? VHHeaderCountCommentModel)?.let {
                holder.bind(it)
            }
        }
    }

    /**
     * Switches the loading view to EMPTY_STATE before filling in the label and icon. Its height is
     * then fixed at 170 dp converted to pixels by writing to the existing layout params, so that
     * height stays on the view when it is recycled.
     */
    private fun bindItem(holder: EmptyViewHolder, position: Int) {
        items?.getOrNull(position)?.item?.let { item ->
            (item as? VHEmptyModel)?.let { vhEmpty ->
                holder.loadingView.setStateView(CollectionState.EMPTY_STATE)
                holder.loadingView.setEmptyContent(
                    vhEmpty.emptyLabel,
                    vhEmpty.emptyIcon
                )
                holder.loadingView.layoutParams.height = DimensionUtils.dpToPx(170)
            }
        }
    }

    /**
     * Reads neither the position nor the payload for placeholder rows.
     */
    private fun bindItem(holder: PlaceholderViewHolder, position: Int) {
    }

}
