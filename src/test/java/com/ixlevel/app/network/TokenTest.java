/*
 * Checks the refresh path of the app's API client against the host's test server. After the server
 * expires access tokens, a profile call must still return 200 and leave a new token stored; when
 * refresh tokens are revoked as well, it must return 401, clear the stored OAuth2 and start Login
 * from the application context. setUp signs in through the raw API, not the screens.
 */
package com.ixlevel.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlevel.app.AppHost;
import com.ixlevel.app.appConfig.AppConfigCenter;
import com.ixlevel.app.repository.network.NetworkInterface;
import com.ixlevel.app.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** J9: an expired access token is refreshed and the request retried; a refused refresh signs the user out to Login. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    private AppHost host;
    private NetworkInterface api;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        api = ApiServiceFactory.INSTANCE.createNetworkInterface();
        // Signed in through the app's client alone: binding the user would start a device report whose own refresh races these.
        HashMap<String, String> body = new HashMap<>();
        body.put("phone", "989123333333");
        // Registering makes the server issue a code for the phone, which lastCodeFor reads back;
        // the same map is reused with the code added for verify.
        api.registerPhoneNumber(body).execute();
        body.put("code", host.server.lastCodeFor("989123333333"));
        // The tokens from verify are stored where the client reads them for its requests.
        AppConfigCenter.getInstance().user().setOAuth2(api.verifyCode(body).execute().body().getData().getOAuth2());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        String before = AppConfigCenter.getInstance().user().getOAuth2().getAccessToken();
        host.server.expireAccessTokens();
        // The call succeeds although the server has expired the token it was first sent with.
        assertEquals(200, api.getMyProfile().execute().code());
        // The stored token must differ from the one read before, showing the refreshed token
        // replaced it.
        assertNotEquals(before, AppConfigCenter.getInstance().user().getOAuth2().getAccessToken());
    }

    @Test
    public void refusedRefreshClearsTheUserAndOpensLogin() throws Exception {
        host.server.expireAccessTokens();
        host.server.revokeRefreshTokens();
        // With the refresh refused, the 401 reaches the caller instead of a retry result.
        assertEquals(401, api.getMyProfile().execute().code());
        assertNull(AppConfigCenter.getInstance().user().getOAuth2());
        // The Login start is read from the application's shadow, as no activity is open in this
        // test.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
