/*
 * Binds a comment-count header row into title and count text views found once per holder.
 */
package com.ixlevel.app.ui.center.itemCenter.headerCommentCount

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds

class HeaderCommentCountHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleView = itemView.findViewById<TextView>(ViewIds.titleTv)
    private val countView = itemView.findViewById<TextView>(ViewIds.countTv)
    fun bind(model: VHHeaderCountCommentModel) {
        titleView.text = model.title ?: ""
        // A null count renders as the text null, and the suffix follows the digits with no space.
        countView.text = "${model.count}" + "نفر"
    }

}
