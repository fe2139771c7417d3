/*
 * Finds the title TextView once, when the holder is built, so each bindTitle call only sets its
 * text.
 */
package com.ixlevel.app.feature.pages.experience.adapter.holders.title

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds

/** A section title row of the experience page. */
class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleTv: TextView = view.findViewById(ViewIds.titleTv)

    fun bindTitle(title: String) {
        titleTv.text = title
    }
}
