// Stand-in for the Amplitude Android SDK's com.amplitude.api.AmplitudeClient (not served by any
// registry): keeps the user id and a device id, and records the logged events (name and properties)
// in order instead of sending them to Amplitude.
package com.amplitude.api;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AmplitudeClient {
    private static final String TAG = "Amplitude";

    private final List<String> events = new ArrayList<>();
    private String userId;
    private String deviceId = UUID.randomUUID().toString();

    public synchronized void logEvent(String eventType, JSONObject eventProperties) {
        String event = eventType + " " + eventProperties;
        events.add(event);
        Log.d(TAG, event);
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }

    /** A new random device id, so that later events are not tied to the previous user. */
    public synchronized void regenerateDeviceId() {
        deviceId = UUID.randomUUID().toString();
    }

    /** The events logged so far, each as "type properties". */
    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
