package com.ixlevel.app.ui.login

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.ui.conversation.model.ConversationItem

/** The screen that shows the intro conversation's messages. */
interface MessageView : MessageDisplay {
    /** The messages of one conversation step, in the order the server sent them. */
    fun onConversationReceived(data: ArrayList<ConversationItem>)
}
