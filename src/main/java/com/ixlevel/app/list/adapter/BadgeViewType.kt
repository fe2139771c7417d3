/*
 * Maps each row kind of a badge list to its layout and its view holder, so an adapter can build
 * rows through the ItemViewFactory contract alone. Each constant inflates the layout that its own
 * getViewType() returns. The layout resource id therefore also serves as the RecyclerView view
 * type, and the two cannot drift apart.
 */
package com.ixlevel.app.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.myBadges.holder.MyBadgeViewHolder
import com.ixlevel.app.myBadges.holder.MyScoreViewHolder

internal enum class BadgeViewType: ItemViewFactory {
    HEADER {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // attachToRoot must stay false, because RecyclerView adds the row to the parent
            // itself.
            val view = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return MyScoreViewHolder(view)
        }

        override fun getViewType(): Int = R.layout.item_my_badges_header
    },
    MY_BADGS{
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return MyBadgeViewHolder(view)
        }

        override fun getViewType(): Int = R.layout.item_my_badges
    },
    LAZY_LOAD_FOOTER {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(getViewType(), parent, false)
            return FooterViewHolder(view)
        }

        override fun getViewType(): Int = R.layout.item_general_lazy_loading_footer
    }
}
