package com.ixlevel.app.ui.conversation

import kotlinx.android.synthetic.main.activity_conversion.*

/**
 * Told by ConversationAdapter when a message shows; once the layout pass that bound it is over (a list
 * cannot scroll or change during layout), scrolls the list on smoothly and lets the next message come.
 */
class ConversationItemCallback(private val activity: ConversationActivity) {
    fun onItemShown(position: Int) {
        activity.recyclerView.post {
            activity.startSmoothScroll()
            activity.showNextItem(position)
        }
    }
}
