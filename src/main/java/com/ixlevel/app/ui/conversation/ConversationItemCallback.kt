package com.ixlevel.app.ui.conversation

import kotlinx.android.synthetic.main.activity_conversion.*

/**
 * Told by ConversationAdapter when a message shows; scrolls the list on smoothly once the layout
 * pass that bound it is over (a list cannot scroll during layout).
 */
class ConversationItemCallback(private val activity: ConversationActivity) {
    fun onItemShown() {
        activity.recyclerView.post { activity.startSmoothScroll() }
    }
}
