/*
 * Function object with no arguments; each invoke returns the literal "trend".
 */
package com.ixlevel.app.events

internal object TrendEventName : () -> String {

    override fun invoke() = "trend"

}
