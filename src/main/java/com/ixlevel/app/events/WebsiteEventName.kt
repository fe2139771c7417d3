package com.ixlevel.app.events

/**
 * Event's name of website.
 */
internal object WebsiteEventName : () -> String {

    /**
     * Differs from the name in InsideWebsiteEventConfig, which is "insideWebsite".
     */
    override fun invoke() = "website"

}
