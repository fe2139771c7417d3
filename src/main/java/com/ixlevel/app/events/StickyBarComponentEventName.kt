/*
 * Function object with no arguments; each invoke returns the literal "stickyBarComponent".
 */
package com.ixlevel.app.events

internal object StickyBarComponentEventName : () -> String {

    override fun invoke() = "stickyBarComponent"

}
