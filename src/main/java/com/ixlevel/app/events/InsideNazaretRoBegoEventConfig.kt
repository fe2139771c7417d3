package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside nazaret ro bego.
 */
internal object InsideNazaretRoBegoEventConfig : () -> EventConfigModel {

    /**
     * Same priority and flags as InsideNazaratEventConfig; only the name string differs.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insideNazaretRoBego",
            priority = 3,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
