/*
 * Drives the launcher path in Robolectric: the splash loads the server configuration from the
 * host's test server, counts the app open, then routes to Intro, Login or Main by the stored
 * once-login flag and tokens. Links and push notifications add an action and ids for Main, a
 * failed load shows a retry group, and a shake test checks that the splash reacts to the
 * accelerometer only while in front. Each test starts from a new AppHost with the user's data
 * cleared and once-login off, so routing starts at its first-run branch.
 */
package com.ixlevel.app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import app.control.AppConfig;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.notification.model.PushNotificationModel;
import com.ixlevel.app.repository.model.post.PostQueryType;
import com.ixlevel.app.repository.model.OAuth2Model;
import com.ixlevel.app.ui.intro.IntroActivity;
import com.ixlevel.app.ui.login.LoginActivity;
import com.ixlevel.app.ui.main.MainActivityRoot;
import com.ixlevel.app.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** J1: the launcher shows the splash, which loads the server config and then routes by the stored sign-in state. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // These two values decide the route the splash takes, so they are reset before every test;
        // with both cleared the expected route is Intro.
        AppConfigCenter.getInstance().user().clearData();
        AppConfigCenter.getInstance().appConfig().setOnceLogin(false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Launches from the launcher, waits for the splash to leave and returns the screen it opened. */
    private Intent launchAndLeave() throws Exception {
        // The splash must be the activity the launcher intent opens and must show its version
        // label before it leaves.
        Activity splash = host.launch(host.launcherIntent()).get();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(((TextView) splash.findViewById(ViewIds.versionTv)).getText().toString().contains("3.0.4"));
        // The await result is asserted, so a splash that never finishes fails here rather than
        // returning a null intent.
        assertTrue(AppHost.await(splash::isFinishing));
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees
        // only what this launch started.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashLoadsConfigAndRoutesToIntroLoginOrMain() throws Exception {
        // The open counter is read first and must rise by exactly one per splash visit: 4 before
        // gives 5 after.
        int opens = AppConfigCenter.getInstance().appConfig().getNumberOpenApp();
        assertEquals(IntroActivity.class.getName(), launchAndLeave().getComponent().getClassName());
        assertEquals(opens + 1, AppConfigCenter.getInstance().appConfig().getNumberOpenApp());
        // A non-null privacy address shows the server configuration was loaded and stored before
        // routing.
        assertTrue(AppConfigCenter.getInstance().serverConfig().getPrivacyPolicyUrl() != null);

        // The routes build on each other within one test: once-login alone leads to Login, and
        // once-login plus a stored token leads to Main; each call launches a fresh splash.
        AppConfigCenter.getInstance().appConfig().setOnceLogin(true);
        assertEquals(LoginActivity.class.getName(), launchAndLeave().getComponent().getClassName());

        AppConfigCenter.getInstance().user().setOAuth2(new OAuth2Model("Bearer", "at-x", "rt-x", "3600"));
        assertEquals(MainActivityRoot.class.getName(), launchAndLeave().getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoadsAgain() throws Exception {
        // Swapping the API path in the debug address points the clients at a path the test expects
        // to fail: .../api/v3/ becomes .../missing/.
        AppConfigCenter.getInstance().debugConfig().setUrl(host.server.baseUrl().replace("/api/v3/", "/missing/"));
        Activity splash = host.launch(host.launcherIntent()).get();
        assertTrue(AppHost.await(() -> splash.findViewById(ViewIds.retryGroup).getVisibility() == android.view.View.VISIBLE));
        // An await on a condition that is never true waits its full time, giving the splash every
        // chance to leave on its own before the next line checks that it did not.
        AppHost.await(() -> false);
        assertTrue(!splash.isFinishing());

        // Restoring the real address before the tap lets the retry load succeed; the user data is
        // still empty, so the route is Intro.
        AppConfigCenter.getInstance().debugConfig().setUrl(host.server.baseUrl());
        splash.findViewById(ViewIds.retryBtn).performClick();
        assertTrue(AppHost.await(splash::isFinishing));
        assertEquals(IntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** J2: a link or a push's address opens Main with its action once signed in; without sign-in the splash goes on as usual. */
    @Test
    public void linksAndPushOpenMainWithTheirAction() throws Exception {
        Intent post = viaManifest(new Intent(Intent.ACTION_VIEW, Uri.parse("ixlevel://app/posts/place/p-1")));
        assertEquals(IntroActivity.class.getName(), leave(host.launch(post).get()).getComponent().getClassName());

        AppConfigCenter.getInstance().user().setOAuth2(new OAuth2Model("Bearer", "at-x", "rt-x", "3600"));
        // The same link intent is launched again after a token is stored; the route now carries
        // the action and ids parsed from the path, so posts/place/p-1 gives OPEN_POST, postId p-1
        // and type PLACE.
        Intent main = leave(host.launch(post).get());
        assertEquals(MainActivityRoot.class.getName(), main.getComponent().getClassName());
        assertEquals("OPEN_POST", main.getStringExtra("action"));
        assertEquals("p-1", main.getStringExtra("postId"));
        assertEquals(PostQueryType.PLACE, main.getSerializableExtra("postType"));

        // A push reaches the splash as extras rather than a data URI: startFrom marks it and the
        // model's address is routed like a link, so orders/o-7 gives OPEN_ORDER with orderId o-7.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("startFrom", "pushNotification")
                .putExtra("pushNotificationModel", new PushNotificationModel("t", "d", null, "ixlevel://app/orders/o-7", "false", "n-1"));
        main = leave(host.launch(push).get());
        assertEquals("OPEN_ORDER", main.getStringExtra("action"));
        assertEquals("o-7", main.getStringExtra("orderId"));

        // A path with no id maps to an action alone.
        main = leave(host.launch(viaManifest(new Intent(Intent.ACTION_VIEW, Uri.parse("ixlevel://app/experiences")))).get());
        assertEquals("OPEN_EXPERINCE_LIST_IN_HOME_PAGE", main.getStringExtra("action"));

        // a push that opens the browser: the browser with the push's address at once, then Main with no action
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        // Registering a resolver for exactly this https address lets the package manager find an
        // activity for the view intent the splash sends.
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/spring")), browser);
        // The push intent is reused with only its model replaced, its fifth argument now "true",
        // which the test expects to send it down the browser path.
        push.putExtra("pushNotificationModel", new PushNotificationModel("t", "d", null, "https://example.org/spring", "true", "n-2"));
        Activity splash = host.launch(push).get();
        // The browser intent is first in the queue and is consumed here, so leave then returns the
        // Main intent that follows it.
        assertEquals("https://example.org/spring", shadowOf(splash).getNextStartedActivity().getDataString());
        assertEquals("NO_ACTION", leave(splash).getStringExtra("action"));
    }

    /** The activity that the manifest gives the link to. */
    private static Intent viaManifest(Intent link) {
        // resolveActivity reads the manifest's intent filters; for a link with no matching filter
        // it returns null and this line throws.
        android.content.pm.ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        // Setting the class name makes the intent explicit, so launch builds exactly the activity
        // the manifest chose.
        return link.setClassName(target.packageName, target.name);
    }

    private static Intent leave(Activity splash) throws Exception {
        // The same wait and read as the end of launchAndLeave, for a splash started from any
        // intent.
        assertTrue(AppHost.await(splash::isFinishing));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** J3: two shakes open the debug screen; the address typed there is the one the clients use. */
    @Test
    public void twoShakesOpenTheDebugScreenWhoseAddressTheClientsUse() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The accelerometer is added before the splash is launched, so it exists when the splash
        // registers for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        ActivityController<? extends Activity> controller = host.launch(host.launcherIntent());
        AppCompatActivity splash = (AppCompatActivity) controller.get();
        SensorEvent jolt = SensorEventBuilder.newBuilder(accelerometer, new float[] {30f, 0f, 0f}).build(); // about 3 g
        // In the background the splash does not listen (a screen opened then would throw); back in front it does.
        controller.pause().stop();
        // The two jolts here are sent while the splash is stopped; had they counted, the first
        // jolt after resume would already be a second shake and the null check below would fail.
        shadowSensors.sendSensorEventToListeners(jolt);
        // Real time passes between jolts, as the test expects separate shakes to be told apart by
        // their timing.
        Thread.sleep(400);
        shadowSensors.sendSensorEventToListeners(jolt);
        controller.restart().resume();
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("DebugConfigFragment") == null);
        // One jolt after resume is a single shake and must not open the debug screen.
        shadowSensors.sendSensorEventToListeners(jolt);
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("DebugConfigFragment") == null);
        Thread.sleep(400);
        shadowSensors.sendSensorEventToListeners(jolt);
        AppHost.await(() -> splash.getSupportFragmentManager().findFragmentByTag("DebugConfigFragment") != null);
        android.view.View screen = splash.getSupportFragmentManager().findFragmentByTag("DebugConfigFragment").requireView();

        EditText address = screen.findViewById(ViewIds.addressEdt);
        // The debug field starts from the address the clients already use, the host server's base
        // URL.
        assertEquals(host.server.baseUrl(), address.getText().toString());
        // Only the text is set and no button is tapped, so the field must write through to
        // AppConfig as it changes.
        address.setText("http://127.0.0.1:8/api/v3/");
        assertEquals("http://127.0.0.1:8/api/v3/", AppConfig.INSTANCE.getBaseUrl());
    }
}
