/*
 * Names the two gallery strips, top and bottom. Each constant supplies its item layout, the same
 * layouts GalleryPagerAdapter inflates, and builds a RecyclerView holder by inflating that layout
 * into a MediaItemViewHolder.
 */
package com.ixlevel.app.ui.gallery.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R

enum class GalleryPosition {
    TOP {
        override fun layout() = R.layout.item_gallery_normal_top
        override fun viewHolder(context: Context, viewGroup: ViewGroup): RecyclerView.ViewHolder =
            MediaItemViewHolder(
                LayoutInflater.from(context).inflate(layout(), viewGroup, false)
            )
    },
    BOTTOM {
        override fun layout() = R.layout.item_gallery_normal_bottom
        override fun viewHolder(context: Context, viewGroup: ViewGroup): RecyclerView.ViewHolder =
            MediaItemViewHolder(
                LayoutInflater.from(context).inflate(layout(), viewGroup, false)
            )
    };

    /**
     * Each constant returns its own layout resource, which viewHolder inflates without attaching
     * it to the parent.
     */
    abstract fun layout(): Int
    abstract fun viewHolder(context: Context, viewGroup: ViewGroup): RecyclerView.ViewHolder
}
