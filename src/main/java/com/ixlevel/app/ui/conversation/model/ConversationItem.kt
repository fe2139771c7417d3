package com.ixlevel.app.ui.conversation.model

import com.ixlevel.app.repository.model.conversatin.ConversationAction

/**
 * One message of the intro conversation as the bubble (CConversionIxlevel, BackgroundConversion)
 * shows it: its kind, id, the action it comes from (NON for the app's own messages), the delay
 * before it shows (0 shows it at once, without the typing dots; -1 keeps the dots until a text
 * arrives), its full text and the part shown now, whether it fits one line, and the measured text
 * size in pixels that sizes the bubble.
 */
class ConversationItem(
    var type: ConversationType? = null,
    var id: String? = null,
    var origin: ConversationAction? = null,
    var delay: Long = 0L,
    var finalText: String? = null,
    var currentText: String? = finalText,
    var singleLine: Boolean = true,
    var textWidth: Float? = null,
    var textHeight: Float? = null
) {
    /** The text the bubble draws: the part shown now. */
    val text: String? get() = currentText
}
