package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for about.
 */
internal object AboutEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model; name equals AboutEventName's value, priority 5.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "about",
            priority = 5,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
