/*
 * Handles Firebase messaging callbacks. Only messages recognised as Notificare's are turned into a
 * notification-received broadcast; others are ignored. When the token rotates, the new token is
 * stored as the device id and is registered with the server only if Notificare has been launched.
 */
package re.notifica.push.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import re.notifica.Notificare;
import re.notifica.model.NotificareRemoteMessage;
import re.notifica.util.Log;

public class PushService extends FirebaseMessagingService {
    private static final String TAG = PushService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessage: "+remoteMessage.getData().toString());

        if (NotificareRemoteMessage.isMessageFromNotificare(remoteMessage)) {
            NotificareRemoteMessage message = new NotificareRemoteMessage(remoteMessage);
            Notificare.shared().sendNotificationReceivedBroadcast(message);
        }
    }

    @Override
    public void onNewToken(String registrationId) {
        Log.i(TAG, "token refresh");

        // Stored before the launch check, so the token is kept even when registration is skipped.
        Notificare.shared().setDeviceId(registrationId);

        if (Notificare.shared().isLaunched()) {
            Notificare.shared().registerDeviceToken();
        } else {
            Log.w(TAG, "notificare is not launched, not performing device token registration");
        }
    }
}
