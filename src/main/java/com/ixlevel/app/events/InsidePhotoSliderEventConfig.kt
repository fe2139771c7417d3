package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside photo slider.
 */
internal object InsidePhotoSliderEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model with uploadBachSize 1 and both database flags true.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insidePhotoSlider",
            uploadBachSize = 1,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = true,
            contentNeeded = false
        )
    }

}
