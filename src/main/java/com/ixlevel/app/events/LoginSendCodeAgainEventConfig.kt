package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 *  Configuration for login send code again.
 */
internal object LoginSendCodeAgainEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model; priority 5, sent to the own backend and Amplitude.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "loginSendCodeAgain",
            priority = 5,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
