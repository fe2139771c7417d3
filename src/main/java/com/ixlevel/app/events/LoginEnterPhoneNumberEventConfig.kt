package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for login enter phone number.
 */
internal object LoginEnterPhoneNumberEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model; priority 1, sent to the own backend and Amplitude.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "loginEnterPhoneNumber",
            priority = 1,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
