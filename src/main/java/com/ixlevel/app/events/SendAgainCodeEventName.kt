package com.ixlevel.app.events

/**
 * Event name of send again code.
 */
internal object SendAgainCodeEventName : () -> String {

    /**
     * Word order differs from the name in LoginSendCodeAgainEventConfig, "loginSendCodeAgain".
     */
    override fun invoke() = "sendAgainCode"

}
