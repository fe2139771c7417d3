// Stand-in for the Notificare push SDK's re.notifica.model.NotificareBeaconSession (not served by any
// registry): one stay in a beacon region, with each beacon ranged during it and where the device was.
package re.notifica.model;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificareBeaconSession {
    private final String regionId;
    private final boolean alwaysLog;
    private final Date start = new Date();
    private final List<Entry> beacons = new ArrayList<>();

    public NotificareBeaconSession(String regionId, boolean alwaysLog) {
        this.regionId = regionId;
        this.alwaysLog = alwaysLog;
    }

    public synchronized void addBeacon(NotificareBeacon beacon, Location location) {
        double distance = beacon.getBeaconData() != null ? beacon.getBeaconData().getDistance() : -1;
        beacons.add(new Entry(beacon.getBeaconId(), distance, location, new Date()));
    }

    public String getRegionId() {
        return regionId;
    }

    public boolean getAlwaysLog() {
        return alwaysLog;
    }

    public Date getStart() {
        return start;
    }

    public synchronized List<Entry> getBeacons() {
        return new ArrayList<>(beacons);
    }

    /** One ranging of a beacon in the session. */
    public static final class Entry {
        public final String beaconId;
        public final double distance;
        public final Location location;
        public final Date timestamp;

        Entry(String beaconId, double distance, Location location, Date timestamp) {
            this.beaconId = beaconId;
            this.distance = distance;
            this.location = location;
            this.timestamp = timestamp;
        }
    }
}
