/*
 * Lists the row kinds a generic list adapter can build: a title row, an experience grid card and a
 * lazy-loading footer. Each constant inflates its own layout into the parent group without
 * attaching it, leaving the RecyclerView to attach the row. Each then wraps the view in its
 * matching holder.
 */
package com.ixlevel.app.listing.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.postcard.PostCardViewHolder2
import com.ixlevel.app.ui.viewholder.TitleViewHolder

/**
 * Each constant pairs a layout resource with the view holder that binds it. The holder is built on
 * the view inflated from getViewType(), so the two must match.
 */
enum class ItemViewType : ItemViewFactory {

    TITLE {
        override fun getViewType() = R.layout.item_show_more_title
        // The inflater comes from the given context, so the row is themed by the caller's context
        // and not by the parent's.
        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(context)
            val view = layoutInflater.inflate(getViewType(), group, false)
            return TitleViewHolder(context, view)
        }
    },

    EXPERIENCE_GRID {
        override fun getViewType() = R.layout.item_experience_grid
        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(context)
            val view = layoutInflater.inflate(getViewType(), group, false)
            return PostCardViewHolder2(context, view)
        }
    },

    LAZY_LOAD_FOOTER {
        override fun getViewType() = R.layout.item_general_lazy_loading_footer
        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder {
            // Unlike the other two, FooterViewHolder takes only the view and no context.
            val view = LayoutInflater.from(context).inflate(getViewType(), group, false)
            return FooterViewHolder(view)
        }
    },
}
