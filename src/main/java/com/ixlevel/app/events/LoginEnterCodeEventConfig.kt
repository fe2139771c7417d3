package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for login enter code.
 */
internal object LoginEnterCodeEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model with uploadBachSize 3 and both database flags true.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "loginEnterCode",
            uploadBachSize = 3,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
