package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for login enter phone number.
 */
internal object LoginEnterPhoneNumberEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model; batch size 1, kept locally and saved remotely.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "loginEnterPhoneNumber",
            uploadBachSize = 1,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
