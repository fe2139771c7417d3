/*
 * Each invoke returns "viewXp", the same string that ViewXpEventConfig uses as its model name.
 */
package com.ixlevel.app.events

internal object ViewXpEventName : () -> String {

    override fun invoke() = "viewXp"

}
