/*
 * Exchanges a user name and password for an OAuth2 token through the password grant at the push
 * API's "/oauth/token" endpoint, then stores the resulting credential with Notificare. call()
 * creates an OAuth2RequestAsyncTask, hands it this request, and reports start and completion to
 * the optional callback. execute() does the blocking HTTP work and always returns an
 * OAuth2Response, recording failures in it instead of throwing. The token request and the stored
 * credential get the same client authentication and request initializer.
 */
package re.notifica.oauth2;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.PasswordTokenRequest;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.http.BasicAuthentication;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.javanet.NetHttpTransport;

import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Properties;

import re.notifica.Notificare;
import re.notifica.NotificareError;

public class OAuth2Request {

    /**
     * Holds the task only while a request is running; onPostExecute clears it.
     */
    private OAuth2RequestAsyncTask requestAsyncTask;
    private OAuth2Callback callback;
    private String userName;
    private String password;

    public OAuth2Request(String userName,
                         String password,
                         OAuth2Callback callback) {
        this.userName = userName;
        this.password = password;

        this.callback = callback;
    }

    /**
     * Uses the key and secret held by Notificare when both are set. If either is null, it falls
     * back to the properties file and picks the production pair only when "production" is exactly
     * "true". Any other value, or no value, selects the development pair. The result is sent as
     * HTTP Basic authentication.
     */
    protected HttpExecuteInterceptor buildClientAuthentication() {
        if (Notificare.shared().getApplicationKey() == null || Notificare.shared().getApplicationSecret() == null) {
            Properties properties = Notificare.shared().getProperties();
            if ("true".equals(properties.getProperty("production"))) {
                return new BasicAuthentication(properties.getProperty("productionApplicationKey"),
                        properties.getProperty("productionApplicationSecret"));
            } else {
                return new BasicAuthentication(properties.getProperty("developmentApplicationKey"),
                        properties.getProperty("developmentApplicationSecret"));
            }
        }
        return new BasicAuthentication(Notificare.shared().getApplicationKey(), Notificare.shared().getApplicationSecret());
    }

    public void call() {
        // Both hooks tolerate a null callback, so a request may run without one.
        requestAsyncTask = new OAuth2RequestAsyncTask() {
            @Override
            public void onPreExecute() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onPostExecute(OAuth2Response oAuth2Response) {
                if (callback != null) {
                    callback.onCompleted(oAuth2Response);
                }
                requestAsyncTask = null;
            }
        };

        requestAsyncTask.execute(this);
    }

    /**
     * Blocking. On success the credential is stored and the code is 200. On a token error the
     * server's status code and error message are kept. On any other IOException only an error is
     * set.
     */
    public OAuth2Response execute() {
        OAuth2Response oAuth2Response = new OAuth2Response();

        try {
            NetHttpTransport httpTransport = new NetHttpTransport();
            GsonFactory jsonFactory = new GsonFactory();
            GenericUrl url = new GenericUrl(Notificare.shared().getPushApiBaseUrl() + "/oauth/token");
            PasswordTokenRequest passwordTokenRequest = new PasswordTokenRequest(
                    httpTransport, jsonFactory, url,
                    userName,
                    password);
            TokenResponse tokenResponse = passwordTokenRequest
                    .setRequestInitializer(new OAuth2RequestInitializer())
                    .setClientAuthentication(buildClientAuthentication())
                    .execute();

            // Reaching this line means execute() returned without throwing, so 200 is recorded
            // rather than read from the response.
            oAuth2Response.setResponseCode(HttpURLConnection.HTTP_OK);

            // The builder copies the token request's transport, JSON factory, URL, authentication
            // and initializer, so a refresh uses the same endpoint and headers.
            Credential.Builder builder =
                    new Credential.Builder(BearerToken.authorizationHeaderAccessMethod());
            builder.setTransport(httpTransport);
            builder.setJsonFactory(jsonFactory);
            builder.setTokenServerUrl(url);
            builder.setClientAuthentication(buildClientAuthentication());
            builder.setRequestInitializer(new OAuth2RequestInitializer());
            Credential credential = builder.build();
            credential.setFromTokenResponse(tokenResponse);

            Notificare.shared().storeCredential(credential);
        } catch (TokenResponseException tre) {
            // Prefers the "error" field of the parsed JSON error body and falls back to the
            // exception message when no body was parsed.
            oAuth2Response.setResponseCode(tre.getStatusCode());
            if (tre.getDetails() != null) {
                oAuth2Response.setError(new NotificareError(tre.getDetails().getError()));
            } else {
                oAuth2Response.setError(new NotificareError(tre.getMessage()));
            }
        } catch (IOException ioe) {
            // Catches network and other I/O failures; no response code is set on this path.
            oAuth2Response.setError(new NotificareError("Error creating credentials store"));
        }

        return oAuth2Response;
    }
}
