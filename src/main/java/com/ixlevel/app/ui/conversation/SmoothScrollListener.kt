package com.ixlevel.app.ui.conversation

import android.animation.ValueAnimator
import kotlinx.android.synthetic.main.activity_conversion.*

/** Scrolls the conversation list by each step of the animator's value (pixels scrolled so far). */
class SmoothScrollListener(private val activity: ConversationActivity) : ValueAnimator.AnimatorUpdateListener {
    private var scrolled = 0

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        activity.recyclerView.scrollBy(0, value - scrolled)
        scrolled = value
    }
}
