/*
 * Checks how the app shows Notificare pushes delivered through the FCM service, and where a tap on
 * one leads. The first test delivers two pushes in turn and checks each shown notification's
 * channel and tap intent. It then launches the last tap intent through AppHost, with a signed-in
 * user, to reach the post page. The second test delivers pushes that should stay hidden, and uses
 * the library's event log to know the receiver has finished before asserting that nothing was
 * shown.
 */
package com.ixlevel.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.AppLocationStore;
import com.ixlevel.app.SignedIn;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.color.PushNotificationKeys;
import com.ixlevel.app.notification.model.PushNotificationModel;
import com.ixlevel.app.post.detail.contract.PostFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import re.notifica.Notificare;
import re.notifica.NotificareEventLogger;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** J38: a push message is shown on the app's channel; a tap opens the splash, which opens the post page the push names. */
    @Test
    public void pushMessageShownAndTapOpensItsPost() throws Exception {
        NotificationManager manager = notifications();
        Intent tap = null;
        for (String id : new String[]{"pl-golestan", "pl-naderi"}) {
            PushMessages.deliverNotificare(id, "title " + id, "body " + id);
            // Matching on this loop's body text makes the wait end only once this push is the one
            // shown. Keeping the count at 1 on the second pass expects the second push to take the
            // place of the first rather than add to it.
            assertTrue(AppHost.await(() -> shadowOf(manager).size() == 1
                    && ("body " + id).equals(shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TEXT))));
            Notification shown = shadowOf(manager).getNotification(0);
            assertEquals(AppLocationStore.INSTANCE.getNotificationChannelId(), shown.getChannelId());
            // The channel must also exist in the manager, not just be named on the notification.
            assertNotNull(manager.getNotificationChannel(shown.getChannelId()));

            // Robolectric's shadow returns the Intent the PendingIntent was built from. After the
            // loop, tap holds the second push's intent, for pl-naderi.
            tap = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals("com.ixlevel.app.ui.splash.SplashActivity", tap.getComponent().getClassName());
            assertEquals(PushNotificationKeys.PushNotificationKeysCompanion.getPushNotificationKey(), tap.getStringExtra(PushNotificationKeys.PushNotificationKeysCompanion.getStartFromKey()));
            PushNotificationModel model = tap.getParcelableExtra(PushNotificationKeys.PushNotificationKeysCompanion.getPushNotificationModelKey());
            assertEquals("title " + id, model.getTitle());
        }
        AppHost host = new AppHost();
        try {
            SignedIn.as(host.server, "989121111111");
            // Starts an activity from the saved tap intent, then takes the next activity launched
            // after it. The wait below passes only when that activity's top fragment is a
            // PostFragment whose postId is pl-naderi.
            FragmentActivity main = (FragmentActivity) host.launchNext(host.launch(tap).get()).get();
            assertTrue(AppHost.await(() -> {
                List<Fragment> fs = main.getSupportFragmentManager().getFragments();
                return !fs.isEmpty() && fs.get(fs.size() - 1) instanceof PostFragment
                        && "pl-naderi".equals(fs.get(fs.size() - 1).requireArguments().getString("postId"));
            }));
        } finally {
            // Runs even when an assertion fails, so the host does not outlive this test.
            host.stop();
        }
    }

    /** What the receiver leaves unshown: other senders' messages, messages without text, and all when the user turned pushes off. */
    @Test
    public void pushMessagesNotShown() throws Exception {
        NotificationManager manager = notifications();
        // Each of the three deliveries covers one reason for not showing a push. The first comes
        // from another sender. The second has no title or body, since deliver leaves null values
        // out of the data. The third arrives after the user has turned pushes off.
        PushMessages.deliver("x-sender", "other", "id", "o1", "alert_title", "t", "alert", "b");
        PushMessages.deliverNotificare("e1", null, null);
        AppConfigCenter.getInstance().appConfig().setNotificationEnableByUser(false);
        PushMessages.deliverNotificare("d1", "title", "body");
        // The receive event for d1, the last delivery, marks that processing has finished. Only
        // after that is a notification count of 0 meaningful, and e1's event shows a push without
        // text is still received.
        assertTrue(AppHost.await(() -> Notificare.shared().getEventLogger().getEvents()
                .contains(NotificareEventLogger.EVENT_NOTIFICATION_RECEIVE + " d1")));
        assertEquals(0, shadowOf(manager).size());
        assertTrue(Notificare.shared().getEventLogger().getEvents().contains(NotificareEventLogger.EVENT_NOTIFICATION_RECEIVE + " e1"));
        // Restores the setting changed above. An assertion failure before this line skips it.
        AppConfigCenter.getInstance().appConfig().setNotificationEnableByUser(true);
    }
}
