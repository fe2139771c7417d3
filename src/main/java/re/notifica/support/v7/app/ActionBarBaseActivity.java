/*
 * Base AppCompat activity that connects to Notificare's service error reporting. While resumed it
 * listens for service errors and shows the user-recoverable ones as a dialog. Results for the
 * resolution request code go back to Notificare. Subclasses can call
 * handleNotificationOpenedIntent to open a notification delivered by an intent.
 */
package re.notifica.support.v7.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import re.notifica.Notificare;
import re.notifica.model.NotificareNotification;
import re.notifica.util.Log;

public class ActionBarBaseActivity extends AppCompatActivity implements Notificare.OnServiceErrorListener {
    private static final String TAG = ActionBarBaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "activity created with intent action "+getIntent().getAction()+" and data "+getIntent().getDataString());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "activity stopped");
        super.onPause();

        // Removing the listener in onPause, paired with adding it in onResume, keeps dialogs to
        // the foreground activity and stops a paused activity from being held.
        Notificare.shared().removeServiceErrorListener(this);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "activity started");
        super.onResume();

        Notificare.shared().addServiceErrorListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code used for service error resolution
        if (requestCode == 9000) {
            // The resolution result goes to Notificare instead of the superclass.
            Notificare.shared().handleServiceErrorResolution(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onServiceError(int errorCode, int requestCode) {
        // Errors that aren't user-recoverable are ignored here. The request code is passed through
        // to the dialog so the outcome returns through onActivityResult.
        if (Notificare.isUserRecoverableError(errorCode)) {
            Notificare.getErrorDialog(errorCode, this, requestCode).show();
        }
    }

    protected void handleNotificationOpenedIntent(Intent intent) {
        Log.d(TAG, "activity started with openNotificationIntent");
        // Acts only on the NotificationOpened action with a notification extra present. The whole
        // intent is handed on, not just the parsed notification.
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("re.notifica.intent.action.NotificationOpened")) {
            NotificareNotification notification = intent.getParcelableExtra("re.notifica.intent.extra.Notification");
            if (notification != null) {
                Notificare.shared().openNotification(this, intent);
            }
        }
    }
}
