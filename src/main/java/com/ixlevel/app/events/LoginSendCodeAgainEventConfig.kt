package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 *  Configuration for login send code again.
 */
internal object LoginSendCodeAgainEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model; batch size 5, kept locally and saved remotely.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "loginSendCodeAgain",
            uploadBachSize = 5,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
