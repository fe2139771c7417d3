package com.ixlevel.app.ui.main.cardlist

import android.view.View
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.LinearSnapHelper
import kotlinx.android.synthetic.main.item_experience_horizontal_recycler_view.view.*

// Scrolls the holder's list so its first child is centered, then attaches a snap helper.
internal class CenterScrollTask internal constructor(
    private val childView: View,
    private val holder: View
) : Runnable {

    override fun run() {

        // Example: a 1080 px list and an 800 px child give dx = 140, the gap on each side once
        // centered.
        val dx = (
            holder.recyclerView.width - childView.width
        ) / 2
        holder.recyclerView.scrollBy(-dx, 0)

        val snapHelper: SnapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(holder.recyclerView)
    }
}
