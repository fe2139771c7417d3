package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for child place.
 */
internal object ChildPlaceEventConfig : () -> EventConfigModel {

    /**
     * Singular name; ChildPlacesEventName returns the plural "childPlaces". Priority is 1.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "childPlace",
            priority = 1,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
