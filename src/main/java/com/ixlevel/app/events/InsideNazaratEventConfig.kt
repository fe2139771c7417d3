package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside nazarat.
 */
internal object InsideNazaratEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model with priority 3, sent to the own backend and Amplitude.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insideNazarat",
            priority = 3,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
