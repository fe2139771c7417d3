package com.ixlevel.app.events

/**
 * Event name of login.
 */
internal object LoginEventName : () -> String {

    /**
     * Singleton with no state; every invocation yields the same constant string.
     */
    override fun invoke() = "login"

}
