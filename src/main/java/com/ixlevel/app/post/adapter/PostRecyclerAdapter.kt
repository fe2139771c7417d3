/*
 * Renders a post detail list from a LazyLoadModel whose entries each carry a factory view type and
 * an item payload. The view type selects a ViewType entry that builds the holder. onBindViewHolder
 * then picks a bind method by holder class and casts the payload to the model that holder expects.
 * A null model, a missing position or a payload of another type is skipped instead of failing. The
 * listener fields are read at bind time, so they should be set before rows are bound. Post action
 * and experience rows receive the post, user and token values given to the constructor.
 */
package com.ixlevel.app.post.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.control.util.DimensionUtils
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.post.adapter2.ViewType
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.view.CommentViewHolder
import com.ixlevel.app.post.detail.contract.listener.ItemActionListener
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.ui.experience.ExperienceViewHolder
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.ui.postAction.PostActionViewHolder
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.center.itemCenter.empty.EmptyViewHolder
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel
import com.ixlevel.app.ui.center.itemCenter.headerCount.HeaderCountHolder
import com.ixlevel.app.ui.center.itemCenter.headerCount.VHHeaderCountModel
import com.ixlevel.app.ui.center.itemCenter.headerCommentCount.HeaderCommentCountHolder
import com.ixlevel.app.ui.center.itemCenter.headerCommentCount.VHHeaderCountCommentModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.VHCommentModel

class PostRecyclerAdapter(
    private val context: Context?,
    private val model: LazyLoadModel?,
    private val collectionListener: CollectionCallback?,
    private val postData:PostQueryType?,
    private val postId:String?,
    private val userId:String?,
    private val token:String?,
    analyticsModel:AnalyticsModel?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Handed to every comment row in bindComment, and it may still be null there. Rows bound
     * earlier keep the value they were given.
     */
    var commentListener : ItemActionListener?=null
    /**
     * Shared by the post action and experience rows.
     */
    var postListener : MessageListener?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A code that matches no ViewType entry falls back to the lazy-load loading holder instead
        // of throwing.
        return ViewType.values().firstOrNull { it.viewType == viewType }?.run { createViewHolder(context, parent) }
            ?: ViewType.LOADING_LAZY_LOAD.createViewHolder(context,parent)
    }

    override fun getItemCount(): Int {
        // A null model or item list counts as an empty list.
        return model?.items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // A missing entry or factory yields 0 as the view type code.
        return model?.items?.getOrNull(position)?.factory?.viewType ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The first matching holder class wins, and holders of any other class are left unbound.
        when {
            holder is HeaderCountHolder -> bindHeaderCount(holder, position)
            // Binds only when the payload really is a VHHeaderCountCommentModel.
            holder is HeaderCommentCountHolder -> (model?.items?.getOrNull(position)?.item as? VHHeaderCountCommentModel)?.let { holder.bind(it) }
            holder is CommentViewHolder -> bindComment(holder,position)
            holder is FooterViewHolder -> bindFooter(holder, position)
            holder is EmptyViewHolder -> bindEmpty(holder,position)
            holder is PostActionViewHolder -> bindPostAction(holder,position)
            holder is ExperienceViewHolder -> bindExperience(holder,position)
        }
    }

    /**
     * Shows the CollectionState stored as the footer payload and passes collectionListener along
     * with it.
     */
    private fun bindFooter(holder: FooterViewHolder?, position: Int) {
        val item = model?.items?.getOrNull(position)?.item
        val state = item as? CollectionState
        state?.run {
            holder?.showState(this, collectionListener)
        }
    }
    /**
     * Binds only when the payload is a VHHeaderCountModel, and otherwise leaves the holder as it
     * was.
     */
    private fun bindHeaderCount(holder: HeaderCountHolder?, position: Int) {
        val item = model?.items?.getOrNull(position)?.item
        val data = item as? VHHeaderCountModel
        data?.run {
            holder?.bind(this)
        }
    }
    private fun bindComment(holder: CommentViewHolder?, position: Int) {
        val item = model?.items?.getOrNull(position)?.item
        // A payload that is not a VHCommentModel leaves the comment row with its previous content.
        val data = item as? VHCommentModel
        data?.run {
            holder?.bind(this,commentListener)
        }
    }
    private fun bindEmpty(holder: EmptyViewHolder?, position: Int) {
        val item = model?.items?.getOrNull(position)?.item
        val data = item as? VHEmptyModel
        data?.run {
            holder?.loadingView?.run {
                // Forces the empty state with the model's label and icon, and fixes the row height
                // at 170 dp converted to pixels.
                setStateView(CollectionState.EMPTY_STATE)
                setEmptyContent(emptyLabel,emptyIcon)
                layoutParams.height = DimensionUtils.dpToPx(170)
            }
        }
    }
    private fun bindPostAction(holder: PostActionViewHolder?, position: Int) {
        // Passes the whole list entry rather than its payload, and it is null for a position
        // outside the list.
        val item = model?.items?.getOrNull(position)
        holder?.bind(item,postData,postId,userId,token,postListener)
    }
    private fun bindExperience(holder: ExperienceViewHolder?, position: Int) {
        // Ignores the position, so every experience row is bound with the same constructor values.
        holder?.bind(postData,postId,userId,token,postListener)
    }
}
