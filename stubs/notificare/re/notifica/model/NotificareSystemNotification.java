// Stand-in for the Notificare push SDK's re.notifica.model.NotificareSystemNotification (not served by
// any registry): a silent push of the push service itself, with a type and extra data.
package re.notifica.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class NotificareSystemNotification implements Parcelable {
    private final String type;
    private final Map<String, String> extra = new HashMap<>();

    public NotificareSystemNotification(String type, Map<String, String> extra) {
        this.type = type;
        if (extra != null) {
            this.extra.putAll(extra);
        }
    }

    public String getType() {
        return type;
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
        dest.writeString(type);
        dest.writeMap(extra);
    }

    @SuppressWarnings("unchecked")
    protected NotificareSystemNotification(Parcel in) {
        type = in.readString();
        in.readMap(extra, getClass().getClassLoader());
    }

    public static final Creator<NotificareSystemNotification> CREATOR = new Creator<NotificareSystemNotification>() {
        @Override
        public NotificareSystemNotification createFromParcel(Parcel in) {
            return new NotificareSystemNotification(in);
        }

        @Override
        public NotificareSystemNotification[] newArray(int size) {
            return new NotificareSystemNotification[size];
        }
    };
}
