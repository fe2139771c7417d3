/*
 * Function object with no arguments; each invoke returns the literal "viewPlace".
 */
package com.ixlevel.app.events

internal object ViewPlaceEventName : () -> String {

    override fun invoke() = "viewPlace"

}
