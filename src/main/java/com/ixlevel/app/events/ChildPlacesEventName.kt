package com.ixlevel.app.events

/**
 * Event name of child places.
 */
internal object ChildPlacesEventName : () -> String {

    /**
     * Plural form; the name in ChildPlaceEventConfig is the singular "childPlace".
     */
    override fun invoke() = "childPlaces"

}
