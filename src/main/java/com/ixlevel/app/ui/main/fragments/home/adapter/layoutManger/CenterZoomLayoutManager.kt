/*
 * Extends a LinearLayoutManager so that, after each horizontal scroll and each layout pass, every
 * visible child is scaled and faded by how far its center lies from the list's center.
 */
package com.ixlevel.app.ui.main.fragments.home.adapter.layoutManger

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CenterZoomLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * At or beyond maxDistance a child is scaled to 1 - minScale, 0.85.
     */
    private val minScale = 0.15f
    private val distanceRatio = 0.9f

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        when (orientation) {
            HORIZONTAL -> {
                // The parent performs the real scroll, and its consumed distance is returned
                // unchanged so the list still stops at its ends.
                val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
                val centerX = width / 2.0f
                // Example: centerX 540 gives maxDistance 486. A child 243 away gets scale 0.925
                // and alpha 0.75. Larger distances are clamped.
                val maxDistance = distanceRatio * centerX * 1f
                val baseScale = 1f
                val endScale = 1f - minScale

                // children shrink and fade the farther they are from the center
                for (index in 0 until childCount) {
                    val child = getChildAt(index)!!
                    // Distance is measured from the midpoint of the child's decorated edges, item
                    // decorations included.
                    val distanceFromCenter = Math.min(maxDistance, Math.abs(centerX - (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f))
                    val scale = baseScale + (endScale - baseScale) * (distanceFromCenter - 0) / (maxDistance - 0)

                    child.scaleX = scale
                    child.scaleY = scale
                    // Alpha falls linearly from 1 at the center to 0.5 at maxDistance.
                    child.alpha = -0.5f * (distanceFromCenter - 0) / (maxDistance - 0) + 1f
                }
                return scrolled
            }
            else -> return 0
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // A zero-pixel scroll applies scale and alpha right after layout, before any user scroll.
        scrollHorizontallyBy(0, recycler, state)
    }
}
