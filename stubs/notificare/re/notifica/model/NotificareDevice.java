// Stand-in for the Notificare push SDK's re.notifica.model.NotificareDevice (not served by any
// registry): the device as registered with the push service.
package re.notifica.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificareDevice implements Parcelable {
    private final String deviceId;
    private final String userId;
    private final String userName;

    public NotificareDevice(String deviceId, String userId, String userName) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.userName = userName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(userId);
        dest.writeString(userName);
    }

    protected NotificareDevice(Parcel in) {
        deviceId = in.readString();
        userId = in.readString();
        userName = in.readString();
    }

    public static final Creator<NotificareDevice> CREATOR = new Creator<NotificareDevice>() {
        @Override
        public NotificareDevice createFromParcel(Parcel in) {
            return new NotificareDevice(in);
        }

        @Override
        public NotificareDevice[] newArray(int size) {
            return new NotificareDevice[size];
        }
    };

    @Override
    public String toString() {
        return "NotificareDevice{" + deviceId + ", user " + userId + "}";
    }
}
