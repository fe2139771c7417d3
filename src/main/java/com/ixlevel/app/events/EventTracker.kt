/*
 * Turns an analytics model into an Amplitude event and, for flagged events, a matching Branch
 * event. track unpacks the model's fields into sendAmplitudeEvent, which stamps each event with a
 * shared timestamp, device identity, user id and a priority read from AppConfigCenter. Both SDKs
 * get properties built from the same arguments, but Amplitude receives a JSON object while Branch
 * receives string custom data.
 */
package com.ixlevel.app.events

import android.util.Log
import com.amplitude.api.Amplitude
import com.ixlevel.app.AppControl
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.analytics.model.EventConfigModel
import com.ixlevel.app.appConfig.AppConfigCenter
import io.branch.referral.util.BranchEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class EventTracker {

    companion object {

        /**
         * A null model is ignored; otherwise its fields map positionally onto sendAmplitudeEvent,
         * with page becoming the last screen and section the section id.
         */
        fun track (eventModel: AnalyticsModel?) {
            eventModel?.apply {
                sendAmplitudeEvent(eventConfigModel, page, section,
                        targetId, source, type, name, action)
            }
        }

        /**
         * Send event to Amplitude SDK and, when the event is flagged for it, to Branch
         */
        fun sendAmplitudeEvent(eventProperty: EventConfigModel? = null,
                               lastScreen: String? = null,
                               lastSectionId: String? = null,
                               targetId: String? = null,
                               source: String? = null,
                               analyticsType: String? = null,
                               analyticsName: String? = null,
                               action: String? = null) {

            // Without an event config there is no event name, so nothing is sent to either SDK.
            eventProperty ?: return

            // Formatted once and reused for Branch, so both SDKs see the same instant; the fixed
            // UK locale keeps digits and separators stable, and Z appends the numeric zone offset
            // such as +0100.
            val timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK).format(Date())
            val eventProperties = JSONObject()

            // org.json removes a key when put receives null, so any null argument or missing
            // config value simply leaves that property out of the Amplitude payload.
            try {

                //Last Screen Name
                eventProperties.put(AnalyticsConstants.AnalyticsKeys.lastScreenKey(), lastScreen)

                eventProperties.put(AnalyticsConstants.AnalyticsKeys.sectionIdKey(), lastSectionId)

                eventProperties.put(AnalyticsConstants.AnalyticsKeys.targetIdKey(), targetId)

                eventProperties.put(AnalyticsConstants.AnalyticsKeys.actionKey(), action)

                eventProperties.put(AnalyticsConstants.AnalyticsKeys.typeKey(), analyticsType)

                eventProperties.put(AnalyticsConstants.AnalyticsKeys.nameKey(), analyticsName)

                eventProperties.put(AnalyticsConstants.AnalyticsKeys.sourceKey(), source)

                eventProperties.put(AnalyticsConstants.AnalyticsKeys.deviceIdKey(), AppConfigCenter.getInstance().appConfig()?.deviceIdentify)

                eventProperties.put(AnalyticsConstants.AnalyticsKeys.timestampKey(), timestamp)

                eventProperties.put(AnalyticsConstants.AnalyticsKeys.userIdKey(), AppConfigCenter.getInstance().user()?.id)

                // Defaults to priority 5 when no server config is available
                eventProperties.put(AnalyticsConstants.AnalyticsKeys.maxPriorityKey(), AppConfigCenter.getInstance().serverConfig()?.maxPriority ?: 5)

                Log.i("Amplitude ------->>>", eventProperties.toString())
            } catch (e1: JSONException) {
                e1.printStackTrace()
            }

            // Runs after the catch, so the event is still logged with whatever properties were
            // added before a JSONException.
            Amplitude.getInstance().logEvent(eventProperty.name, eventProperties)

            if (eventProperty.isBranch) {
                val eventBranch: BranchEvent = BranchEvent(eventProperty.name)
                eventBranch.addCustomDataProperty(AnalyticsConstants.AnalyticsKeys.lastScreenKey(), lastScreen)
                eventBranch.addCustomDataProperty(AnalyticsConstants.AnalyticsKeys.sectionIdKey(), lastSectionId)
                eventBranch.addCustomDataProperty(AnalyticsConstants.AnalyticsKeys.targetIdKey(), targetId)
                eventBranch.addCustomDataProperty(AnalyticsConstants.AnalyticsKeys.actionKey(), action)
                eventBranch.addCustomDataProperty(AnalyticsConstants.AnalyticsKeys.typeKey(), analyticsType)
                eventBranch.addCustomDataProperty(AnalyticsConstants.AnalyticsKeys.nameKey(), analyticsName)
                eventBranch.addCustomDataProperty(AnalyticsConstants.AnalyticsKeys.sourceKey(), source)
                eventBranch.addCustomDataProperty(AnalyticsConstants.AnalyticsKeys.deviceIdKey(), AppConfigCenter.getInstance().appConfig()?.deviceIdentify)
                eventBranch.addCustomDataProperty(AnalyticsConstants.AnalyticsKeys.timestampKey(), timestamp)
                eventBranch.addCustomDataProperty(AnalyticsConstants.AnalyticsKeys.userIdKey(), AppConfigCenter.getInstance().user()?.id)
                // Unlike the Amplitude payload there is no default of 5 here; toString on a null
                // priority yields the text null.
                eventBranch.addCustomDataProperty(AnalyticsConstants.AnalyticsKeys.maxPriorityKey(),
                        AppConfigCenter.getInstance().serverConfig()?.maxPriority.toString())
                // The application instance from AppControl serves as the context Branch needs to
                // log the event.
                eventBranch.logEvent(AppControl.getInstance())
            }
        }
    }
}
