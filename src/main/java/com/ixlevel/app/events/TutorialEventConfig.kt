package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for tutorial.
 */
internal object TutorialEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model; priority is 4 and it goes to the own backend and Amplitude.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "tutorial",
            priority = 4,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
