package com.ixlevel.app.events

/**
 * Event name of application.
 */
internal object ApplicationEventName : () -> String {

    /**
     * Singleton with no state; every invocation yields the same constant string.
     */
    override fun invoke() = "application"

}
