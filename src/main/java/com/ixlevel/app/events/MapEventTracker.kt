/*
 * Sends a free-form event to Amplitude from a name and a string map carried by an analytics model.
 * The map entries are copied into a JSON object, then device identity, a timestamp and the user id
 * from AppConfigCenter are added before logging.
 */
package com.ixlevel.app.events

import android.util.Log
import com.amplitude.api.Amplitude
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.appConfig.AppConfigCenter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class MapEventTracker {
    companion object {

        fun track (eventModel: AnalyticsModel?) {
            eventModel?.apply {
                sendMapEvent(eventName, eventProperties)
            }
        }

        /**
         * Sending event to Amplitude SDK
         */
        fun sendMapEvent(eventProperty: String?,
                         eventParams: HashMap<String, String>?) {
            // Both the event name and the parameter map must be present; if either is null nothing
            // is logged.
            if ((eventProperty != null) && (eventParams != null)) {
                val timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK).format(Date())
                val eventProperties = JSONObject()
                for (entry in eventParams.entries) {
                    eventProperties.put(entry.key, entry.value)
                }

                try {
                    // These puts run after the copied entries, so they replace any caller entry
                    // with the same key, and a null device id or user id removes such an entry
                    // entirely.
                    eventProperties.put(AnalyticsConstants.AnalyticsKeys.deviceIdKey(), AppConfigCenter.getInstance().appConfig()?.deviceIdentify)

                    eventProperties.put(AnalyticsConstants.AnalyticsKeys.timestampKey(), timestamp)

                    eventProperties.put(AnalyticsConstants.AnalyticsKeys.userIdKey(), AppConfigCenter.getInstance().user()?.id)

                    // Logs the caller's original map, not the merged properties.
                    Log.i("Amplitude ------->>> ", eventProperty + "    " + eventParams.toString())

                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
                Amplitude.getInstance().logEvent(eventProperty, eventProperties)
            }
        }
    }
}
