// Stand-in for the Notificare push SDK's re.notifica.model.NotificareRemoteMessage (not served by any
// registry): a push message as it arrives through Firebase, read from the message's data. The stand-in
// reads this data layout: "x-sender" = "notificare" marks the message as the push service's, "id" is
// the notification id, "notification_type" its type, "alert_title", "alert_subtitle" and "alert" its
// texts; every other key is kept in getExtra().
package re.notifica.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class NotificareRemoteMessage implements Parcelable {
    static final String SENDER_KEY = "x-sender";
    static final String SENDER = "notificare";

    private final String notificationId;
    private final String type;
    private final String alertTitle;
    private final String alertSubtitle;
    private final String alert;
    private final Map<String, String> extra = new HashMap<>();

    public static boolean isMessageFromNotificare(RemoteMessage remoteMessage) {
        return remoteMessage != null && SENDER.equals(remoteMessage.getData().get(SENDER_KEY));
    }

    public NotificareRemoteMessage(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        notificationId = data.get("id");
        type = data.get("notification_type");
        alertTitle = data.get("alert_title");
        alertSubtitle = data.get("alert_subtitle");
        alert = data.get("alert");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            switch (entry.getKey()) {
                case SENDER_KEY:
                case "id":
                case "notification_type":
                case "alert_title":
                case "alert_subtitle":
                case "alert":
                    break;
                default:
                    extra.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getType() {
        return type;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertSubtitle() {
        return alertSubtitle;
    }

    public String getAlert() {
        return alert;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    /** The notification this message carries, as the inbox stores it. */
    public NotificareNotification toNotification() {
        return new NotificareNotification(notificationId, type, alertTitle, alertSubtitle, alert, extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationId);
        dest.writeString(type);
        dest.writeString(alertTitle);
        dest.writeString(alertSubtitle);
        dest.writeString(alert);
        dest.writeMap(extra);
    }

    @SuppressWarnings("unchecked")
    protected NotificareRemoteMessage(Parcel in) {
        notificationId = in.readString();
        type = in.readString();
        alertTitle = in.readString();
        alertSubtitle = in.readString();
        alert = in.readString();
        in.readMap(extra, getClass().getClassLoader());
    }

    public static final Creator<NotificareRemoteMessage> CREATOR = new Creator<NotificareRemoteMessage>() {
        @Override
        public NotificareRemoteMessage createFromParcel(Parcel in) {
            return new NotificareRemoteMessage(in);
        }

        @Override
        public NotificareRemoteMessage[] newArray(int size) {
            return new NotificareRemoteMessage[size];
        }
    };

    @Override
    public String toString() {
        return "NotificareRemoteMessage{" + notificationId + ", " + alertTitle + ", " + alert + "}";
    }
}
