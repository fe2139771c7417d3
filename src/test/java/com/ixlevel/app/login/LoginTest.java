/*
 * Exercises the login screens in Robolectric as a user would: typing the area code and mobile one
 * character at a time, tapping send, entering the code on the verify screen, and checking what
 * ends up stored in AppConfigCenter and which screen opens next. Inputs are compound views whose
 * inner editText holds the text and subTextTv its message. The host's test server issues the
 * codes, which lastCodeFor reads back, and each test starts with the user cleared.
 */
package com.ixlevel.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.ixlevel.app.AppHost;
import com.ixlevel.app.ViewIds;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.ui.login.LoginActivity;
import com.ixlevel.app.ui.main.MainActivityRoot;
import com.ixlevel.app.ui.privacy.PrivacyActivity;
import com.ixlevel.app.ui.verifyCode.VerifyCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

/** J5, J6, J8: sign-in by phone and code, and the privacy page, as a user types and taps them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        AppConfigCenter.getInstance().user().clearData();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * The id finds the wrapper view and editText its inner field, so one helper serves every input
     * on both screens.
     */
    private static EditText field(Activity a, int id) {
        return a.findViewById(id).findViewById(ViewIds.editText);
    }

    private static String fieldMessage(Activity a, int id) {
        // An empty text here means the field shows no error.
        return ((TextView) a.findViewById(id).findViewById(ViewIds.subTextTv)).getText().toString();
    }

    /** Types as a user does, one character at a time, into an emptied field. */
    private static void type(EditText field, String text) {
        // Appending one character at a time fires the field's text watchers at each step, so
        // formatting done while typing, such as the added plus and the dropped leading zero,
        // happens as it would for a user.
        field.setText("");
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /** Types the number on the login screen, taps send and returns the verify screen's intent. */
    private Intent sendCode(Activity login, String areaCode, String mobile) throws Exception {
        type(field(login, ViewIds.areaCodeEdt), areaCode);
        type(field(login, ViewIds.mobileEdt), mobile);
        // The wait's result is ignored, so an invalid number that leaves send unclickable still
        // gets a tap, which must then start nothing.
        AppHost.await(() -> login.findViewById(ViewIds.sendCodeBtn).isClickable());
        login.findViewById(ViewIds.sendCodeBtn).performClick();
        // peek leaves the intent queued so get can return and remove it; when nothing starts, the
        // wait runs out and null is returned.
        AppHost.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    private Activity login() throws Exception {
        return host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).get();
    }

    @Test
    public void phoneNumberIsNormalisedCheckedAndSent() throws Exception {
        Activity login = login();
        // too short for +98: refused on the field, nothing sent
        assertNull(sendCode(login, "98", "912"));
        // The typed 98 shows as +98, and a three-digit mobile leaves a message on its field.
        assertEquals("+98", field(login, ViewIds.areaCodeEdt).getText().toString());
        assertFalse(fieldMessage(login, ViewIds.mobileEdt).isEmpty());

        Intent verify = sendCode(login, "98", "09121234567");
        // A leading zero is dropped from the field, and the extra joins area code and mobile
        // without the plus: 98 and 9121234567 give 989121234567.
        assertEquals("9121234567", field(login, ViewIds.mobileEdt).getText().toString());
        assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("989121234567", verify.getStringExtra("mobile"));
        // The server received a send request for that exact joined number.
        assertNotNull(host.server.lastCodeFor("989121234567"));

        // Persian digits give the number that Latin ones do
        verify = sendCode(login, "۹۸", "۰۹۳۵۷۷۷۸۸۹۹");
        assertEquals("+98", field(login, ViewIds.areaCodeEdt).getText().toString());
        assertEquals("989357778899", verify.getStringExtra("mobile"));
    }

    @Test
    public void codeSignsInAndOpensMainWhileAWrongCodeIsRefused() throws Exception {
        // The area code is typed with its plus here and still gives the joined number without it.
        Intent verifyIntent = sendCode(login(), "+98", "9122222222");
        Activity verify = host.launch(verifyIntent).get();
        assertTrue(((TextView) verify.findViewById(ViewIds.headerTv)).getText().toString().contains("989122222222"));
        String code = host.server.lastCodeFor("989122222222");

        // Only the first digit is changed, 1 to 2 or any other digit to 1, so the wrong code keeps
        // the length that submits itself: 54321 becomes 14321.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        field(verify, ViewIds.codeEdt).setText(wrong); // five digits submit by themselves
        // Waiting for either outcome, an error message or the screen finishing, lets a wrongly
        // accepted code be caught by the next assertion rather than by a time-out.
        AppHost.await(() -> !fieldMessage(verify, ViewIds.codeEdt).isEmpty() || verify.isFinishing());
        assertFalse(verify.isFinishing());
        // A refused code must leave no tokens stored.
        assertNull(AppConfigCenter.getInstance().user().getOAuth2());

        field(verify, ViewIds.codeEdt).setText(code);
        // The correct code must store the tokens and the once-login flag, finish with
        // RESULT_FIRST_USER and start Main.
        assertTrue(AppHost.await(verify::isFinishing));
        assertNotNull(AppConfigCenter.getInstance().user().getOAuth2().getAccessToken());
        assertTrue(AppConfigCenter.getInstance().appConfig().isOnceLogin());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(verify).getResultCode());
        assertEquals(MainActivityRoot.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPageShowsTheServersPrivacyAddress() throws Exception {
        // The privacy address is set before the login screen starts, since the page reads it from
        // the server config that the splash would normally fill.
        AppConfigCenter.getInstance().serverConfig().setPrivacyPolicyUrl(host.server.baseUrl() + "pages/privacy");
        Activity login = login();
        login.findViewById(ViewIds.privacyBtn).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        Activity page = host.launch(privacy).get();
        View web = page.findViewById(ViewIds.webView);
        // The shadow WebView records the last URL loaded, so the page must load the configured
        // address unchanged.
        assertEquals(host.server.baseUrl() + "pages/privacy", shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
    }

    /** J7: the token of the Google sign-in goes to the server, whose user and tokens are stored, then the redirect opens. */
    @Test
    public void googleSignInTokenSignsInAndOpensTheRedirect() throws Exception {
        Activity login = login();
        login.findViewById(ViewIds.googleBtn).performClick();
        // The sign-in intent is taken with its request so the result can be delivered back to that
        // same request through receiveResult.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", "google-token-sara", "sara@example.org", "Sara", null, null, null, 4102444800L, "g-1", new HashSet<>());
        // The extras carry the account with its token and a success status; the test expects the
        // server to answer the token with the user id checked below.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        assertTrue(AppHost.await(login::isFinishing));
        assertEquals("u-sara", AppConfigCenter.getInstance().user().getId());
        assertNotNull(AppConfigCenter.getInstance().user().getOAuth2().getAccessToken());
        assertEquals(MainActivityRoot.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
