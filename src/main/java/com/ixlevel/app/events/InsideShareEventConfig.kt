package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside share.
 */
internal object InsideShareEventConfig : () -> EventConfigModel {

    /**
     * Same priority and flags as InsidePhotoSliderEventConfig; only the name string differs.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insideShare",
            priority = 1,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
