package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside nazaret ro bego.
 */
internal object InsideNazaretRoBegoEventConfig : () -> EventConfigModel {

    /**
     * Same batch size and flags as InsideNazaratEventConfig; only the name string differs.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insideNazaretRoBego",
            uploadBachSize = 3,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
