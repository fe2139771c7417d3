/*
 * Each invoke returns "transportation", unlike the "insideTransportation" name set in
 * InsideTransportationEventConfig.
 */
package com.ixlevel.app.events

internal object TransportationEventName : () -> String {

    override fun invoke() = "transportation"

}
