package com.ixlevel.app.push;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;

import re.notifica.push.fcm.PushService;

/** Hands push messages to the app's FCM service the way Firebase does. */
final class PushMessages {
    private PushMessages() {
    }

    static void deliver(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.setupService(PushService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** Runs a database call off the main thread, as Room wants, and waits for its result. */
    static <T> T offMain(java.util.concurrent.Callable<T> call) throws Exception {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    static void deliverNotificare(String id, String title, String body) {
        deliver("x-sender", "notificare", "id", id, "notification_type", "re.notifica.notification.Alert",
                "alert_title", title, "alert", body, "redirectURL", "ixlevel://app/posts/place/" + id);
    }
}
