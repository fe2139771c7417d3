/*
 * Function object with no arguments; each invoke returns the literal "maxPriority".
 */
package com.ixlevel.app.events

internal object MaxPriorityEventName : () -> String {

    override fun invoke() = "maxPriority"

}
