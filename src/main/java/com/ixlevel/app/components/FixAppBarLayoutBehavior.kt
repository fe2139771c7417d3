/*
 * App bar behavior that ends fling-driven nested scrolling once the bar can move no further. After
 * the standard handling of each pre-scroll and scroll step, fixNestedScrolling checks the bar's
 * offset. For non-touch input at a limit, it stops the target's nested scroll.
 */
package com.ixlevel.app.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import androidx.core.view.ViewCompat

class FixAppBarLayoutBehavior(context: Context, attrs: AttributeSet) :
    AppBarLayout.Behavior(context, attrs) {

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        abl: AppBarLayout,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            abl,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type
        )
        fixNestedScrolling(dyUnconsumed, abl, target, type)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        fixNestedScrolling(dy, child, target, type)
    }

    private fun fixNestedScrolling(dy: Int, appBarLayout: AppBarLayout, target: View, type: Int) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH, as produced by flings; touch scrolling passes
        // through unchanged.
        if (type == 1) {
            val offset = topAndBottomOffset
            // Matches dy < 0 with the offset equal to 0, or dy > 0 with the offset equal to minus the app bar's
            // total scroll range.
            if (dy < 0 && offset == 0 || dy > 0 && offset == -appBarLayout.totalScrollRange) {
                // An offset of 0 means fully expanded and minus the total range means fully
                // collapsed. So a fling still pushing the bar past either end is stopped here.
                ViewCompat.stopNestedScroll(target, 1)
            }
        }
    }
}
