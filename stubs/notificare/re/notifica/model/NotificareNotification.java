// Stand-in for the Notificare push SDK's re.notifica.model.NotificareNotification (not served by any
// registry): a push notification as the SDK keeps it (in intents, in the inbox database as JSON).
package re.notifica.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NotificareNotification implements Parcelable {
    private final String notificationId;
    private final String type;
    private final String title;
    private final String subtitle;
    private final String message;
    private final Map<String, String> extra;

    public NotificareNotification(String notificationId, String type, String title, String subtitle,
                                  String message, Map<String, String> extra) {
        this.notificationId = notificationId;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
        this.extra = extra != null ? new HashMap<>(extra) : new HashMap<>();
    }

    public NotificareNotification(JSONObject json) throws JSONException {
        this(json.optString("id", null), json.optString("type", null), json.optString("title", null),
                json.optString("subtitle", null), json.optString("message", null), readExtra(json.optJSONObject("extra")));
    }

    private static Map<String, String> readExtra(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", notificationId);
        json.put("type", type);
        json.put("title", title);
        json.put("subtitle", subtitle);
        json.put("message", message);
        json.put("extra", new JSONObject(extra));
        return json;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationId);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(message);
        dest.writeMap(extra);
    }

    @SuppressWarnings("unchecked")
    protected NotificareNotification(Parcel in) {
        notificationId = in.readString();
        type = in.readString();
        title = in.readString();
        subtitle = in.readString();
        message = in.readString();
        extra = new HashMap<>();
        in.readMap(extra, getClass().getClassLoader());
    }

    public static final Creator<NotificareNotification> CREATOR = new Creator<NotificareNotification>() {
        @Override
        public NotificareNotification createFromParcel(Parcel in) {
            return new NotificareNotification(in);
        }

        @Override
        public NotificareNotification[] newArray(int size) {
            return new NotificareNotification[size];
        }
    };

    @Override
    public String toString() {
        return "NotificareNotification{" + notificationId + ", " + type + ", " + title + "}";
    }
}
