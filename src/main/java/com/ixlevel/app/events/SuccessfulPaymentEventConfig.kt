package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for successful payment.
 */
internal object SuccessfulPaymentEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model; isBranch is true here, unlike
     * UnsuccessfulPaymentEventConfig.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "successfullPayment",
            priority = 1,
            isIxlevel = true,
            isAmplitude = false,
            isBranch = true
        )
    }

}
