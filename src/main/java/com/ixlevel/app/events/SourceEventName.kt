package com.ixlevel.app.events

/**
 * Event's name of source.
 */
internal object SourceEventName : () -> String {

    /**
     * Callable object of type () -> String that always returns the same literal.
     */
    override fun invoke() = "source"

}
