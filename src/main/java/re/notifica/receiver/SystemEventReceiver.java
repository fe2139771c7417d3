/*
 * Responds to three system broadcasts and ignores all others. When the connection changes and an
 * active network is connected, it starts Notificare if no application info has been loaded yet.
 * When Bluetooth finishes turning on or off, it reports the new state. When the app's notification
 * block state changes, it registers the device again. The async results of these calls are only
 * logged.
 */
package re.notifica.receiver;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import re.notifica.Notificare;
import re.notifica.NotificareCallback;
import re.notifica.NotificareError;
import re.notifica.util.Log;

public class SystemEventReceiver extends BroadcastReceiver {
    private static final String TAG = SystemEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action is dropped here, so the equals calls below never see a null
        // action.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.i(TAG, "Received a connectivity change");

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    Log.w(TAG, "No ConnectivityManager available");
                } else {
                    // getActiveNetworkInfo can throw a RuntimeException, for example a
                    // SecurityException when network state permission is missing, so failures are
                    // logged instead of crashing the receiver.
                    try {
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                        if (networkInfo == null) {
                            Log.w(TAG, "No NetworkInfo available");
                        } else {
                            if (networkInfo.isConnected()) {
                                // Missing application info means the start has not succeeded yet,
                                // so regaining a connection retries it. If the info is already
                                // loaded, nothing happens.
                                if (Notificare.shared().getApplicationInfo() == null) {
                                    Notificare.shared().start();
                                }
                            }
                        }
                    } catch (RuntimeException ex) {
                        Log.e(TAG, "Error retrieving NetworkInfo: " + ex.getMessage());
                    }
                }
            } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                Log.i(TAG, "Received a bluetooth state change");

                if (intent.hasExtra(BluetoothAdapter.EXTRA_STATE)) {
                    // The hasExtra guard means the default of 0 is never used.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                    // Intermediate turning-on and turning-off states are skipped, so each toggle
                    // is reported once with its final state.
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        Notificare.shared().updateBluetoothEnabled(state == BluetoothAdapter.STATE_ON, new NotificareCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                Log.d(TAG, "Successfully updated bluetooth enabled");
                            }

                            @Override
                            public void onError(NotificareError error) {
                                Log.e(TAG, "Error updating bluetooth enabled", error);
                            }
                        });
                    }
                }
            } else if(intent.getAction().equals(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED)){

                Log.i(TAG, "Notification Block State for app change");

                // Registering again sends the device's current notification permission state,
                // which the log messages call allowed UI.
                Notificare.shared().registerDevice(new NotificareCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "Successfully updated allowed UI");
                    }

                    @Override
                    public void onError(NotificareError error) {
                        Log.e(TAG, "Error updating allowed UI", error);
                    }
                });
            }
        }
    }
}
