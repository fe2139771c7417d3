/*
 * Function object with no arguments; each invoke returns the literal "festival".
 */
package com.ixlevel.app.events

internal object FestivalEventName : () -> String {

    override fun invoke() = "festival"

}
