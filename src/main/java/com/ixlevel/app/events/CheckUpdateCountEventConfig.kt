package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for check update count.
 */
internal object CheckUpdateCountEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model with uploadBachSize 4 and both database flags true.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "checkUpdateCount",
            uploadBachSize = 4,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
