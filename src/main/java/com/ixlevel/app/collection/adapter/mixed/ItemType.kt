/*
 * Maps each kind of row in a mixed list to its layout and view holder, so an adapter can use one
 * constant as both the view-type number and the factory for that row. Each constant returns a
 * layout resource id from getViewType() and inflates that same layout in createViewHolder().
 * Because the view type is the layout id itself, four different layouts give four different type
 * numbers.
 */
package com.ixlevel.app.collection.adapter.mixed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.postcard.PinnedPhotoViewHolder
import com.ixlevel.app.ui.viewholder.TitleViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.view.CommentViewHolder
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory

enum class ItemType : ItemViewFactory {
    TITLE {
        // The layout id is used as the RecyclerView view type, and createViewHolder() reads it
        // back through getViewType(), so changing this one line changes both.
        override fun getViewType(): Int {
            return R.layout.item_show_more_title
        }

        override fun createViewHolder(context: Context, parent: ViewGroup?): RecyclerView.ViewHolder {
            // The view is inflated with attachToRoot false because RecyclerView attaches holder
            // views itself. The parent only supplies layout params and may be null.
            return TitleViewHolder(
                context, LayoutInflater.from(context).inflate(
                    getViewType(), parent, false
                )
            )
        }
    },
    POST {
        override fun getViewType(): Int {
            return R.layout.item_my_comment_post
        }

        override fun createViewHolder(context: Context, parent: ViewGroup?): RecyclerView.ViewHolder {
            return PinnedPhotoViewHolder(
                context, LayoutInflater.from(context).inflate(
                    getViewType(), parent, false
                )
            )
        }
    },
    COMMENT {
        override fun getViewType(): Int {
            return R.layout.item_general_comment
        }

        override fun createViewHolder(context: Context, parent: ViewGroup?): RecyclerView.ViewHolder {
            return CommentViewHolder(
                context, LayoutInflater.from(context).inflate(
                    getViewType(), parent, false
                )
            )
        }
    },
    LAZY_LOAD_FOOTER{
        override fun getViewType(): Int {
            return R.layout.item_general_lazy_loading_footer
        }

        override fun createViewHolder(context: Context, parent: ViewGroup?): RecyclerView.ViewHolder {
            // Unlike the other three holders, the footer holder is built from the inflated view
            // alone, with no context.
            return FooterViewHolder( LayoutInflater.from(context).inflate(
                getViewType(), parent, false
            ))
        }
    }
}
