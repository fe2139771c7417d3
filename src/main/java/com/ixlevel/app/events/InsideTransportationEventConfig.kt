package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside transportation.
 */
internal object InsideTransportationEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model; priority 3 matches InsideNazaratEventConfig and its flags.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insideTransportation",
            priority = 3,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
