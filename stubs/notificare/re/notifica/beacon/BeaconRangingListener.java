// Stand-in for the Notificare push SDK's re.notifica.beacon.BeaconRangingListener (not served by any
// registry): told the known beacons of each ranging scan, nearest first.
package re.notifica.beacon;

import java.util.List;

import re.notifica.model.NotificareBeacon;

public interface BeaconRangingListener {
    void onRangingBeacons(List<NotificareBeacon> beacons);
}
