package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for inside photo slider.
 */
internal object InsidePhotoSliderEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model with priority 1, sent to the own backend and Amplitude.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "insidePhotoSlider",
            priority = 1,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
