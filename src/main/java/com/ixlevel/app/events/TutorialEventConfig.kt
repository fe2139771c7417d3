package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for tutorial.
 */
internal object TutorialEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model; uploadBachSize is 4 and both database flags are true.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "tutorial",
            uploadBachSize = 4,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
