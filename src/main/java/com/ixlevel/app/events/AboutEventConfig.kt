package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for about.
 */
internal object AboutEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model; name equals AboutEventName's value, batch size 5.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "about",
            uploadBachSize = 5,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
