/*
 * Function object with no arguments; each invoke returns the literal "showsComponent".
 */
package com.ixlevel.app.events

internal object ShowsComponentEventName : () -> String {

    override fun invoke() = "showsComponent"

}
