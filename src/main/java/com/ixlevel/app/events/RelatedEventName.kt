/*
 * Function object with no arguments; each invoke returns the literal "related".
 */
package com.ixlevel.app.events

internal object RelatedEventName : () -> String {

    override fun invoke() = "related"

}
