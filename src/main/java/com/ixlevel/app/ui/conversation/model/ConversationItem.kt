package com.ixlevel.app.ui.conversation.model

/**
 * One message of the intro conversation as the bubble (CConversionIxlevel, BackgroundConversion)
 * shows it: its text, whether it fits one line, the measured text size in pixels that sizes the
 * bubble, and the delay before it shows (0 shows it at once, without the typing dots).
 */
class ConversationItem(
    var text: String? = null,
    var singleLine: Boolean = true,
    var textWidth: Float? = null,
    var textHeight: Float? = null,
    var delay: Long = 0L
)
