package com.ixlevel.app.ui.conversation

import androidx.recyclerview.widget.RecyclerView

/** Moves the logo and the header with every scroll of the conversation list. */
class ScrollListener(private val activity: ConversationActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        activity.updateHeaderAnimation()
    }
}
