package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for child place.
 */
internal object ChildPlaceEventConfig : () -> EventConfigModel {

    /**
     * Singular name; ChildPlacesEventName returns the plural "childPlaces". Batch size is 1.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "childPlace",
            uploadBachSize = 1,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
