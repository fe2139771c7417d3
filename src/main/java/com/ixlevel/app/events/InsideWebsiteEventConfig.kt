package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside website.
 */
internal object InsideWebsiteEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model with priority 4, sent to the own backend and Amplitude.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insideWebsite",
            priority = 4,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
