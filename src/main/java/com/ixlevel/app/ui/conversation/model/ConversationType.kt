package com.ixlevel.app.ui.conversation.model

/** The rows of the intro conversation list; each is one view type of ConversationAdapter. */
enum class ConversationType {
    /** The empty row on top: it fills the list's height, so the messages start below the logo. */
    TYPE_CONVERSION_IXLEVEL_EMPTY,
    /** A message of the app: typing dots while it loads, then its text in a bubble. */
    TYPE_CONVERSION_IXLEVEL_LOADING_AND_TEXT
}
