/*
 * Connects the beacon library's monitoring and ranging callbacks to registered NotificareBeacon
 * records, region sessions and caller-supplied pending intents. Callers register beacons per
 * region, then call startMonitoringBeacons, which watches one major-level region plus one region
 * per triggering beacon. Enter and exit events on a major-level region open and close a session
 * for that region. Enter and exit events on a per-beacon region update the entered sets, save them
 * to the shared saved-state preferences and send transitionIntent. In foreground mode, the
 * monitored regions are also ranged, and the matched beacons, sorted by distance, go to the
 * sessions, the listeners and rangingIntent.
 */
package re.notifica.beacon;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.RangedBeacon;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import re.notifica.Notificare;
import re.notifica.model.NotificareBeacon;
import re.notifica.model.NotificareBeaconSession;
import re.notifica.model.NotificareRegion;
import re.notifica.util.Log;

public class BeaconClient implements BeaconConsumer, MonitorNotifier, RangeNotifier {

    /**
     * Values placed in the BeaconTransition extra: didEnterRegion sends ENTER and didExitRegion
     * sends EXIT.
     */
    public static final int TRANSITION_ENTER = 0;
    public static final int TRANSITION_EXIT = 1;

    private static final String TAG = BeaconClient.class.getSimpleName();
    private static final String ALL_BEACONS = "all_beacons";
    /**
     * Sample expiration in milliseconds, used when the constructor gets a rangingScanPeriod of
     * zero or less.
     */
    private static final int DEFAULT_SAMPLE_EXPIRATION = 10000;
    /**
     * Preference key under which storeEnteredRegions writes the entered regions as a JSON array
     * and loadEnteredRegions reads them back.
     */
    private static final String SAVED_STATE_KEY_ENTERED_REGIONS = "enteredRegions";
    private static final String SAVED_STATE_KEY_ENTERED_BEACONS = "enteredBeacons";
    /**
     * The only layout the constructor registers, after it removes the library's default parsers.
     */
    private static final String BEACON_LAYOUT_APPLE = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";

    /**
     * Starts true, so startMonitoringBeacons does not start ranging until setBackgroundMode(false)
     * runs, either directly or from onBeaconServiceConnect.
     */
    private Boolean backgroundMode = true;

    /**
     * At most one session per region id, because startBeaconSession ends and logs any existing
     * session before it replaces it.
     */
    private Map<String, NotificareBeaconSession> beaconSessions = new HashMap<>();

    /**
     * Regions accepted by startMonitoringBeacons, keyed by region id. startRangingBeacons ranges
     * exactly these, and stopMonitoringBeacons(String) looks regions up here.
     */
    private Map<String, NotificareRegion> monitoredRegions = new HashMap<>();

    /**
     * Parsed into id1 of every Region built in this class, so all monitoring and ranging is
     * limited to this UUID.
     */
    private String proximityUUID;

    private PendingIntent transitionIntent;
    private PendingIntent rangingIntent;

    private Set<NotificareBeacon> enteredBeacons;
    /**
     * Per-beacon regions the device is currently inside. The set is persisted on every change and
     * restored when the service connects.
     */
    private Set<Region> enteredRegions;
    private Set<NotificareBeacon> rangedBeacons;
    private Map<String, Set<NotificareBeacon>> beaconsPerRegion;
    /**
     * Keyed by beacon id, which is also the uniqueId of each per-beacon Region. The monitor
     * callbacks use this key to map a Region back to its beacon.
     */
    private Map<String, NotificareBeacon> beaconsPerUniqueId;
    private List<BeaconRangingListener> rangingListeners;
    private BeaconManager beaconManager;
    private Intent serviceIntent;

    /**
     * A zero or negative scan period leaves the library defaults in place. The collections are
     * created before bind, so onBeaconServiceConnect and loadEnteredRegions find them ready.
     */
    public BeaconClient(String proximityUUID, PendingIntent transitionIntent, PendingIntent rangingIntent, long backgroundScanPeriod, long rangingScanPeriod) {

        this.proximityUUID = proximityUUID;
        this.transitionIntent = transitionIntent;
        this.rangingIntent = rangingIntent;

        beaconManager = BeaconManager.getInstanceForApplication(this.getApplicationContext());
        beaconManager.getBeaconParsers().clear();
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(BEACON_LAYOUT_APPLE));

        Log.d(TAG, "setting background scan interval to " + backgroundScanPeriod);
        if (backgroundScanPeriod > 0) {
            beaconManager.setBackgroundBetweenScanPeriod(backgroundScanPeriod);
        }

        // Sets how long ranging samples are kept for averaging. For example, a rangingScanPeriod
        // of 0 falls through to 10000 ms.
        if (rangingScanPeriod > 0) {
            RangedBeacon.setSampleExpirationMilliseconds(rangingScanPeriod);
        } else {
            RangedBeacon.setSampleExpirationMilliseconds(DEFAULT_SAMPLE_EXPIRATION);
        }

        this.beaconsPerRegion = new HashMap<>();
        this.beaconsPerUniqueId = new HashMap<>();

        this.enteredRegions = new HashSet<>();
        this.enteredBeacons = new HashSet<>();
        this.rangedBeacons = new HashSet<>();

        this.rangingListeners = new ArrayList<>();

        this.beaconManager.bind(this);
    }

    /**
     * Clears the set first, so it matches the saved JSON and is not merged with it. Monitoring
     * restarts for each restored region so its exit can still be reported. A JSON or
     * RemoteException error stops the loop, and the entries read before it stay loaded.
     */
    private void loadEnteredRegions() {
        Log.d(TAG, "loading entered regions from saved state");
        String enteredRegionsData = Notificare.shared().getSavedState().getString(SAVED_STATE_KEY_ENTERED_REGIONS, null);
        enteredRegions.clear();
        if (enteredRegionsData != null) {
            try {
                JSONArray enteredBeaconsArray = new JSONArray(enteredRegionsData);
                for (int i = 0; i < enteredBeaconsArray.length(); i++) {
                    JSONObject obj = enteredBeaconsArray.getJSONObject(i);
                    Region region = new Region(
                            obj.getString("uniqueId"),
                            Identifier.parse(obj.getString("id1")),
                            Identifier.parse(obj.getString("id2")),
                            Identifier.parse(obj.getString("id3")));
                    enteredRegions.add(region);
                    Log.i(TAG, "start monitoring stored entered region " + region.getId2() + "/" + region.getId3());
                    beaconManager.startMonitoringBeaconsInRegion(region);
                }
            } catch (JSONException e) {
                Log.e(TAG, "could not load entered beacons: " + e.getMessage(), e);
            } catch (RemoteException e) {
                Log.e(TAG, "Can't start monitoring beacons: " + e.getMessage(), e);
            }
        }

    }

    /**
     * Writes the whole set over the previous value, so an empty set saves "[]". An entry that
     * fails to serialize is skipped and the others are still saved. apply() writes asynchronously.
     */
    private void storeEnteredRegions() {
        JSONArray regionsJsonArray = new JSONArray();
        for (Region region : enteredRegions) {
            JSONObject regionJsonObject = new JSONObject();
            try {
                regionJsonObject.put("uniqueId", region.getUniqueId());
                regionJsonObject.put("id1", region.getId1().toString());
                regionJsonObject.put("id2", region.getId2().toString());
                regionJsonObject.put("id3", region.getId3().toString());
                regionsJsonArray.put(regionJsonObject);
            } catch (JSONException e) {
                Log.w(TAG, "error storing entered regions: " + e.getMessage());
            }
        }
        SharedPreferences.Editor sharedPreferenceEditor = Notificare.shared().getSavedState().edit();
        sharedPreferenceEditor.putString(SAVED_STATE_KEY_ENTERED_REGIONS, regionsJsonArray.toString());
        sharedPreferenceEditor.apply();
        Log.d(TAG, "Stored " + regionsJsonArray.length() + " entered beacons");
    }

    /**
     * Merges into the existing per-region sets, creating a set the first time a region id appears.
     * A repeated beacon id replaces the earlier record in beaconsPerUniqueId.
     */
    public void addBeacons(final List<NotificareBeacon> beacons) {
        for (NotificareBeacon beacon : beacons) {
            if (!(beaconsPerRegion.containsKey(beacon.getRegionId()))) {
                beaconsPerRegion.put(beacon.getRegionId(), new HashSet<NotificareBeacon>());
            }
            beaconsPerRegion.get(beacon.getRegionId()).add(beacon);
            beaconsPerUniqueId.put(beacon.getBeaconId(), beacon);
        }
    }

    public void addRangingListener(BeaconRangingListener beaconRanging) {
        this.rangingListeners.add(beaconRanging);
    }

    /**
     * Keeps the intent and binds through the application context, not a caller context.
     */
    public boolean bindService(Intent serviceIntent, ServiceConnection serviceConnection, int flags) {
        this.serviceIntent = serviceIntent;
        return this.getApplicationContext().bindService(serviceIntent, serviceConnection, flags);
    }

    public boolean checkBluetooth() {
        return beaconManager.checkAvailability();
    }

    /**
     * Drops all beacon records and stops every ranged region. Monitoring is kept for regions the
     * device is inside, so their exit callbacks still arrive. Both region collections are copied
     * first because the stop calls change the collections that would otherwise be iterated.
     */
    public synchronized void clearBeacons() {
        beaconsPerUniqueId.clear();
        beaconsPerRegion.clear();
        try {
            List<Region> rangedRegions = new ArrayList<>(beaconManager.getRangedRegions());
            for (Region region : rangedRegions) {
                beaconManager.stopRangingBeaconsInRegion(region);
            }
            List<Region> monitoredRegions = new ArrayList<>(beaconManager.getMonitoredRegions());
            for (Region region : monitoredRegions) {
                if (isInsideRegion(region)) {
                    Log.d(TAG, "keep monitoring beacon " + region.getId2() + "/" + region.getId3());
                } else {
                    Log.d(TAG, "stop monitoring beacon " + region.getId2() + "/" + region.getId3());
                    beaconManager.stopMonitoringBeaconsInRegion(region);
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Can't clear beacons: " + e.getMessage(), e);
        }
    }

    /**
     * The state value is only logged; enter and exit handling happens in the two callbacks below.
     */
    public void didDetermineStateForRegion(int i, Region region) {
        Log.d(TAG, "determined state " + i + " for region " + region.getId1() + " / " + region.getId2() + " / " + region.getId3());
    }

    /**
     * A null id3 marks the major-level region from startMonitoringBeacons, whose uniqueId is the
     * region id, so a session starts. Otherwise this is a per-beacon region, and the enter is
     * reported only for a known beacon not already inside. For example, a region restored by
     * loadEnteredRegions that fires enter again sends no duplicate intent.
     */
    public void didEnterRegion(Region region) {
        Log.d(TAG, "entered beacon region " + region.getId1() + " / " + region.getId2() + " / " + region.getId3());
        if (region.getId3() == null) {
            startBeaconSession(region.getUniqueId());
        } else if (this.beaconsPerUniqueId.containsKey(region.getUniqueId()) && !isInsideRegion(region)) {
            setInsideRegion(region);
            Intent intent = new Intent();
            intent.putExtra("re.notifica.intent.extra.Beacon", this.beaconsPerUniqueId.get(region.getUniqueId()));
            intent.putExtra("re.notifica.intent.extra.BeaconTransition", TRANSITION_ENTER);
            try {
                transitionIntent.send(this.getApplicationContext(), 0, intent);
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "transition intent canceled", e);
            }
        }
    }

    /**
     * For per-beacon regions, entered state is cleared and saved before the EXIT intent is sent.
     * stopMonitoringBeacons also calls this to force an exit.
     */
    public void didExitRegion(Region region) {
        Log.d(TAG, "exited beacon region " + region.getId1() + " / " + region.getId2() + " / " + region.getId3());
        if (region.getId3() == null) {
            endBeaconSession(region.getUniqueId());
        } else if (this.beaconsPerUniqueId.containsKey(region.getUniqueId())) {
            setOutsideRegion(region);

            Intent intent = new Intent();
            intent.putExtra("re.notifica.intent.extra.Beacon", this.beaconsPerUniqueId.get(region.getUniqueId()));
            intent.putExtra("re.notifica.intent.extra.BeaconTransition", TRANSITION_EXIT);
            try {
                transitionIntent.send(this.getApplicationContext(), 0, intent);
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "transition intent canceled", e);
            }
        }
    }

    /**
     * Each detected beacon is compared with every known beacon by major (id2) and minor (id3)
     * only. A match copies the scan data onto the record and feeds its region session. Known
     * beacons that were not detected are left out, and an empty scan still sends an empty list to
     * the listeners and the intent.
     */
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        List<NotificareBeacon> notificareBeacons = new ArrayList<>();
        for (Beacon beacon : beacons) {
            for (NotificareBeacon notificareBeacon : this.beaconsPerUniqueId.values()) {
                if (beacon.getId2().toInt() == notificareBeacon.getMajor() && beacon.getId3().toInt() == notificareBeacon.getMinor()) {
                    notificareBeacon.setBeaconData(beacon);
                    notificareBeacons.add(notificareBeacon);
                    updateBeaconSession(notificareBeacon);
                }
            }
        }

        // Ascending distance, so index 0 is the nearest beacon. The comparator relies on
        // setBeaconData having run for every beacon in the list.
        Collections.sort(notificareBeacons, new Comparator<NotificareBeacon>() {
            @Override
            public int compare(NotificareBeacon lhs, NotificareBeacon rhs) {
                return Double.compare(lhs.getBeaconData().getDistance(), rhs.getBeaconData().getDistance());
            }
        });

        // Refills the existing Set instead of replacing it, so a reference obtained from
        // getRangedBeacons sees the latest scan.
        rangedBeacons.clear();
        rangedBeacons.addAll(notificareBeacons);

        for (BeaconRangingListener beaconRanging : rangingListeners) {
            beaconRanging.onRangingBeacons(notificareBeacons);
        }

        Intent intent = new Intent();
        // The raw cast holds because notificareBeacons was created as an ArrayList above.
        intent.putParcelableArrayListExtra("re.notifica.intent.extra.Beacons", (ArrayList) notificareBeacons);
        try {
            rangingIntent.send(this.getApplicationContext(), 0, intent);
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "ranging intent canceled", e);
        }
    }

    /**
     * Saves the now-empty entered set, so the next service connection restores no regions.
     * Unbinding comes last, after clearBeacons has used the manager.
     */
    public void dispose() {
        this.clearBeacons();

        this.rangedBeacons.clear();

        this.enteredRegions.clear();
        this.storeEnteredRegions();

        this.enteredBeacons.clear();

        this.rangingListeners.clear();

        this.beaconManager.unbind(this);
    }

    /**
     * Logs the session through the event logger, then forgets it. Both didExitRegion and
     * startBeaconSession reach this method.
     */
    public void endBeaconSession(String uniqueId) {
        Log.d(TAG, "end beaconsession for region " + uniqueId);
        Notificare.shared().getEventLogger().logBeaconSession(beaconSessions.get(uniqueId));
        beaconSessions.remove(uniqueId);
    }

    public Context getApplicationContext() {
        return Notificare.shared().getApplicationContext();
    }

    public Boolean getBackgroundMode() {
        return backgroundMode;
    }

    /**
     * Returns the stored set itself, not a copy, or null for a region id never registered.
     */
    public Set<NotificareBeacon> getBeacons(String regionUniqueId) {
        return this.beaconsPerRegion.get(regionUniqueId);
    }

    public Set<NotificareBeacon> getEnteredBeacons() {
        return this.enteredBeacons;
    }

    public Set<NotificareBeacon> getRangedBeacons() {
        return rangedBeacons;
    }

    /**
     * Uses Region equality from the beacon library against the entered set.
     */
    public boolean isInsideRegion(Region region) {
        boolean isInside = this.enteredRegions.contains(region);
        Log.d(TAG, "check if inside region " + region + ": " + region.getId1() + " / " + region.getId2() + " / " + region.getId3() + ": " + isInside);
        return isInside;
    }

    /**
     * Removing all notifiers before adding this one means a repeated connection does not register
     * it twice and deliver each callback twice. Background mode is set here only if the library
     * has no value yet, using the app's foreground state.
     */
    public void onBeaconServiceConnect() {
        if (beaconManager != null) {
            Log.i(TAG, "BeaconService connected");
            beaconManager.removeAllMonitorNotifiers();
            beaconManager.removeAllRangeNotifiers();
            beaconManager.addMonitorNotifier(this);
            beaconManager.addRangeNotifier(this);

            loadEnteredRegions();

            if (beaconManager.isBackgroundModeUninitialized()) {
                setBackgroundMode(!Notificare.shared().isForeground());
            }
        }
    }

    public void removeRangingListener(BeaconRangingListener beaconRanging) {
        this.rangingListeners.remove(beaconRanging);
    }

    /**
     * Entering background stops every ranged region. Leaving it ranges each region in
     * monitoredRegions again. Monitoring continues in both modes.
     */
    public void setBackgroundMode(Boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
        if (beaconManager != null) {
            beaconManager.setBackgroundMode(backgroundMode);
            try {
                if (backgroundMode) {
                    Collection<Region> rangedBeaconRegions = beaconManager.getRangedRegions();
                    for (Region region : rangedBeaconRegions) {
                        beaconManager.stopRangingBeaconsInRegion(region);
                    }
                } else {
                    this.startRangingBeacons();
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Can't change background mode to " + backgroundMode.toString() + ": " + e.getMessage(), e);
            }
        }
    }

    /**
     * Replaces the region's set with the given object. Unlike addBeacons it does not merge, though
     * ids from a previous set stay in beaconsPerUniqueId.
     */
    public void setBeacons(Set<NotificareBeacon> beacons, String regionId) {
        Log.d(TAG, "adding beacons for " + regionId);
        this.beaconsPerRegion.put(regionId, beacons);

        for (NotificareBeacon beacon : beacons) {
            this.beaconsPerUniqueId.put(beacon.getBeaconId(), beacon);
        }
    }

    /**
     * Saves immediately, so a restart restores this region. The beacon is added to enteredBeacons
     * only if its id is known.
     */
    public void setInsideRegion(Region region) {
        Log.d(TAG, "set inside region " + region);
        this.enteredRegions.add(region);
        NotificareBeacon beacon = this.beaconsPerUniqueId.get(region.getUniqueId());
        this.storeEnteredRegions();
        if (beacon != null) {
            this.enteredBeacons.add(beacon);
        }
    }

    public void setOutsideRegion(Region region) {
        Log.d(TAG, "set outside region " + region);
        this.enteredRegions.remove(region);
        this.storeEnteredRegions();
        NotificareBeacon beacon = this.beaconsPerUniqueId.get(region.getUniqueId());
        if (beacon != null) {
            this.enteredBeacons.remove(beacon);
        }
    }

    protected void setRangedBeacons(Set<NotificareBeacon> beacons) {
        rangedBeacons = beacons;
    }

    /**
     * The new session takes the shared setting for whether beacons are always logged.
     */
    public void startBeaconSession(String regionId) {
        Log.d(TAG, "start beaconsession for region " + regionId);
        if (beaconSessions.get(regionId) != null) {
            endBeaconSession(regionId);
        }
        beaconSessions.put(regionId, new NotificareBeaconSession(regionId, Notificare.shared().shouldAlwaysLogBeacons()));
    }

    /**
     * Does nothing unless beacons were registered for the region and its major is positive. It
     * monitors a major-level region (uniqueId is the region id, id3 is null) and one region per
     * triggering beacon (uniqueId is the beacon id). For example, region r1 with major 5, beacon
     * b1 at 5/1 that triggers and b2 at 5/2 that does not gives two regions: (r1, uuid, 5, null)
     * and (b1, uuid, 5, 1).
     */
    public void startMonitoringBeacons(NotificareRegion region) {
        Log.d(TAG, "start monitoring beacons for region " + region.getRegionId() + " / " + region.getMajor());
        if (beaconManager != null) {
            Set<NotificareBeacon> beaconsInRegion = getBeacons(region.getRegionId());

            if (beaconsInRegion != null && region.getMajor() > 0) {
                try {
                    Region regionBounds = new Region(region.getRegionId(), Identifier.parse(proximityUUID), Identifier.fromInt(region.getMajor()), null);
                    // Recorded before monitoring starts, so the startRangingBeacons call below
                    // includes this region.
                    monitoredRegions.put(region.getRegionId(), region);
                    beaconManager.startMonitoringBeaconsInRegion(regionBounds);
                    for (NotificareBeacon beacon : beaconsInRegion) {
                        if (beacon.getTriggers()) {
                            regionBounds = new Region(beacon.getBeaconId(), Identifier.parse(proximityUUID), Identifier.fromInt(beacon.getMajor()), Identifier.fromInt(beacon.getMinor()));
                            Log.d(TAG, "start monitoring region " + regionBounds.getId2() + "/" + regionBounds.getId3());
                            beaconManager.startMonitoringBeaconsInRegion(regionBounds);
                        }
                    }
                    if (!backgroundMode) {
                        this.startRangingBeacons();
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "Can't start monitoring beacons: " + e.getMessage(), e);
                }
            }
        } else {
            Log.w(TAG, "Beaconmanager not bound, can't start monitoring beacons yet");
        }
    }

    /**
     * Ranges only at major level, so results for all beacons under that major arrive in
     * didRangeBeaconsInRegion.
     */
    public void startRangingBeacons() {
        if (beaconManager != null) {
            try {
                for (NotificareRegion region : monitoredRegions.values()) {
                    Region regionBounds = new Region(region.getRegionId(), Identifier.parse(proximityUUID), Identifier.fromInt(region.getMajor()), null);
                    beaconManager.startRangingBeaconsInRegion(regionBounds);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Can't start ranging beacons: " + e.getMessage(), e);
            }
        } else {
            Log.w(TAG, "Beaconmanager not bound, can't start ranging beacons yet");
        }
    }

    /**
     * An id never passed to startMonitoringBeacons, or already stopped, is a no-op.
     */
    public void stopMonitoringBeacons(String regionId) {
        Log.d(TAG, "stop monitoring beacons for regionId " + regionId);
        NotificareRegion region = monitoredRegions.get(regionId);
        if (region != null) {
            stopMonitoringBeacons(region);
        }

    }

    /**
     * Stops every region the manager is ranging, not only those from monitoredRegions.
     */
    public void stopRangingBeacons() {
        if (beaconManager != null) {
            try {
                for (Region region : beaconManager.getRangedRegions()) {
                    beaconManager.stopRangingBeaconsInRegion(region);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Can't stop ranging beacons: " + e.getMessage(), e);
            }
        } else {
            Log.w(TAG, "Beaconmanager not bound, can't stop ranging beacons");
        }
    }

    public void unbindService(ServiceConnection serviceConnection) {
        this.getApplicationContext().unbindService(serviceConnection);
    }

    /**
     * Creates the session on first use. The location arrives asynchronously, so the session is
     * fetched again inside the callback. The beacon is added only if that session still exists,
     * since an exit may have ended it meanwhile. No beacon is recorded when there is no
     * current-location task.
     */
    public void updateBeaconSession(NotificareBeacon beacon) {
        Log.d(TAG, "update beaconsession for region " + beacon.getRegionId() + " with beacon " + beacon.getMajor() + "/" + beacon.getMinor());
        if (beaconSessions.get(beacon.getRegionId()) == null) {
            startBeaconSession(beacon.getRegionId());
        }
        if (Notificare.shared().getCurrentLocation() != null) {
            Notificare.shared().getCurrentLocation().addOnSuccessListener((OnSuccessListener<Location>) location -> {
                NotificareBeaconSession session = beaconSessions.get(beacon.getRegionId());
                if (session != null) {
                    session.addBeacon(beacon, location);
                }
            });
        }
    }

    /**
     * Returns a new list on each call, so callers can change it without affecting the map.
     */
    public List<NotificareBeacon> getBeacons() {
        return new ArrayList<>(beaconsPerUniqueId.values());
    }

    /**
     * Has the same preconditions as startMonitoringBeacons. If clearBeacons has already removed
     * the beacons, nothing happens and the entry stays in monitoredRegions. Each triggering beacon
     * the device is inside gets a forced didExitRegion, so the EXIT intent is sent and the saved
     * entered state is updated.
     */
    public void stopMonitoringBeacons(NotificareRegion region) {
        Log.d(TAG, "stop monitoring beacons for region " + region.getRegionId() + " / " + region.getMajor());
        if (beaconManager != null) {
            Set<NotificareBeacon> beaconsInRegion = getBeacons(region.getRegionId());

            if (beaconsInRegion != null && region.getMajor() > 0) {
                try {
                    Region regionBounds = new Region(region.getRegionId(), Identifier.parse(proximityUUID), Identifier.fromInt(region.getMajor()), null);
                    monitoredRegions.remove(region.getRegionId());
                    beaconManager.stopRangingBeaconsInRegion(regionBounds);
                    beaconManager.stopMonitoringBeaconsInRegion(regionBounds);
                    for (NotificareBeacon beacon : beaconsInRegion) {
                        if (beacon.getTriggers()) {
                            regionBounds = new Region(beacon.getBeaconId(), Identifier.parse(proximityUUID), Identifier.fromInt(beacon.getMajor()), Identifier.fromInt(beacon.getMinor()));
                            Log.d(TAG, "stop monitoring beacon " + regionBounds.getId2() + "/" + regionBounds.getId3());
                            beaconManager.stopMonitoringBeaconsInRegion(regionBounds);
                            if (isInsideRegion(regionBounds)) {
                                Log.d(TAG, "forcing exit for entered beacon " + regionBounds.getId2() + "/" + regionBounds.getId3());
                                didExitRegion(regionBounds);
                            }
                        }
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "Can't set up monitoring regions: " + e.getMessage(), e);
                }
            }
        } else {
            Log.w(TAG, "Beaconmanager not bound, can't stop monitoring beacons");
        }
    }
}
