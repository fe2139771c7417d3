package com.ixlevel.app.events

/**
 * Event's name of share app.
 */
internal object ShareAppEventName : () -> String {

    /**
     * Singleton callable as ShareAppEventName(); the camel-case literal never changes.
     */
    override fun invoke() = "shareApp"

}
