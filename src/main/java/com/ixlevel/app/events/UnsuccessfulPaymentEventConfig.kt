package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for unsuccessful payment.
 */
internal object UnsuccessfulPaymentEventConfig : () -> EventConfigModel {

    /**
     * Like SuccessfulPaymentEventConfig, not sent to Amplitude, but isBranch is false here.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "unsuccessfullPayment",
            priority = 1,
            isIxlevel = true,
            isAmplitude = false,
            isBranch = false
        )
    }

}
