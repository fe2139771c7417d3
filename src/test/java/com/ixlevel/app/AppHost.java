package com.ixlevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevel.app.appConfig.AppConfigCenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;

/**
 * Runs the app as its host would: the backend stand-in on this machine, the server address setting pointed at it,
 * and the activity that the manifest's launcher names. Used by the start and by the job tests.
 */
public final class AppHost {
    public final BackendServer server;

    public AppHost() throws java.io.IOException {
        // Retrofit (and OkHttp) see the Android VM as on a device, so callbacks come on the main looper that await() pumps.
        System.setProperty("java.vm.name", "Dalvik");
        server = BackendServer.start(0);
        // Each test gets a new data directory, while FileProvider keeps the directories of the first one it saw for
        // the life of the process (here, of every test after it).
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // Likewise AppConfigCenter keeps the settings it read: the last test's sign-in (whose token a device report
            // would send here) and server config (its analytics address); each test is a new install.
            for (String cached : new String[]{"userConfig", "appConfig", "debugConfig", "serverConfig"}) {
                java.lang.reflect.Field config = AppConfigCenter.class.getDeclaredField(cached);
                config.setAccessible(true);
                config.set(AppConfigCenter.getInstance(), null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppConfigCenter.getInstance().debugConfig().setUrl(server.baseUrl());
    }

    public Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    public ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Waits for the activity that {@code from} starts (the splash's next screen, say) and launches it. */
    public ActivityController<? extends Activity> launchNext(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        org.junit.Assert.assertTrue(await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return launch(next[0]);
    }

    /** The first view in the tree under {@code v} (itself included) that matches, or null. */
    public static View find(View v, Predicate<View> p) {
        if (v == null || p.test(v)) return v;
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) {
            View f = find(g.getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Lets the main looper and the network threads work until the condition holds (at most ten seconds); the main
     * looper's clock moves on with real time, so timers fall due as they would on a device.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    public void stop() {
        // Calls still on their way (a token refresh among them) end against this server and this test's user.
        okhttp3.Dispatcher calls = com.ixlevel.app.network.ApiServiceFactory.INSTANCE.getDispatcher();
        try {
            for (int i = 0; i < 100 && calls.runningCallsCount() > 0; i++) Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.stop();
        // Connections kept alive to this server end with it; a later server may get its port.
        com.ixlevel.app.network.ApiServiceFactory.INSTANCE.getConnectionPool().evictAll();
    }
}
