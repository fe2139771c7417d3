package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for successful payment.
 */
internal object SuccessfulPaymentEventConfig : () -> EventConfigModel {

    /**
     * Each call builds a new model; contentNeeded is true here, unlike
     * UnsuccessfulPaymentEventConfig.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "successfullPayment",
            uploadBachSize = 1,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = false,
            contentNeeded = true
        )
    }

}
