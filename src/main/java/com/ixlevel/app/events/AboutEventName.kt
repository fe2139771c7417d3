package com.ixlevel.app.events

/**
 * Event name of about.
 */
internal object AboutEventName : () -> String {

    /**
     * Same text as the name field in AboutEventConfig.
     */
    override fun invoke() = "about"

}
