/*
 * Function object with no arguments; each invoke returns the literal "category".
 */
package com.ixlevel.app.events

internal object CategoryEventName : () -> String {

    override fun invoke() = "category"

}
