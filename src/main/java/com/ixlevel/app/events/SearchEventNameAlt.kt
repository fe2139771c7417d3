package com.ixlevel.app.events

/**
 * Event name of search.
 */
internal object SearchEventNameAlt : () -> String {

    /**
     * Returns "search", the same value as SearchEventName, on every call.
     */
    override fun invoke() = "search"

}
