package com.ixlevel.app.events

/**
 * Event name of suggest.
 */
internal object SuggestEventName : () -> String {

    /**
     * Singleton with no state; every invocation yields the same constant string.
     */
    override fun invoke() = "suggest"

}
