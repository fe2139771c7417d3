package com.ixlevel.app.events

import com.ixlevel.app.analytics.model.EventConfigModel

/**
 * Configuration for unsuccessful payment.
 */
internal object UnsuccessfulPaymentEventConfig : () -> EventConfigModel {

    /**
     * Like SuccessfulPaymentEventConfig, not kept locally, but contentNeeded is false here.
     */
    override fun invoke(): EventConfigModel {

        return EventConfigModel(
            name = "unsuccessfullPayment",
            uploadBachSize = 1,
            saveOnRemoteDatabase = true,
            keepOnLocalDatabase = false,
            contentNeeded = false
        )
    }

}
