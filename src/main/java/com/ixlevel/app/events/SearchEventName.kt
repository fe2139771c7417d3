/*
 * Each invoke returns "search", the same string that SearchEventNameAlt returns.
 */
package com.ixlevel.app.events

internal object SearchEventName : () -> String {

    override fun invoke() = "search"

}
