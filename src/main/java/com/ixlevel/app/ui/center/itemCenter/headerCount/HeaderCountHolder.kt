/*
 * Writes a count header's title text, or blanks it when there is no model.
 */
package com.ixlevel.app.ui.center.itemCenter.headerCount

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds

class HeaderCountHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val dividerView = itemView.findViewById<View>(ViewIds.dividerView)
    private val titleView = itemView.findViewById<TextView>(ViewIds.titleTv)
    fun bind(model: VHHeaderCountModel?) {
        if (model!=null) {
            // Title Places with count 3 gives a leading space, then Places, then 3 and a Persian
            // suffix in parentheses.
            titleView.text = " ${model.title} (${model.count} تا)"
        }else{
            // Blanking stops a recycled holder from showing the previous row's title.
            titleView.text = ""
        }

    }

}
