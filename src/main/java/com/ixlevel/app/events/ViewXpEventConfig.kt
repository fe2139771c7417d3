package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

internal object ViewXpEventConfig : () -> EventConfigModel {

    /**
     * Name matches ViewXpEventName; saved remotely but keepOnLocalDatabase is false, with batch
     * size 2.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "viewXp",
            uploadBachSize = 2,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = false,
            contentNeeded = false
        )
    }

}
