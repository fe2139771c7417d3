package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

internal object ViewXpEventConfig : () -> EventConfigModel {

    /**
     * Name matches ViewXpEventName; sent to the own backend but isAmplitude is false, with
     * priority 2.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "viewXp",
            priority = 2,
            isIxlevel = true,
            isAmplitude = false,
            isBranch = false
        )
    }

}
