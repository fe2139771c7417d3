// Stand-in for the Notificare push SDK's re.notifica.database.converter.NotificareNotificationConverter
// (not served by any registry): a notification is stored as its JSON text; text that does not parse
// reads as null.
package re.notifica.database.converter;

import org.json.JSONException;
import org.json.JSONObject;

import re.notifica.model.NotificareNotification;

public final class NotificareNotificationConverter {
    private NotificareNotificationConverter() {
    }

    public static String toString(NotificareNotification notification) {
        if (notification == null) {
            return null;
        }
        try {
            return notification.toJSONObject().toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static NotificareNotification toNotificareNotification(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new NotificareNotification(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }
}
