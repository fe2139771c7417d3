/*
 * Each entry is one list row kind and serves as its own view factory. It reports a layout resource
 * id as its view type and inflates that same layout into the matching holder. Because the view
 * type is the layout id, two entries get distinct types only while they point at different
 * layouts. Each holder is inflated with attachToRoot false, so the parent supplies only layout
 * params and RecyclerView adds the view itself.
 */
package com.ixlevel.app.collection.adapter.lazy

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.discover.mapping.MyDiscoveriesHolder
import com.ixlevel.app.ui.viewholder.TitleViewHolder

enum class ItemType : ItemViewFactory {
    TITLE {
        override fun getViewType(): Int {
            return R.layout.item_show_more_title
        }

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder {
            // inflate reads the layout id through getViewType(), so the type reported and the
            // layout inflated cannot drift apart within an entry.
            val view = LayoutInflater.from(context).inflate(getViewType(), group, false)
            return TitleViewHolder(context, view)
        }
    },
    MY_DISCOVERIES {
        override fun getViewType(): Int {
            return R.layout.item_my_disccoveries
        }

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(getViewType(), group, false)
            return MyDiscoveriesHolder(context, view)
        }
    },
    LAZY_LOAD_FOOTER {
        override fun getViewType(): Int {
            return R.layout.item_general_lazy_loading_footer
        }

        override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(getViewType(), group, false)
            return FooterViewHolder(view)
        }
    }
}
