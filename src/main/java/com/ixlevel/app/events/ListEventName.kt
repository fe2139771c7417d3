/*
 * Function object with no arguments; each invoke returns the literal "list".
 */
package com.ixlevel.app.events

internal object ListEventName : () -> String {

    override fun invoke() = "list"

}
