/*
 * ViewPager whose touch swiping stays off until setPagingEnabled(true). While the flag is false,
 * both touch hooks return false without calling the superclass, so drags never change pages.
 */
package com.ixlevel.app.components

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ViewPagerDisableSwipingByTouch : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Starts false, so a new pager ignores swipes.
     */
    private var pagingEnabled : Boolean = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return pagingEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(event)
    }

    fun setPagingEnabled(pagingEnabled : Boolean) {
        this.pagingEnabled = pagingEnabled;
    }
}
