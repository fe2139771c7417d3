/*
 * Drives a BeaconClient by hand through region entry, ranging and exit callbacks, with no scanner
 * involved, and checks what it reports. Two known beacons are registered and a listener collects
 * each ranging report. The test then asserts the report order, the entered-beacon set, and the
 * session event logged on leaving the outer region.
 */
package com.ixlevel.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.CurveFittedDistanceCalculator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import re.notifica.Notificare;
import re.notifica.NotificareEventLogger;
import re.notifica.beacon.BeaconClient;
import re.notifica.model.NotificareBeacon;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest {
    private static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";

    /** J41: a region's entry opens a session, ranging reports its known beacons nearest first, a beacon's region is entered and left, the exit logs the session. */
    @Test
    public void regionsRangingAndSessions() {
        Application app = RuntimeEnvironment.getApplication();
        // Fixes the distance formula so the RSSI values given to beacon() become distances for
        // ordering. With the same txPower of -59 for each beacon, the weaker -90 beacon comes out
        // farther than the -50 one.
        Beacon.setDistanceCalculator(new CurveFittedDistanceCalculator(0.42093, 6.9476, 0.54992));
        PendingIntent transition = PendingIntent.getBroadcast(app, 1, new Intent("beacon.transition"), PendingIntent.FLAG_MUTABLE);
        PendingIntent ranging = PendingIntent.getBroadcast(app, 2, new Intent("beacon.ranging"), PendingIntent.FLAG_MUTABLE);
        BeaconClient client = new BeaconClient(UUID, transition, ranging, 0, 0);
        NotificareBeacon door = new NotificareBeacon("door", "shop", 7, 1, true);
        NotificareBeacon desk = new NotificareBeacon("desk", "shop", 7, 2, true);
        client.addBeacons(Arrays.asList(door, desk));
        List<List<NotificareBeacon>> reports = new ArrayList<>();
        client.addRangingListener(reports::add);

        Region shop = new Region("shop", Identifier.parse(UUID), Identifier.fromInt(7), null);
        client.didEnterRegion(shop);
        // The expected report on the next line leaves out minor 9, which matches no registered
        // beacon even though its signal is strongest. It also puts desk (-50) ahead of door (-90).
        client.didRangeBeaconsInRegion(Arrays.asList(beacon(1, -90), beacon(2, -50), beacon(9, -40)), shop);
        assertEquals(Arrays.asList(desk, door), reports.get(0));

        // A region that sets a minor covers a single beacon. Entering it adds door to the entered
        // set, and leaving it empties the set again.
        Region doorRegion = new Region("door", Identifier.parse(UUID), Identifier.fromInt(7), Identifier.fromInt(1));
        client.didEnterRegion(doorRegion);
        assertTrue(client.getEnteredBeacons().contains(door));
        client.didExitRegion(doorRegion);
        assertTrue(client.getEnteredBeacons().isEmpty());

        client.didExitRegion(shop);
        assertTrue(Notificare.shared().getEventLogger().getEvents().contains(NotificareEventLogger.EVENT_BEACON_SESSION + " shop (0 rangings)"));
    }

    /**
     * Every scanned beacon shares the test UUID and major 7, so only the minor and the RSSI vary.
     * The txPower of -59 is the reference the distance calculator compares the RSSI against.
     */
    private static Beacon beacon(int minor, int rssi) {
        return new Beacon.Builder().setId1(UUID).setId2("7").setId3(String.valueOf(minor)).setRssi(rssi).setTxPower(-59).build();
    }
}
