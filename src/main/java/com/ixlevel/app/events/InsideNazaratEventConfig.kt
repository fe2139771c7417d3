package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside nazarat.
 */
internal object InsideNazaratEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model with uploadBachSize 3 and both database flags true.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insideNazarat",
            uploadBachSize = 3,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
