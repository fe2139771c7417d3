package com.ixlevel.app.ui.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.view.touch.ScrollableItem

/**
 * An implementation of [ViewPager] which supports scrolling multiple nested views which can be
 * scrolled horizontally.
 *
 * Views which wish to be scrolled should implement the [ScrollableItem] interface.
 */
class ExtendedViewPager : ViewPager {
    /**
     * Constructor similar to [ViewPager.ViewPager]
     *
     * @param context
     */
    constructor(context: Context) : super(context) {}

    /**
     * ViewPager asks this before paging a horizontal drag. A ScrollableItem's own answer replaces
     * the default check, and true keeps the drag with the item instead of turning the page.
     */
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // check if the item can be scrolled
        return if (v is ScrollableItem) {
            // dx is the finger's movement, so the content is scrolled by its negation.
            v.scrollBy(-dx)
        } else super.canScroll(v, checkV, dx, x, y)
    }

    /**
     * Constructor similar to [ViewPager.ViewPager]
     *
     * @param context
     * @param attrs
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
}
