package com.ixlevel.app.events

/**
 * Event name of screen sections.
 */
internal object ScreenSectionEventName : () -> String {

    /**
     * Has a space and capitals, unlike the camel-case names; the text is returned unchanged.
     */
    override fun invoke() = "Screen Section"

}
