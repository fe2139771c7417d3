package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside show more.
 */
internal object InsideShowMoreEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model with priority 1, sent to the own backend and Amplitude.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insideShowMore",
            priority = 1,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
