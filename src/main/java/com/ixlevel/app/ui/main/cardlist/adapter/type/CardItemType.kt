/*
 * Maps each card row kind to a layout resource and the view holder that renders it, for a
 * RecyclerView adapter driven by ItemViewFactory. Each constant uses its layout id as its view
 * type and inflates that same layout in createViewHolder, so the adapter can map a type back to
 * its factory without a separate table.
 */
package com.ixlevel.app.ui.main.cardlist.adapter.type

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.postcard.PlaceCardViewHolder
import com.ixlevel.app.postcard.PostCardViewHolder
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.HorizontalRecyclerViewHolder

/**
 * Adding a row kind means adding a constant whose getViewType returns a layout id no other
 * constant uses, since two constants sharing an id would collide as one view type.
 */
enum class CardItemType : ItemViewFactory {


    VH1 {
        override fun getViewType(): Int {
            return R.layout.item_size_1
        }
        override fun createViewHolder(context: Context, parent: ViewGroup?):RecyclerView.ViewHolder{
            // attachToRoot is false because the RecyclerView attaches the holder's view itself;
            // passing parent still lets the layout's params resolve.
            val view = LayoutInflater.from(context).inflate(getViewType(),parent,false)
            return PostCardViewHolder(context,view)
        }
    },
    EXPERIENCE {
        override fun getViewType(): Int {
            return R.layout.item_experience_1
        }
        override fun createViewHolder(context: Context, parent: ViewGroup?):RecyclerView.ViewHolder{
            val view = LayoutInflater.from(context).inflate(getViewType(),parent,false)
            return PlaceCardViewHolder(context,view)
        }
    },
    /**
     * Row shown after the last card while the next lazy-loaded page is pending.
     */
    LAZY_LOAD_FOOTER {
        override fun getViewType(): Int {
            return R.layout.item_general_lazy_loading_footer
        }
        override fun createViewHolder(context:Context, parent:ViewGroup?):RecyclerView.ViewHolder{
            val view = LayoutInflater.from(context).inflate(getViewType(),parent,false)
            // Unlike the other holders, FooterViewHolder takes only the view and no Context.
            return FooterViewHolder(view)
        }
    },

    HORIZONTAL_RECYCLER_VIEW {
        override fun getViewType(): Int {
            return R.layout.item_general_horizontal_recycler_view
        }
        override fun createViewHolder(context: Context, parent: ViewGroup?):RecyclerView.ViewHolder{
            val view = LayoutInflater.from(context).inflate(getViewType(),parent,false)
            // Hosts a nested horizontal list inside one vertical row.
            return HorizontalRecyclerViewHolder(context,view)
        }
    }

}
