// Stand-in for the Notificare push SDK's event logger (Notificare.getEventLogger(); not served by any
// registry): records the events the SDK would send to the push service (received, opened, influenced
// opens, beacon sessions), in order, for the app's run.
package re.notifica;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import re.notifica.model.NotificareBeaconSession;
import re.notifica.util.Log;

public class NotificareEventLogger {
    private static final String TAG = NotificareEventLogger.class.getSimpleName();

    public static final String EVENT_NOTIFICATION_RECEIVE = "re.notifica.event.notification.Receive";
    public static final String EVENT_NOTIFICATION_OPEN = "re.notifica.event.notification.Open";
    public static final String EVENT_NOTIFICATION_INFLUENCED = "re.notifica.event.notification.Influenced";
    public static final String EVENT_BEACON_SESSION = "re.notifica.event.beacon.Session";

    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private void log(String type, String data) {
        Log.d(TAG, type + " " + data);
        events.add(type + " " + data);
    }

    public void logReceiveNotification(String notificationId) {
        log(EVENT_NOTIFICATION_RECEIVE, notificationId);
    }

    public void logOpenNotification(String notificationId) {
        log(EVENT_NOTIFICATION_OPEN, notificationId);
    }

    public void logOpenNotification(String notificationId, NotificareCallback<Boolean> callback) {
        log(EVENT_NOTIFICATION_OPEN, notificationId);
        callback.onSuccess(true);
    }

    public void logOpenNotificationInfluenced(String notificationId) {
        log(EVENT_NOTIFICATION_INFLUENCED, notificationId);
    }

    public void logBeaconSession(NotificareBeaconSession session) {
        if (session != null) {
            log(EVENT_BEACON_SESSION, session.getRegionId() + " (" + session.getBeacons().size() + " rangings)");
        }
    }

    /** The events logged so far, each as "type data". */
    public List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
