package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside share.
 */
internal object InsideShareEventConfig : () -> EventConfigModel {

    /**
     * Same batch size and flags as InsidePhotoSliderEventConfig; only the name string differs.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insideShare",
            uploadBachSize = 1,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
