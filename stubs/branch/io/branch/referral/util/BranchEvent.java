// Stand-in for the Branch Android SDK's io.branch.referral.util.BranchEvent (not served by any
// registry): an event with custom data, recorded by the Branch stand-in when logged.
package io.branch.referral.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import io.branch.referral.Branch;

public class BranchEvent {
    private final String eventName;
    private final Map<String, String> customData = new LinkedHashMap<>();

    public BranchEvent(String eventName) {
        this.eventName = eventName;
    }

    public BranchEvent addCustomDataProperty(String propertyName, String propertyValue) {
        customData.put(propertyName, propertyValue);
        return this;
    }

    public boolean logEvent(Context context) {
        Branch.getInstance().record(eventName + " " + customData);
        return true;
    }
}
