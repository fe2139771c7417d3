/*
 * Each constant pairs a row layout with the holder built for it. The adapter uses layout() both as
 * the RecyclerView view type and to pick the constant back in onCreateViewHolder.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain.items.photo.PhotoViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain.items.text.TextViewHolder

enum class ContentMainType() {
    TEXT {
        // The row is inflated against the parent but not attached, so the RecyclerView can add it
        // itself.
        override fun viewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            val itemView =
                LayoutInflater.from(context).inflate(this.layout(), parent, false)

            return TextViewHolder(itemView)
        }

        override fun layout(): Int {
            return R.layout.item_content_main_text
        }
    },
    IMAGE {
        override fun viewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            val itemView =
                LayoutInflater.from(context).inflate(this.layout(), parent, false)

            return PhotoViewHolder(itemView)

        }

        override fun layout(): Int {
            return R.layout.item_content_main_image
        }
    };

    /**
     * Builds the holder class that matches this constant's layout.
     */
    abstract fun viewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder
    /**
     * The adapter also uses this value as the view type, so every constant needs a distinct layout
     * id.
     */
    abstract fun layout(): Int
}
