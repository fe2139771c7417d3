package com.ixlevel.app.ui.experience.title

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds

/**
 * Shows a title; a null title is shown as empty.
 */
class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleView: TextView = itemView.findViewById(ViewIds.titleTv)

    /**
     * Null is shown as the empty string, so a reused holder never keeps an old title.
     */
    fun bindTitle(title: String?) {
        titleView.text = title ?: ""
    }
}
