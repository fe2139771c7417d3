// Stand-in for the Notificare push SDK's re.notifica.model.NotificareBeacon (not served by any
// registry): a beacon the push service knows, with the last ranging data AltBeacon gave for it.
package re.notifica.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.altbeacon.beacon.Beacon;

public class NotificareBeacon implements Parcelable {
    private final String beaconId;
    private final String regionId;
    private final int major;
    private final int minor;
    private final boolean triggers;
    private transient Beacon beaconData;

    public NotificareBeacon(String beaconId, String regionId, int major, int minor, boolean triggers) {
        this.beaconId = beaconId;
        this.regionId = regionId;
        this.major = major;
        this.minor = minor;
        this.triggers = triggers;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getRegionId() {
        return regionId;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    /** Whether entering and leaving this beacon's own region is reported. */
    public boolean getTriggers() {
        return triggers;
    }

    public Beacon getBeaconData() {
        return beaconData;
    }

    public void setBeaconData(Beacon beaconData) {
        this.beaconData = beaconData;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NotificareBeacon && beaconId != null && beaconId.equals(((NotificareBeacon) other).beaconId);
    }

    @Override
    public int hashCode() {
        return beaconId != null ? beaconId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(beaconId);
        dest.writeString(regionId);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(triggers ? 1 : 0);
    }

    protected NotificareBeacon(Parcel in) {
        beaconId = in.readString();
        regionId = in.readString();
        major = in.readInt();
        minor = in.readInt();
        triggers = in.readInt() != 0;
    }

    public static final Creator<NotificareBeacon> CREATOR = new Creator<NotificareBeacon>() {
        @Override
        public NotificareBeacon createFromParcel(Parcel in) {
            return new NotificareBeacon(in);
        }

        @Override
        public NotificareBeacon[] newArray(int size) {
            return new NotificareBeacon[size];
        }
    };
}
