package com.ixlevel.app.events

/**
 * Event name of check update.
 */
internal object CheckUpdateEventName : () -> String {

    /**
     * Differs from the name in CheckUpdateCountEventConfig, which is "checkUpdateCount".
     */
    override fun invoke() = "checkUpdate"

}
