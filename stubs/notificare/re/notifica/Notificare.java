// Stand-in for the Notificare push SDK's core class re.notifica.Notificare (not served by any
// registry), with the members the app and the bundled re/notifica sources call. It stands in for the
// push service too: the device gets its registration here, push messages that reach PushService are
// kept as the device's inbox on the "service" side (fetched, deleted and cleared through the calls
// below) and put into the local inbox (NotificareInboxManager over the Room database), and every SDK
// event reaches the app's intent receiver (setIntentReceiver) as an intent on the main thread.
// Start: Notificare.shared().setIntentReceiver(AppReceiver.class); Notificare.shared().launch(app).
package re.notifica;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.auth.oauth2.Credential;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import re.notifica.app.DefaultIntentReceiver;
import re.notifica.model.NotificareApplicationInfo;
import re.notifica.model.NotificareDevice;
import re.notifica.model.NotificareInboxItem;
import re.notifica.model.NotificareNotification;
import re.notifica.model.NotificareRemoteMessage;
import re.notifica.util.Log;

/**
 * Talks to no Notificare server: device registration, the service-side inbox, tags and event
 * logging all stay in this process and the app's SharedPreferences. Each NotificareCallback here
 * is called at once on the calling thread, where the SDK answers asynchronously after its network
 * calls.
 */
public class Notificare {
    private static final String TAG = Notificare.class.getSimpleName();
    /**
     * getSDKVersionName returns this fixed text, not the SDK's real version name.
     */
    private static final String SDK_VERSION = "stand-in";
    private static final String PREFERENCES = "re.notifica.preferences";
    private static final String PROPERTIES_FILE = "notificare.properties";

    public static final String INTENT_ACTION_READY = "re.notifica.intent.action.Ready";
    public static final String INTENT_ACTION_DEVICE_REGISTERED = "re.notifica.intent.action.DeviceRegistered";
    public static final String INTENT_ACTION_NOTIFICATION_RECEIVED = "re.notifica.intent.action.NotificationReceived";
    public static final String INTENT_ACTION_NOTIFICATION_OPENED = "re.notifica.intent.action.NotificationOpened";
    public static final String INTENT_ACTION_ACTION_RECEIVED = "re.notifica.intent.action.ActionReceived";
    public static final String INTENT_ACTION_SYSTEM_NOTIFICATION_RECEIVED = "re.notifica.intent.action.SystemNotificationReceived";
    public static final String INTENT_ACTION_URL_CLICKED = "re.notifica.intent.action.UrlClicked";
    public static final String INTENT_EXTRA_DEVICE = "re.notifica.intent.extra.Device";
    public static final String INTENT_EXTRA_REMOTE_MESSAGE = "re.notifica.intent.extra.RemoteMessage";
    public static final String INTENT_EXTRA_NOTIFICATION = "re.notifica.intent.extra.Notification";
    public static final String INTENT_EXTRA_SYSTEM_NOTIFICATION = "re.notifica.intent.extra.SystemNotification";
    public static final String INTENT_EXTRA_HANDLED_BY_APP = "re.notifica.intent.extra.HandledByApp";

    /** Told once the SDK is ready, at once when it already is. */
    public interface OnNotificareReadyListener {
        void onNotificareReady(NotificareApplicationInfo applicationInfo);
    }

    /** Told of a Google Play services problem that the user may resolve. */
    public interface OnServiceErrorListener {
        void onServiceError(int errorCode, int requestCode);
    }

    private static final Notificare INSTANCE = new Notificare();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnNotificareReadyListener> readyListeners = new CopyOnWriteArrayList<>();
    private final List<OnServiceErrorListener> serviceErrorListeners = new CopyOnWriteArrayList<>();
    private final NotificareEventLogger eventLogger = new NotificareEventLogger();
    /** The device's inbox as the push service keeps it, newest last. */
    private final List<NotificareInboxItem> serviceInbox = new ArrayList<>();
    private final List<String> deviceTags = new ArrayList<>();

    private Context context;
    private SharedPreferences savedState;
    private Properties properties = new Properties();
    private Class<? extends DefaultIntentReceiver> intentReceiver;
    private NotificareApplicationInfo applicationInfo;
    private NotificareInboxManager inboxManager;
    private NotificarePassbookManager passbookManager;
    private String applicationKey;
    private String applicationSecret;
    private String deviceId;
    private String userId;
    private String userName;
    private boolean launched;
    private boolean notificationsEnabled;
    private boolean locationUpdatesEnabled;
    private boolean bluetoothEnabled;
    private boolean autoCancel = true;
    private boolean alwaysLogBeacons;
    private int startedActivities;

    public static Notificare shared() {
        return INSTANCE;
    }

    // --- start ---

    /** The receiver that gets the SDK's events (ready, device registered, push received, ...). */
    public void setIntentReceiver(Class<? extends DefaultIntentReceiver> intentReceiver) {
        this.intentReceiver = intentReceiver;
    }

    /** Starts the SDK for the app; call on the main thread, from Application.onCreate. */
    public void launch(Context context) {
        this.context = context.getApplicationContext();
        savedState = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        properties = loadProperties(this.context);
        applicationKey = properties.getProperty("applicationKey");
        applicationSecret = properties.getProperty("applicationSecret");
        deviceId = savedState.getString("deviceId", deviceId);
        userId = savedState.getString("userId", userId);
        userName = savedState.getString("userName", userName);
        locationUpdatesEnabled = savedState.getBoolean("locationUpdates", locationUpdatesEnabled);
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new ForegroundTracker());
        }
        passbookManager = new NotificarePassbookManager(this.context);
        inboxManager = new NotificareInboxManager(this.context);
        launched = true;
        start();
    }

    private static Properties loadProperties(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(PROPERTIES_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            Log.d(TAG, "no " + PROPERTIES_FILE + " in the assets");
        }
        return properties;
    }

    /** Loads the application info and tells the receiver and the ready listeners. */
    public void start() {
        if (context == null) {
            Log.w(TAG, "start before launch ignored");
            return;
        }
        // The application info is built from the app's label alone, where the SDK loads it from
        // the Notificare API with the application key and secret.
        applicationInfo = new NotificareApplicationInfo(getApplicationName());
        deliver(new Intent(INTENT_ACTION_READY));
        for (OnNotificareReadyListener listener : readyListeners) {
            mainHandler.post(() -> listener.onNotificareReady(applicationInfo));
        }
    }

    public boolean isLaunched() {
        return launched;
    }

    public NotificareApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void addNotificareReadyListener(OnNotificareReadyListener listener) {
        readyListeners.add(listener);
        if (applicationInfo != null) {
            listener.onNotificareReady(applicationInfo);
        }
    }

    public void removeNotificareReadyListener(OnNotificareReadyListener listener) {
        readyListeners.remove(listener);
    }

    /** Hands an SDK event to the app's intent receiver, on the main thread. */
    private void deliver(Intent intent) {
        if (intentReceiver == null || context == null) {
            Log.d(TAG, "no intent receiver for " + intent.getAction());
            return;
        }
        intent.setClass(context, intentReceiver);
        mainHandler.post(() -> {
            try {
                intentReceiver.newInstance().onReceive(context, intent);
            } catch (InstantiationException | IllegalAccessException e) {
                Log.e(TAG, "cannot create the intent receiver", e);
            }
        });
    }

    // --- the app and its context ---

    public Context getApplicationContext() {
        return context;
    }

    public SharedPreferences getSavedState() {
        return savedState;
    }

    public Properties getProperties() {
        return properties;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public String getApplicationSecret() {
        return applicationSecret;
    }

    public String getPushApiBaseUrl() {
        return properties.getProperty("pushApiBaseUrl");
    }

    public String getApplicationName() {
        if (context == null) {
            return null;
        }
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getAppVersionName() {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getSDKVersionName() {
        return SDK_VERSION;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    private class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private void save(String key, String value) {
        if (savedState != null) {
            savedState.edit().putString(key, value).apply();
        }
    }

    // --- device and user ---

    public String getDeviceId() {
        return deviceId;
    }

    /** The push token (Firebase registration id) that identifies this device. */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        save("deviceId", deviceId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        save("userId", userId);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        save("userName", userName);
    }

    /**
     * Registers the device with its token, user id and name; the callback gets the device id. Without
     * a token from Firebase the stand-in service issues one.
     */
    public void registerDevice(NotificareCallback<String> callback) {
        if (deviceId == null) {
            setDeviceId(UUID.randomUUID().toString());
        }
        NotificareDevice device = new NotificareDevice(deviceId, userId, userName);
        Log.d(TAG, "registered " + device);
        deliver(new Intent(INTENT_ACTION_DEVICE_REGISTERED).putExtra(INTENT_EXTRA_DEVICE, device));
        callback.onSuccess(deviceId);
    }

    public void registerDeviceToken() {
        registerDevice(new NotificareCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "device token registered");
            }

            @Override
            public void onError(NotificareError error) {
                Log.e(TAG, "device token registration failed", error);
            }
        });
    }

    public void fetchDeviceTags(NotificareCallback<List<String>> callback) {
        synchronized (deviceTags) {
            // Nothing in this stub ever adds to deviceTags, so the callback always gets an empty
            // list, unlike the SDK, which fetches the device's tags from the Notificare API.
            callback.onSuccess(new ArrayList<>(deviceTags));
        }
    }

    public void enableNotifications() {
        notificationsEnabled = true;
        registerDeviceToken();
    }

    public boolean isLocationUpdatesEnabled() {
        return locationUpdatesEnabled;
    }

    public void enableLocationUpdates() {
        locationUpdatesEnabled = true;
        if (savedState != null) {
            savedState.edit().putBoolean("locationUpdates", true).apply();
        }
    }

    /** The last known location while location updates are enabled and allowed, else null. */
    public Task<Location> getCurrentLocation() {
        if (!locationUpdatesEnabled || context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager != null ? locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) : null;
        return location != null ? Tasks.forResult(location) : null;
    }

    public void updateBluetoothEnabled(boolean enabled, NotificareCallback<Boolean> callback) {
        // The flag is only kept in memory and success is reported at once, where the SDK updates
        // the device on the Notificare API.
        bluetoothEnabled = enabled;
        callback.onSuccess(true);
    }

    public boolean shouldAlwaysLogBeacons() {
        return alwaysLogBeacons;
    }

    public NotificareEventLogger getEventLogger() {
        return eventLogger;
    }

    public NotificarePassbookManager getPassbookManager() {
        return passbookManager;
    }

    public void storeCredential(Credential credential) {
        save("accessToken", credential.getAccessToken());
        save("refreshToken", credential.getRefreshToken());
    }

    // --- push messages and the inbox ---

    /** Called by PushService for a message of the push service: inbox first, then the receiver. */
    public void sendNotificationReceivedBroadcast(NotificareRemoteMessage message) {
        mainHandler.post(() -> {
            NotificareInboxItem item = new NotificareInboxItem(UUID.randomUUID().toString(), message.toNotification(), new Date(), false);
            synchronized (serviceInbox) {
                serviceInbox.add(item);
            }
            if (inboxManager != null) {
                inboxManager.addItem(item);
            }
            deliver(new Intent(INTENT_ACTION_NOTIFICATION_RECEIVED).putExtra(INTENT_EXTRA_REMOTE_MESSAGE, message));
        });
    }

    public NotificareInboxManager getInboxManager() {
        return inboxManager;
    }

    /** A page of the service's inbox, newest first. */
    public void fetchInboxItems(int skip, int limit, NotificareCallback<List<NotificareInboxItem>> callback) {
        fetchInboxItems(null, null, skip, limit, callback);
    }

    /** A page of the service's inbox items newer than since (all when null), newest first. */
    public void fetchInboxItems(Date since, Date modifiedSince, int skip, int limit, NotificareCallback<List<NotificareInboxItem>> callback) {
        // modifiedSince is never read in this stub; only since filters the items.
        List<NotificareInboxItem> matching = new ArrayList<>();
        synchronized (serviceInbox) {
            for (int i = serviceInbox.size() - 1; i >= 0; i--) {
                NotificareInboxItem item = serviceInbox.get(i);
                if (since == null || item.getTimestamp().after(since)) {
                    matching.add(item);
                }
            }
        }
        int from = Math.min(skip, matching.size());
        int to = Math.min(from + limit, matching.size());
        callback.onSuccess(new ArrayList<>(matching.subList(from, to)));
    }

    public void deleteInboxItem(String itemId, NotificareCallback<Boolean> callback) {
        boolean removed = false;
        synchronized (serviceInbox) {
            for (int i = 0; i < serviceInbox.size(); i++) {
                if (itemId.equals(serviceInbox.get(i).getItemId())) {
                    serviceInbox.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        // Only the in-memory service list changes here; an item already copied into the local
        // inbox (inboxManager) stays there.
        if (removed) {
            callback.onSuccess(true);
        } else {
            callback.onError(new NotificareError("no inbox item " + itemId));
        }
    }

    public void clearInbox(NotificareCallback<Boolean> callback) {
        synchronized (serviceInbox) {
            serviceInbox.clear();
        }
        callback.onSuccess(true);
    }

    public boolean getAutoCancel() {
        return autoCancel;
    }

    /** Removes the shown notification of this id (shown with the id as tag). */
    public void cancelNotification(String notificationId) {
        NotificationManager manager = notificationManager();
        if (manager != null) {
            manager.cancel(notificationId, 0);
        }
    }

    public void cancelNotifications() {
        NotificationManager manager = notificationManager();
        if (manager != null) {
            manager.cancelAll();
        }
    }

    private NotificationManager notificationManager() {
        return context != null ? (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) : null;
    }

    /** Logs the open of the intent's notification and tells the receiver. */
    public void openNotification(Activity activity, Intent intent) {
        NotificareNotification notification = intent.getParcelableExtra(INTENT_EXTRA_NOTIFICATION);
        if (notification == null) {
            return;
        }
        eventLogger.logOpenNotification(notification.getNotificationId());
        if (inboxManager != null) {
            for (NotificareInboxItem item : inboxManager.getItems()) {
                if (item.getNotification() != null && notification.getNotificationId() != null
                        && notification.getNotificationId().equals(item.getNotification().getNotificationId())) {
                    inboxManager.markItemLocal(item);
                    break;
                }
            }
        }
        deliver(new Intent(INTENT_ACTION_NOTIFICATION_OPENED)
                .putExtra(INTENT_EXTRA_NOTIFICATION, notification)
                .putExtra(INTENT_EXTRA_HANDLED_BY_APP, false));
    }

    // --- Google Play services errors ---

    public static boolean isUserRecoverableError(int errorCode) {
        return GoogleApiAvailability.getInstance().isUserResolvableError(errorCode);
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, requestCode);
    }

    public void addServiceErrorListener(OnServiceErrorListener listener) {
        serviceErrorListeners.add(listener);
    }

    public void removeServiceErrorListener(OnServiceErrorListener listener) {
        serviceErrorListeners.remove(listener);
    }

    /** After the user resolved a Play services error, the device token is registered again. */
    public void handleServiceErrorResolution(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && notificationsEnabled) {
            registerDeviceToken();
        }
    }
}
