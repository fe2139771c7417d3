/*
 * Drives a sign-in, launches and a festival deep link through AppHost, then reads back what the
 * host's server recorded: analytics events, device reports and the address a download opens. Each
 * test gets a new AppHost in up, and down stops it. The flows step from each activity to the one
 * it starts with launchNext, and poll for asynchronous results with AppHost.await. The helpers
 * read the EditText inside a form field and count recorded events by name.
 */
package com.ixlevel.app.events;

import static com.ixlevel.app.AppHost.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amplitude.api.Amplitude;
import com.google.gson.JsonObject;
import com.ixlevel.app.AppHost;
import com.ixlevel.app.SignedIn;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.components.CUpdateViewCard;
import com.ixlevel.app.dialog.general.DialogGeneralFragment;
import com.ixlevel.app.festival.FestivalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** J42 analytics, J43 device report, J44 update prompt: as the app sends and shows them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EventsJobsTest {
    private AppHost host;

    @Before
    public void up() throws Exception {
        host = new AppHost();
    }

    @After
    public void down() {
        host.stop();
    }

    /**
     * Form fields are compound views: the outer id finds the wrapper, and ViewIds.editText finds
     * the EditText inside it.
     */
    private static EditText field(Activity a, int id) {
        return a.findViewById(id).findViewById(ViewIds.editText);
    }

    /**
     * Each recorded event is a JSON object keyed by its event name, so a result of 1 means exactly
     * one such event reached the server.
     */
    private long sent(String event) {
        return host.server.analyticsEvents().stream().filter(e -> e.has(event)).count();
    }

    /** J42: the sign-in's events reach the stand-in's endpoint while their priority is within the config's maxPriority (2); all reach Amplitude. */
    @Test
    public void signInEventsReachTheEndpointWithinMaxPriorityAndAmplitudeAlways() throws Exception {
        // Clearing the user and the once-login flag makes the launcher path go through the intro
        // and login screens instead of Main.
        AppConfigCenter.getInstance().user().clearData();
        AppConfigCenter.getInstance().appConfig().setOnceLogin(false);
        // Only Amplitude entries added after this index belong to this sign-in.
        int before = Amplitude.getInstance().getEvents().size();
        Activity intro = host.launchNext(host.launch(host.launcherIntent()).get()).get();
        intro.findViewById(ViewIds.enterBtn).performClick();
        Activity login = host.launchNext(intro).get();
        field(login, ViewIds.areaCodeEdt).setText("98");
        field(login, ViewIds.mobileEdt).setText("9121111111");
        AppHost.await(() -> login.findViewById(ViewIds.sendCodeBtn).isClickable());
        login.findViewById(ViewIds.sendCodeBtn).performClick();
        Activity verify = host.launchNext(login).get();
        assertTrue(AppHost.await(() -> sent("loginEnterPhoneNumber") == 1));
        JsonObject phone = host.server.analyticsEvents().stream().filter(e -> e.has("loginEnterPhoneNumber")).findFirst().get();
        assertEquals(AppConfigCenter.getInstance().appConfig().getDeviceIdentify(),
                phone.getAsJsonObject("loginEnterPhoneNumber").get("deviceId").getAsString());

        // Typing the code the server issued for this number completes verification without a
        // button press.
        field(verify, ViewIds.codeEdt).setText(host.server.lastCodeFor("989121111111"));
        assertTrue(AppHost.await(() -> sent("phoneLoginSuccessfull") == 1));
        assertEquals(0, sent("loginEnterCode")); // priority 3
        List<String> amplitude = Amplitude.getInstance().getEvents().subList(before, Amplitude.getInstance().getEvents().size());
        // Amplitude entries start with the event name followed by a space, so the space keeps a
        // name from matching a longer name that shares its prefix.
        for (String name : new String[]{"loginEnterPhoneNumber", "loginEnterCode", "phoneLoginSuccessfull"})
            assertTrue(name, amplitude.stream().anyMatch(e -> e.startsWith(name + " ")));
    }

    /** J43: binding the signed-in user reports the device with its push id; Main reports it again ten seconds after it starts. */
    @Test
    public void deviceIsReportedAfterSignInAndAgainAfterStart() throws Exception {
        SignedIn.as(host.server, "989121111111");
        // Reports are keyed by the device identifier kept in the app config.
        String id = AppConfigCenter.getInstance().appConfig().getDeviceIdentify();
        assertTrue(AppHost.await(() -> host.server.deviceReports().containsKey(id)));
        JsonObject report = host.server.deviceReports().get(id);
        assertEquals("u-sara", report.get("user").getAsString());
        // The push id is Notificare's device id, and it must appear among the reported tokens.
        assertTrue(report.getAsJsonArray("tokens").toString().contains(re.notifica.Notificare.shared().getDeviceId()));

        host.launchNext(host.launch(host.launcherIntent()).get()).get();
        // Moving the main looper ten seconds ahead runs Main's delayed second report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // A different _received value means the server stored a newer report for the same device.
        assertTrue(AppHost.await(() -> !host.server.deviceReports().get(id).get("_received").equals(report.get("_received"))));
    }

    /**
     * J44: a festival's related row holds a post of a kind this version does not know; its card asks for the new
     * version. Later and back only close the dialog; download opens the latest address from the server's config.
     */
    @Test
    public void updateCardsDownloadOpensTheLatestAddressWhileLaterAndBackOnlyClose() throws Exception {
        SignedIn.as(host.server, "989121111111");
        // a browser on the device
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // A VIEW filter for the http scheme on the registered activity gives the download's intent
        // an activity to resolve to.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        host.launchNext(host.launch(host.launcherIntent()).get()).get(); // an earlier start loaded the server's config; a link's start skips it
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ixlevel://app/posts/festival/fe-spring"));
        // The package manager finds the activity whose filter handles the ixlevel link, and
        // setting that component makes the launch explicit.
        link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
        FragmentActivity main = (FragmentActivity) host.launchNext(host.launch(link).get()).get();
        View[] card = new View[1];
        // The one-element array lets the lambda pass the found card out; only a CUpdateViewCard
        // that is actually shown counts.
        assertTrue(AppHost.await(() -> (card[0] = find(main.getWindow().getDecorView(), v -> v instanceof CUpdateViewCard && v.isShown())) != null));
        View update = card[0].findViewById(ViewIds.mainContent);

        // Choice 0 presses no, 1 presses back on the dialog and 2 presses yes. Each round reopens
        // the dialog from the same card.
        for (int choice = 0; choice < 3; choice++) {
            update.performClick();
            DialogGeneralFragment[] dialog = new DialogGeneralFragment[1];
            assertTrue(AppHost.await(() -> (dialog[0] = (DialogGeneralFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")) != null
                    && dialog[0].getView() != null));
            if (choice == 0) dialog[0].requireView().findViewById(ViewIds.noBtn).performClick();
            else if (choice == 1) dialog[0].requireDialog().onBackPressed();
            else dialog[0].requireView().findViewById(ViewIds.yesBtn).performClick();
            // Waiting for the tag to clear and then idling the looper lets any start made by the
            // button run before the started-intent queue is read.
            assertTrue(AppHost.await(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") == null));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(main).getNextStartedActivity();
            // For later and back, nothing is started and the festival fragment is still on top.
            if (choice < 2) {
                assertNull(started);
                List<Fragment> fs = main.getSupportFragmentManager().getFragments();
                assertTrue(fs.get(fs.size() - 1) instanceof FestivalFragment);
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                // For example, a base ending in api/v3/ yields the same address ending in
                // app/download instead.
                assertEquals(host.server.baseUrl().replace("api/v3/", "app/download"), started.getDataString());
            }
        }
    }
}
