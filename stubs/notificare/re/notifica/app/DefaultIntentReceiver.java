// Stand-in for the Notificare push SDK's re.notifica.app.DefaultIntentReceiver (not served by any
// registry): the receiver an app subclasses and registers with Notificare.setIntentReceiver(); the SDK
// hands it its events as intents, which onReceive turns into the callbacks below.
package re.notifica.app;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import re.notifica.Notificare;
import re.notifica.model.NotificareDevice;
import re.notifica.model.NotificareNotification;
import re.notifica.model.NotificareRemoteMessage;
import re.notifica.model.NotificareSystemNotification;
import re.notifica.util.Log;

public class DefaultIntentReceiver extends BroadcastReceiver {
    private static final String TAG = DefaultIntentReceiver.class.getSimpleName();

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case Notificare.INTENT_ACTION_READY:
                onReady();
                break;
            case Notificare.INTENT_ACTION_DEVICE_REGISTERED:
                onDeviceRegistered((NotificareDevice) intent.getParcelableExtra(Notificare.INTENT_EXTRA_DEVICE));
                break;
            case Notificare.INTENT_ACTION_NOTIFICATION_RECEIVED:
                onNotificationReceived((NotificareRemoteMessage) intent.getParcelableExtra(Notificare.INTENT_EXTRA_REMOTE_MESSAGE));
                break;
            case Notificare.INTENT_ACTION_NOTIFICATION_OPENED:
                onNotificationOpenRegistered((NotificareNotification) intent.getParcelableExtra(Notificare.INTENT_EXTRA_NOTIFICATION),
                        intent.getBooleanExtra(Notificare.INTENT_EXTRA_HANDLED_BY_APP, false));
                break;
            case Notificare.INTENT_ACTION_ACTION_RECEIVED:
                onActionReceived(intent.getData());
                break;
            case Notificare.INTENT_ACTION_SYSTEM_NOTIFICATION_RECEIVED:
                onSystemNotificationReceived((NotificareSystemNotification) intent.getParcelableExtra(Notificare.INTENT_EXTRA_SYSTEM_NOTIFICATION));
                break;
            case Notificare.INTENT_ACTION_URL_CLICKED:
                onUrlClicked(intent.getData(), intent.getExtras());
                break;
            default:
                Log.w(TAG, "unknown action " + action);
        }
    }

    public void onReady() {
    }

    public void onDeviceRegistered(NotificareDevice device) {
    }

    public void onNotificationReceived(NotificareRemoteMessage notification) {
    }

    public void onNotificationOpenRegistered(NotificareNotification notification, Boolean handledByApp) {
    }

    /** By default a custom action's URI is opened by whatever app handles it. */
    public void onActionReceived(Uri action) {
        if (context == null || action == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for action " + action);
        }
    }

    public void onSystemNotificationReceived(NotificareSystemNotification notification) {
    }

    public void onUrlClicked(Uri url, Bundle extras) {
    }
}
