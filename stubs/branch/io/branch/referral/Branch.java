// Stand-in for the Branch Android SDK's io.branch.referral.Branch (not served by any registry): keeps
// the request metadata (dropped on logout) and records the events it is given.
package io.branch.referral;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Branch {
    private static final String TAG = "Branch";
    private static final Branch INSTANCE = new Branch();

    private final Map<String, String> requestMetadata = new HashMap<>();
    private final List<String> events = new ArrayList<>();

    public static Branch getInstance() {
        return INSTANCE;
    }

    /** A key and value sent along with every request to Branch. */
    public synchronized void setRequestMetadata(String key, String value) {
        requestMetadata.put(key, value);
    }

    /** Forgets the user: the metadata set for them is dropped. */
    public synchronized void logout() {
        requestMetadata.clear();
    }

    /** Stand-in only: where BranchEvent.logEvent puts its event. */
    public synchronized void record(String event) {
        events.add(event + " " + requestMetadata);
        Log.d(TAG, event);
    }

    /** The events logged so far, each with the request metadata of that moment. */
    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
