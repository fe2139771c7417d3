/*
 * Shows a header row's title and count, clearing both texts when no model is given so a reused
 * holder shows nothing stale.
 */
package com.ixlevel.app.ui.headerCount

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds
import com.ixlevel.app.ui.center.itemCenter.headerCount.VHHeaderCountModel

class HeaderCountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(ViewIds.titleTv)
    private val countView: TextView = itemView.findViewById(ViewIds.countTv)

    /**
     * bind data to view
     */
    fun bind(item: VHHeaderCountModel?) {
        if (item != null) {
            // The count gets a leading space; a count of 12 is shown as " 12".
            countView.text = " ${item.count}"
            titleView.text = item.title.toString()
        } else {
            countView.text = ""
            titleView.text = ""
        }
    }

}
