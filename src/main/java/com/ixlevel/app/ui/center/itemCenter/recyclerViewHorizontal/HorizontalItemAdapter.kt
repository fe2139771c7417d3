/*
 * Supplies cards for a horizontal RecyclerView. The injected ItemViewFactory creates every view
 * holder regardless of view type, so the factory alone decides which card layout appears.
 * onBindViewHolder then picks a bind method from the holder's runtime class, and that method
 * fetches and casts the item at the position. Title-photo holders expect ChildPlace items and get
 * a Glide image plus a PlaceClickListener; the other card holders expect PostCard items, and most
 * also receive the adapter's AnalyticsModel. An item of an unexpected type or a position out of
 * range leaves the holder unbound.
 */
package com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.postcard.ExperienceCardViewHolder
import com.ixlevel.app.postcard.LikeCardViewHolder
import com.ixlevel.app.postcard.PlaceCardViewHolder
import com.ixlevel.app.postcard.PostCardViewHolder
import com.ixlevel.app.postcard.ShowMoreViewHolder
import com.ixlevel.app.postcard.UpdateCardViewHolder
import com.ixlevel.app.post.detail.contract.page.adapter.holder.title.TitlePhotoViewHolder
import com.ixlevel.app.repository.model.post.ChildPlace
import com.ixlevel.app.repository.model.post.PostCard
import com.ixlevel.app.ui.main.cardlist.adapter.type.holder.CardViewHolder

import app.control.util.DimensionUtils

/**
 * context and analyticsModel are public because PlaceClickListener reads them back through the
 * adapter when a place is tapped; items is kept as the list passed in.
 */
class HorizontalItemAdapter(
    val context: Context?,
    private val factory: ItemViewFactory?, private val items: ArrayList<Any>?,
    val analyticsModel: AnalyticsModel?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * viewType is ignored, and factory must be non-null, otherwise the !! throws
     * NullPointerException on the first holder created.
     */
    override fun onCreateViewHolder(parentViewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return factory!!.createViewHolder(context, parentViewGroup)
    }

    /**
     * A null list counts as zero items, so no holder is created or bound.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The first matching branch wins, which matters if any of these holder classes extend one
     * another; a holder of any other class is left untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is TitlePhotoViewHolder -> { bindLargeCard(holder, position) }

            is PostCardViewHolder -> { bindPostCard(holder, position) }
            is LikeCardViewHolder -> { bindSmallCard(holder, position) }
            is UpdateCardViewHolder -> { bindCompactCard(holder, position) }

            is CardViewHolder -> { bindCard(holder, position) }
            is PlaceCardViewHolder -> { bindMediaCard(holder, position) }

            is ExperienceCardViewHolder -> { bindTextCard(holder, position) }

            is ShowMoreViewHolder -> { bindEmptyCard(holder, position) }
        }
    }

    private fun bindLargeCard(holder: TitlePhotoViewHolder, position: Int) {
        // getOrNull plus a safe cast skips the whole bind for an out-of-range position or a
        // non-ChildPlace item, so a recycled holder keeps its previous content.
        val child = items?.getOrNull(position) as? ChildPlace
        child?.let { data ->
            holder.titleView.text = data.name ?: ""

            // A missing first media entry falls back to an empty string, and ic_empty_photo serves
            // as both placeholder and error image; corners are rounded by 64 dp converted to
            // pixels, after center cropping.
            Glide.with(AppControl.getInstance()).load(data.media?.getOrNull(0)?.imageForShow() ?: "")
                .apply(RequestOptions().transforms(CenterCrop(),RoundedCorners(DimensionUtils.dpToPx(64))).placeholder(R.drawable.ic_empty_photo).error(R.drawable.ic_empty_photo)).into(holder.photoView)

            // A fresh listener is attached on each bind and replaces the one from the holder's
            // previous item, so a tap refers to the place currently shown.
            holder.constraintLayout.setOnClickListener(PlaceClickListener(data, this, holder))
        }
    }

    /**
     * Post, like and update holders receive the adapter itself along with the item and analytics
     * model.
     */
    private fun bindPostCard(holder: PostCardViewHolder, position: Int) {
        (items?.getOrNull(position) as? PostCard)?.let { data ->
            holder.bind(this, data, analyticsModel)
        }
    }

    private fun bindSmallCard(holder: LikeCardViewHolder, position: Int) {
        (items?.getOrNull(position) as? PostCard)?.let { data ->
            holder.bind(this, data, analyticsModel)
        }
    }

    private fun bindCompactCard(holder: UpdateCardViewHolder, position: Int) {
        (items?.getOrNull(position) as? PostCard)?.let { data ->
            holder.bind(this, data, analyticsModel)
        }
    }

    /**
     * This holder gets only the item, with no analytics model.
     */
    private fun bindCard(holder: CardViewHolder, position: Int) {
        (items?.getOrNull(position) as? PostCard)?.let { data ->
            holder.bind(data)
        }
    }

    /**
     * Place and experience holders get the analytics model but not the adapter.
     */
    private fun bindMediaCard(holder: PlaceCardViewHolder, position: Int) {
        (items?.getOrNull(position) as? PostCard)?.let { data ->
            holder.bind(data, analyticsModel)
        }
    }

    private fun bindTextCard(holder: ExperienceCardViewHolder, position: Int) {
        (items?.getOrNull(position) as? PostCard)?.let { data ->
            holder.bind(data, analyticsModel)
        }
    }

    private fun bindEmptyCard(holder: ShowMoreViewHolder, position: Int) {
        // Empty - no binding required
    }

}
