/*
 * Sends one analytics event to up to three destinations: the app's own backend over the network
 * interface, Amplitude and Branch. trackEvent reads the flags on the EventConfigModel to choose
 * them and builds the same eleven properties for each, naming them with the AnalyticsConstants
 * params. Those properties are the caller's page, section, target, parent and action values plus
 * the device id, send time, user id and maximum priority from AppConfigCenter. logEvent unpacks an
 * AnalyticsModel into the same call.
 */
package com.ixlevel.app.events

import com.amplitude.api.Amplitude
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixlevel.app.AppControl
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.analytics.model.EventConfigModel
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.network.ApiServiceFactory

import io.branch.referral.util.BranchEvent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The class has no instance members; callers use the companion, as in
 * AnalyticsTracker.trackEvent(...).
 */
class AnalyticsTracker {
    companion object {

        /**
         * A null model is dropped silently; otherwise its fields are passed by position, so this
         * order has to match trackEvent's parameters.
         */
        fun logEvent(analyticsModel: AnalyticsModel?) {
            analyticsModel?.run {
                trackEvent(
                    eventConfigModel,
                    page,
                    section,
                    targetType,
                    targetId,
                    parentType,
                    parentId,
                    action
                )
            }
        }

        fun trackEvent(
            eventConfigModel: EventConfigModel? = null,
            page: String? = null,
            section: String? = null,
            targetType: String? = null,
            targetId: String? = null,
            parentType: String? = null,
            parentId: String? = null,
            action: String? = null
        ) {
            // Without a definition there is no name or flags, so nothing is sent anywhere.
            if (eventConfigModel == null ) return
            // Formatted once per call so all three destinations get the same timestamp; Locale.UK
            // keeps the digits Western, and Z writes the zone offset as signed hours and minutes
            // with no colon.
            val currentDate =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK).format(Date())

            /** Own backend events */
            if (eventConfigModel.isIxlevel) {
                // Only the backend is gated by priority: the event goes out when its priority is
                // at most the server's maxPriority, or 5 if that value or the config is missing.
                // With no config, priority 3 passes (3 <= 5) and priority 6 is skipped; Amplitude
                // and Branch ignore priority.
                if (eventConfigModel.priority <= (AppConfigCenter.getInstance().serverConfig()?.maxPriority ?: 5)) {
                    val jsonObject = JsonObject()
                    // Gson's addProperty stores a null value as JSON null, so each key is present
                    // in the backend payload even when the caller left a field out.
                    jsonObject.addProperty(AnalyticsConstants.pageParam, page)
                    jsonObject.addProperty(AnalyticsConstants.sectionParam, section)
                    jsonObject.addProperty(AnalyticsConstants.targetTypeParam, targetType)
                    jsonObject.addProperty(AnalyticsConstants.targetIdParam, targetId)
                    jsonObject.addProperty(AnalyticsConstants.parentTypeParam, parentType)
                    jsonObject.addProperty(AnalyticsConstants.parentIdParam, parentId)
                    jsonObject.addProperty(AnalyticsConstants.actionParam, action)
                    jsonObject.addProperty(AnalyticsConstants.deviceIdParam, AppConfigCenter.getInstance().appConfig()?.deviceIdentify)
                    jsonObject.addProperty(AnalyticsConstants.dateParam, currentDate)
                    jsonObject.addProperty(AnalyticsConstants.userIdParam, AppConfigCenter.getInstance().user()?.id)
                    jsonObject.addProperty(AnalyticsConstants.maxPriorityParam, AppConfigCenter.getInstance().serverConfig()?.maxPriority ?: 5)

                    val jsonObjectMain = JsonObject()
                    // The properties are nested under the event's name, giving a body of the form
                    // {<event name>: {<properties>}}.
                    jsonObjectMain.add(eventConfigModel.name, Gson().toJsonTree(jsonObject))

                    val networkInterface = ApiServiceFactory.createNetworkInterface()
                    // Uses the server-configured analytics URL when present and a built-in address
                    // otherwise; the call is queued asynchronously, so trackEvent returns before
                    // it completes.
                    networkInterface.sendEvent(
                        AppConfigCenter.getInstance().serverConfig()?.analyticsURL ?: "https://tracker.example/tracking/v1/events", jsonObjectMain
                    ).enqueue(UploadNoOpCB())
                }
            }

            /** Amplitude events */
            if (eventConfigModel.isAmplitude) {
                val props = JSONObject()
                try {
                    // org.json's put removes the key when the value is null, so Amplitude receives
                    // only properties that have values; if a put throws, the trace is printed and
                    // the event is still logged with whatever was added before it.
                    props.put(AnalyticsConstants.pageParam, page)
                    props.put(AnalyticsConstants.sectionParam, section)
                    props.put(AnalyticsConstants.targetTypeParam, targetType)
                    props.put(AnalyticsConstants.targetIdParam, targetId)
                    props.put(AnalyticsConstants.parentTypeParam, parentType)
                    props.put(AnalyticsConstants.parentIdParam, parentId)
                    props.put(AnalyticsConstants.actionParam, action)
                    props.put(AnalyticsConstants.deviceIdParam, AppConfigCenter.getInstance().appConfig()?.deviceIdentify)
                    props.put(AnalyticsConstants.dateParam, currentDate)
                    props.put(AnalyticsConstants.userIdParam, AppConfigCenter.getInstance().user()?.id)
                    props.put(AnalyticsConstants.maxPriorityParam, AppConfigCenter.getInstance().serverConfig()?.maxPriority ?: 5)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                Amplitude.getInstance().logEvent(eventConfigModel.name, props)
            }

            /** Branch Events */
            if (eventConfigModel.isBranch) {
                val branchEvent = BranchEvent(eventConfigModel.name)
                branchEvent.addCustomDataProperty(AnalyticsConstants.pageParam, page)
                branchEvent.addCustomDataProperty(AnalyticsConstants.sectionParam, section)
                branchEvent.addCustomDataProperty(AnalyticsConstants.targetTypeParam, targetType)
                branchEvent.addCustomDataProperty(AnalyticsConstants.targetIdParam, targetId)
                branchEvent.addCustomDataProperty(AnalyticsConstants.parentTypeParam, parentType)
                branchEvent.addCustomDataProperty(AnalyticsConstants.parentIdParam, parentId)
                branchEvent.addCustomDataProperty(AnalyticsConstants.actionParam, action)
                branchEvent.addCustomDataProperty(AnalyticsConstants.deviceIdParam, AppConfigCenter.getInstance().appConfig()?.deviceIdentify)
                branchEvent.addCustomDataProperty(AnalyticsConstants.dateParam, currentDate)
                branchEvent.addCustomDataProperty(AnalyticsConstants.userIdParam, AppConfigCenter.getInstance().user()?.id)
                // maxPriority goes to Branch as text via toString() on the nullable value with no
                // fallback to 5, so a missing server config is recorded as the string "null".
                branchEvent.addCustomDataProperty(AnalyticsConstants.maxPriorityParam, AppConfigCenter.getInstance().serverConfig()?.maxPriority.toString())
                // AppControl.getInstance() supplies the context Branch needs to log the event.
                branchEvent.logEvent(AppControl.getInstance())
            }
        }

        /**
         * Both callbacks are empty, so a finished or failed upload has no effect on the app.
         */
        private class UploadNoOpCB : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {

            }
            override fun onFailure(call: Call<Any?>, t: Throwable) {

            }
        }
    }
}
