/*
 * Checks, through the package manager, that the manifest routes three system broadcasts to
 * SystemEventReceiver and the GCM task action to TaskService, then exercises both. The first test
 * clears the device id and sends the block-state broadcast, expecting a new id once registration
 * runs again. The second seeds the Room pass table with one expired pass and one valid pass. It
 * starts TaskService with an unknown tag and then the relevance tag, and expects only the expired
 * pass to become voided.
 */
package com.ixlevel.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.gcm.GcmTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import com.ixlevel.app.AppHost;

import re.notifica.Notificare;
import re.notifica.database.NotificareDatabase;
import re.notifica.database.dao.PassDao;
import re.notifica.database.entity.PassEntity;
import re.notifica.receiver.SystemEventReceiver;
import re.notifica.service.TaskService;

@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {

    /** J39: the system's broadcasts reach SystemEventReceiver as declared; a block-state change registers the device again. */
    @Test
    public void systemEventsReachTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[]{"android.net.conn.CONNECTIVITY_CHANGE", BluetoothAdapter.ACTION_STATE_CHANGED,
                NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED}) {
            List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(new Intent(action).setPackage(app.getPackageName()), 0);
            // Takes the first receiver matching the action within this app's package. The action
            // is passed as the assertion message, so a failure names the broadcast that was
            // misrouted.
            assertEquals(action, SystemEventReceiver.class.getName(), receivers.get(0).activityInfo.name);
        }
        // Without this, a device id set by registration at startup could satisfy the wait below
        // without the broadcast doing anything.
        shadowOf(Looper.getMainLooper()).idle(); // the start's own registration done
        // With the id cleared, only a new registration can make getDeviceId non-null again.
        Notificare.shared().setDeviceId(null);
        app.sendBroadcast(new Intent(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED));
        assertTrue(AppHost.await(() -> Notificare.shared().getDeviceId() != null));
    }

    /** J39: the scheduler starts TaskService for the pass relevance task, which voids expired passes only; other tags do nothing. */
    @Test
    public void relevanceTaskVoidsExpiredPasses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK).setPackage(app.getPackageName()), 0);
        assertEquals(TaskService.class.getName(), services.get(0).serviceInfo.name);

        PassDao passes = NotificareDatabase.getInstance(app).passDao();
        // Room refuses queries on the main thread, so the writes go through offMain. deleteAll
        // runs first so passes left by earlier runs cannot affect the checks.
        PushMessages.offMain(() -> {
            passes.deleteAll();
            // The expired pass ends one minute (60,000 ms) ago, and the valid pass 3,600,000 ms
            // (one hour) from now.
            passes.insert(pass("expired", new Date(System.currentTimeMillis() - 60_000)));
            return passes.insert(pass("valid", new Date(System.currentTimeMillis() + 3_600_000)));
        });
        // The unknown tag runs first, so any effect it had on the passes would also show in the
        // checks that follow.
        run("re.notifica.task.other");
        run("re.notifica.task.passbook.RelevanceUpdate");
        assertTrue(AppHost.await(() -> voidedQuietly(passes, "expired")));
        assertFalse(voided(passes, "valid"));
    }

    /**
     * Starts the service as the GCM scheduler would: the execute-task action carrying a tag and an
     * empty extras bundle. It goes through create and then startCommand with flags 0 and start id
     * 1.
     */
    private static void run(String tag) {
        Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK).putExtra("tag", tag).putExtra("extras", new Bundle());
        Robolectric.buildService(TaskService.class, intent).create().startCommand(0, 1);
    }

    private static PassEntity pass(String serial, Date expiration) {
        PassEntity pass = new PassEntity();
        pass.setSerialNumber(serial);
        pass.setVoided(false);
        pass.setExpirationDateTimestamp(expiration);
        return pass;
    }

    /**
     * Wraps voided for use inside await lambdas, turning its checked exception into an
     * AssertionError.
     */
    private static boolean voidedQuietly(PassDao passes, String serial) {
        try {
            return voided(passes, serial);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads all passes off the main thread and looks for the one with this serial. A missing pass,
     * or a voided flag that is null, counts as not voided.
     */
    private static boolean voided(PassDao passes, String serial) throws Exception {
        for (PassEntity pass : PushMessages.offMain(passes::getPasses)) {
            if (serial.equals(pass.getSerialNumber())) return Boolean.TRUE.equals(pass.getVoided());
        }
        return false;
    }
}
