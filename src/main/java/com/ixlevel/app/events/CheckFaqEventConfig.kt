/*
 * Each invoke builds a new EventConfigModel named "checkFAQ", with FAQ in capitals, at priority 4.
 */
package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for check Faq.
 */
internal object CheckFaqEventConfig : () -> EventConfigModel {

    override fun invoke(): EventConfigModel {

        // Flags send it to the own backend and Amplitude but not Branch, the same as
        // CheckUpdateCountEventConfig.
        return EventConfigModel(
            name = "checkFAQ",
            priority = 4,
            isIxlevel = true,
            isAmplitude = true,
            isBranch = false
        )
    }

}
