/*
 * Each invoke returns "click on category", which uses spaces instead of camel case.
 */
package com.ixlevel.app.events

internal object ClickOnCategoryEventName : () -> String {

    override fun invoke() = "click on category"

}
