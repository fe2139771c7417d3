package com.ixlevel.app.events

/**
 * Event name of landing on home page.
 */
internal object LandOnHomepageEventName : () -> String {

    /**
     * Returns the same literal on every call, including its spaces and capital H.
     */
    override fun invoke() = "land on Homepage"

}
