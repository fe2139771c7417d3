/*
 * Checks the notification inbox end to end. Two pushes go through the FCM service, and the test
 * waits until the inbox manager and the Room table agree. It then marks the older item read and
 * removes the newer one. Each step finishes asynchronously, so every check goes through
 * AppHost.await, and database reads run on a separate thread through PushMessages.offMain.
 */
package com.ixlevel.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.ixlevel.app.AppHost;

import re.notifica.Notificare;
import re.notifica.NotificareCallback;
import re.notifica.NotificareError;
import re.notifica.NotificareInboxManager;
import re.notifica.database.NotificareDatabase;
import re.notifica.model.NotificareInboxItem;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    /** J40: pushes are stored in the inbox database, listed newest first, marked read and removed. */
    @Test
    public void inboxStoresListsMarksAndRemoves() throws Exception {
        NotificareInboxManager inbox = Notificare.shared().getInboxManager();
        PushMessages.deliverNotificare("i1", "first", "one");
        // Keeps the two deliveries apart in time, so the newest-first order asserted below does
        // not rest on equal timestamps.
        Thread.sleep(5);
        PushMessages.deliverNotificare("i2", "second", "two");
        // Waits until the in-memory list and the stored rows have the same count and both items
        // are unread, so the copy taken next is complete.
        assertTrue(AppHost.await(() -> stored() == inbox.getItems().size() && inbox.getItems().size() >= 2 && inbox.getUnreadCount() == 2));
        List<NotificareInboxItem> items = new ArrayList<>(inbox.getItems());
        assertEquals("i2", items.get(0).getNotification().getNotificationId());
        assertEquals("i1", items.get(1).getNotification().getNotificationId());

        AtomicBoolean marked = new AtomicBoolean();
        inbox.markItem(items.get(1), callback(marked));
        assertTrue(AppHost.await(() -> marked.get() && inbox.getUnreadCount() == 1));
        // A status of true is what this test takes as read, after the mark call has lowered the
        // unread count from 2 to 1.
        assertTrue(inbox.getItem(items.get(1).getItemId()).getStatus());

        AtomicBoolean removed = new AtomicBoolean();
        inbox.removeItem(items.get(0), callback(removed));
        assertTrue(AppHost.await(() -> removed.get() && stored() == 1 && inbox.getItems().size() == 1));
        assertEquals("i1", inbox.getItems().first().getNotification().getNotificationId());
    }

    /**
     * Counts inbox rows straight from the Room database. Any failure, including one raised on the
     * worker thread, is rethrown as an AssertionError, so this can be called inside the await
     * lambdas without a checked exception.
     */
    private static int stored() {
        try {
            return PushMessages.offMain(() -> NotificareDatabase.getInstance(RuntimeEnvironment.getApplication()).inboxItemDao().getItems().size());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the flag to the result the inbox manager reports. An error fails the test by throwing
     * from inside the callback.
     */
    private static NotificareCallback<Boolean> callback(AtomicBoolean done) {
        return new NotificareCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                done.set(result);
            }

            @Override
            public void onError(NotificareError error) {
                throw new AssertionError(error);
            }
        };
    }
}
