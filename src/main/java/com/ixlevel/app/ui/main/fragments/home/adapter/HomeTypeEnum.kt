/*
 * Describes each kind of home-screen row as an ItemViewFactory constant that supplies both a view
 * type and a matching view holder. A constant's view type is a layout resource id, and
 * createViewHolder inflates that same id into the parent, then wraps it in a holder together with
 * sizing numbers. Several constants share a layout and holder class and differ only in those
 * numbers.
 */
package com.ixlevel.app.ui.main.fragments.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.Expose
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.postcard.ExperienceCardViewHolder
import com.ixlevel.app.postcard.PlaceCardViewHolder
import com.ixlevel.app.postcard.PostCardViewHolder2
import com.ixlevel.app.postcard.ShowMoreViewHolder
import com.ixlevel.app.ui.main.fragments.home.adapter.viewHolders.CategoryViewHolder
import com.ixlevel.app.ui.main.fragments.home.adapter.viewHolders.PhotoCardViewHolder

@Keep
enum class HomeTypeEnum : ItemViewFactory {
    @Expose
    PIN {
        override fun getViewType(): Int {
            // The layout id doubles as the view type, so constants returning the same layout share
            // one view type value.
            return R.layout.item_experience_1
        }

        // Inflating with attachToRoot false gives the view the parent's layout params and leaves
        // attaching it to the RecyclerView.
        override fun createViewHolder(context: Context, viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return PlaceCardViewHolder(
                context, LayoutInflater.from(context).inflate(getViewType(), viewGroup, false),
                1.2f,
                1.15f
            )
        }
    },

    @Expose
    NEWEST {
        // NEWEST, BESTSELLER and WEEKEND all return item_experience_2 and build an
        // ExperienceCardViewHolder, so their view types are equal and only the first number
        // differs.
        override fun getViewType(): Int {
            return R.layout.item_experience_2
        }

        override fun createViewHolder(context: Context, viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return ExperienceCardViewHolder(
                context, LayoutInflater.from(context).inflate(getViewType(), viewGroup, false),
                1.5f,
                1.21f
            )
        }
    },

    @Expose
    BESTSELLER {
        override fun getViewType(): Int {
            return R.layout.item_experience_2
        }

        override fun createViewHolder(context: Context, viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return ExperienceCardViewHolder(
                context, LayoutInflater.from(context).inflate(getViewType(), viewGroup, false),
                1.6f,
                1.21f
            )
        }
    },

    @Expose
    WEEKEND {
        override fun getViewType(): Int {
            return R.layout.item_experience_2
        }

        override fun createViewHolder(context: Context, viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return ExperienceCardViewHolder(
                context, LayoutInflater.from(context).inflate(getViewType(), viewGroup, false),
                1.6f,
                1.21f
            )
        }
    },

    @Expose
    CATEGORY {
        override fun getViewType(): Int {
            return R.layout.item_experience_category
        }

        override fun createViewHolder(context: Context, viewGroup: ViewGroup): RecyclerView.ViewHolder {
            // CategoryViewHolder divides the screen width by 2.1 for both sides, so a
            // 1080-pixel-wide screen gives a 514 by 514 tile; the height ratio stays at its
            // default null.
            return CategoryViewHolder(
                context, LayoutInflater.from(context).inflate(getViewType(), viewGroup, false),
                2.1f
            )
        }
    },

    @Expose
    ENTERTAINING_COLLECTIONS {
        override fun getViewType(): Int {
            return R.layout.item_entertaining_collections
        }

        override fun createViewHolder(context: Context, viewGroup: ViewGroup): RecyclerView.ViewHolder {
            // PhotoCardViewHolder sets width to screen width / 1.5 and height to width × 0.71, so
            // 1080 gives 720 by 511.
            return PhotoCardViewHolder(
                context, LayoutInflater.from(context).inflate(getViewType(), viewGroup, false),
                1.5f,
                .71f
            )
        }
    },

    @Expose
    FOOD_POSTS {
        override fun getViewType(): Int {
            return R.layout.item_experience_grid
        }

        override fun createViewHolder(context: Context, viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return PostCardViewHolder2(
                context, LayoutInflater.from(context).inflate(getViewType(), viewGroup, false),
                2.6f
            )
        }
    },


    @Expose
    EXPERIENCE_SHOW_MORE {
        override fun getViewType(): Int {
            return R.layout.item_experience_show_more
        }

        override fun createViewHolder(context: Context, viewGroup: ViewGroup): RecyclerView.ViewHolder {
            return ShowMoreViewHolder(
                context, LayoutInflater.from(context).inflate(getViewType(), viewGroup, false),
                2.6f
            )
        }
    };

}
