/*
 * Maps each kind of row in a mixed list to a layout resource and the view holder that wraps it.
 * Each constant reports its layout id as its view type, so the adapter can turn the integer that
 * RecyclerView passes to onCreateViewHolder back into the constant. Each createViewHolder inflates
 * that same layout into the parent without attaching it, and RecyclerView attaches it later.
 */
package com.ixlevel.app.listing2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.postcard.LoadMoreViewHolder
import com.ixlevel.app.postcard.PostCardViewHolder2
import com.ixlevel.app.ui.viewholder.SubtitleViewHolder
import com.ixlevel.app.ui.viewholder.TitleViewHolder
import com.ixlevel.app.ui.center.itemCenter.empty.EmptyViewHolder

/**
 * View types are layout ids, so two constants that share a layout could not be told apart when the
 * adapter searches by view type; the first match in declaration order would win.
 */
enum class ListItemType : ItemViewFactory {

    EXPERIENCE_GRID {
        override fun getViewType(): Int = R.layout.item_experience_grid

        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            val mView: View = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return PostCardViewHolder2(context, mView)
        }
    },

    TITLE {
        override fun getViewType(): Int = R.layout.item_show_more_title

        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            val mView: View = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return TitleViewHolder(context, mView)
        }
    },

    SUB_TITLE {
        override fun getViewType(): Int = R.layout.item_show_more_sub_title

        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            val mView: View = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return SubtitleViewHolder(context, mView)
        }
    },

    /**
     * The sort row uses the sort layout but is wrapped in LoadMoreViewHolder, which the adapter
     * binds with a String payload and the item click listener.
     */
    SORT {
        override fun getViewType(): Int = R.layout.item_sort

        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            val mView: View = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return LoadMoreViewHolder(context, mView)
        }
    },

    EMPTY {
        override fun getViewType(): Int = R.layout.item_empty_comment

        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            val mView: View = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return EmptyViewHolder(mView)
        }
    },

    /**
     * This constant is also the adapter's fallback when a view type matches none of the layout ids
     * declared here.
     */
    LAZY_LOAD_FOOTER {
        override fun getViewType(): Int = R.layout.item_general_lazy_loading_footer

        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            val geoView: View = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return FooterViewHolder(geoView)
        }
    }
}
