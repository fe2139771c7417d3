package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside website.
 */
internal object InsideWebsiteEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model with uploadBachSize 4 and both database flags true.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insideWebsite",
            uploadBachSize = 4,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
