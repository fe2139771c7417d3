package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for login enter code.
 */
internal object LoginEnterCodeEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model with priority 3, sent to the own backend and Amplitude.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "loginEnterCode",
            priority = 3,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
