package com.ixlevel.app.events

/**
 * Event's name of contentField.
 */
internal object ContentFieldEventName : () -> String {

    /**
     * Camel-case literal returned unchanged each time the object is invoked.
     */
    override fun invoke() = "contentField"

}
