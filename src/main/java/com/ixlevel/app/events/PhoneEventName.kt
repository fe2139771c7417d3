/*
 * Function object with no arguments; each invoke returns the literal "phone".
 */
package com.ixlevel.app.events

internal object PhoneEventName : () -> String {

    override fun invoke() = "phone"

}
