package com.ixlevel.app.events

/**
 * Event name of home page.
 */
internal object HomeEventName : () -> String {

    /**
     * Singleton with no state; every invocation yields the same constant string.
     */
    override fun invoke() = "home"

}
