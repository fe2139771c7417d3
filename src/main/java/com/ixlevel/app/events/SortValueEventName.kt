/*
 * Each invoke returns "Sort Value", capitalized and with a space, in the same style as "Screen
 * Section".
 */
package com.ixlevel.app.events

internal object SortValueEventName : () -> String {

    override fun invoke() = "Sort Value"

}
