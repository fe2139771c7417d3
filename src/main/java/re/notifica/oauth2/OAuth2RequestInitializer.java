/*
 * Adds identifying headers to each OAuth2 HTTP request: a user agent built from app, SDK and
 * Android versions, plus SDK and app version headers.
 */
package re.notifica.oauth2;

import android.os.Build;

import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;

import re.notifica.Notificare;

public class OAuth2RequestInitializer implements HttpRequestInitializer {

    @Override
    public void initialize(HttpRequest request) throws IOException {
        // Stops the HTTP library from appending its own identifier to the user agent.
        request.setSuppressUserAgentSuffix(true);
        final HttpHeaders headers = new HttpHeaders();
        Notificare notificare = Notificare.shared();
        // For example, this yields "<app>/<version> Notificare/<sdk> Android/<release>".
        headers.setUserAgent(notificare.getApplicationName() + "/" + notificare.getAppVersionName()
                + " Notificare/" + notificare.getSDKVersionName() + " Android/" + Build.VERSION.RELEASE);
        headers.set("X-Notificare-SDK-Version", notificare.getSDKVersionName());
        headers.set("X-Notificare-App-Version", notificare.getAppVersionName());
        // Replaces the request's headers outright.
        request.setHeaders(headers);
    }
}
