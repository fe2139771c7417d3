/*
 * Each constant is one kind of card a horizontal list can show, acting as an ItemViewFactory.
 * getViewType returns a layout resource id, and createViewHolder inflates that same layout into
 * the matching holder. Because the layout id doubles as the view type, the id an item reports as
 * its type is enough to rebuild its holder. Inflation passes the parent group with attachToRoot
 * false, because RecyclerView attaches holder views itself and attaching here would break that.
 * Most constants also pass a float to the holder's constructor.
 */
package com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.Expose
import com.ixlevel.app.R
import com.ixlevel.app.postcard.ExperienceCardViewHolder
import com.ixlevel.app.postcard.LikeCardViewHolder
import com.ixlevel.app.postcard.PlaceCardViewHolder
import com.ixlevel.app.postcard.PostCardViewHolder
import com.ixlevel.app.postcard.ShowMoreViewHolder
import com.ixlevel.app.postcard.UpdateCardViewHolder
import com.ixlevel.app.post.detail.contract.page.adapter.holder.title.TitlePhotoViewHolder
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.ui.main.cardlist.adapter.type.holder.CardViewHolder

enum class RecyclerViewHorizontalType : ItemViewFactory {
    RELATED {
        override fun getViewType(): Int = R.layout.item_size_6

        // UpdateCardViewHolder gets only the context and the view, with no float.
        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder = UpdateCardViewHolder(
            context, LayoutInflater.from(context).inflate(
                getViewType(), group, false
            )
        )
    },CHILD_PLACE{
        override fun getViewType(): Int = R.layout.item_child_place

        // TitlePhotoViewHolder is the only holder here built without the context.
        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder =
            TitlePhotoViewHolder(
                LayoutInflater.from(context).inflate(
                    getViewType(), group, false
                )
            )
    },@Expose TREND {
        // TREND and COLLECTION both return item_size_1, so they share one view type. RecyclerView
        // may reuse a holder made for one to show the other, which works because both build
        // PostCardViewHolder with 1.5f.
        override fun getViewType(): Int = R.layout.item_size_1

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder = PostCardViewHolder(
            context, LayoutInflater.from(context).inflate(
                getViewType(), group, false
            ), 1.5f
        )
    },@Expose HIGHLIGHT {
        override fun getViewType(): Int {
            return R.layout.item_highlight
        }

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder {
            // HIGHLIGHT's CardViewHolder takes no float, unlike the post-card holders.
            return CardViewHolder(
                context, LayoutInflater.from(context).inflate(getViewType(), group, false)
            )
        }
    }, @Expose NEARBY {
        override fun getViewType(): Int {
            return R.layout.item_size_4
        }

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder {
            // NEARBY passes 2.5f, the largest float here, and PIN passes the smallest, 1.2f.
            return LikeCardViewHolder(
                context, LayoutInflater.from(context).inflate(
                    getViewType(), group, false
                ), 2.5f
            )
        }
    },@Expose COLLECTION {
        override fun getViewType(): Int = R.layout.item_size_1

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder =
            PostCardViewHolder(
                context, LayoutInflater.from(context).inflate(
                    getViewType(), group, false
                ), 1.5f
            )
    },@Expose PIN{
        override fun getViewType(): Int {
            return R.layout.item_experience_1
        }

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder {
            return PlaceCardViewHolder(
                context, LayoutInflater.from(context).inflate(
                    getViewType(), group, false
                ), 1.2f
            )
        }
    },@Expose NEWEST {
        override fun getViewType(): Int {
            // NEWEST, BESTSELLER_MONTH and WEEKEND are identical, with the same item_experience_2
            // layout, holder and float, so they form one shared view type. Changing the layout of
            // just one changes which holders are pooled together.
            return R.layout.item_experience_2
        }

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder {
            return ExperienceCardViewHolder(
                context, LayoutInflater.from(context).inflate(
                    getViewType(), group, false
                ), 1.5f
            )
        }
    },@Expose BESTSELLER_MONTH {
        override fun getViewType(): Int = R.layout.item_experience_2

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder =
            ExperienceCardViewHolder(
                context, LayoutInflater.from(context).inflate(
                    getViewType(), group, false
                ), 1.5f
            )
    },@Expose WEEKEND {
        override fun getViewType(): Int = R.layout.item_experience_2

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder =
            ExperienceCardViewHolder(
                context, LayoutInflater.from(context).inflate(
                    getViewType(), group, false
                ), 1.5f
            )
    },@Expose CATEGORY {
        // CATEGORY pairs the item_filter layout with PostCardViewHolder, the holder that TREND and
        // COLLECTION use with item_size_1. Its distinct layout id keeps it a separate view type.
        override fun getViewType(): Int {
            return R.layout.item_filter
        }

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder {
            return PostCardViewHolder(
                context, LayoutInflater.from(context).inflate(
                    getViewType(), group, false
                ), 1.5f
            )
        }
    },@Expose EXPERIENCE_SHOW_MORE{
        override fun getViewType(): Int = R.layout.item_experience_show_more

        // ShowMoreViewHolder has its own layout id, so show-more tiles never share a pool with
        // card holders.
        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder =
            ShowMoreViewHolder(
                context, LayoutInflater.from(context).inflate(
                    getViewType(), group, false
                ), 1.5f
            )
    }
    /**
     * New constants go before this semicolon, and each supplies its own layout id and holder.
     */
    ;
    }
