/*
 * Function object with no arguments; each invoke returns the literal "page".
 */
package com.ixlevel.app.events

internal object PageEventName : () -> String {

    override fun invoke() = "page"

}
