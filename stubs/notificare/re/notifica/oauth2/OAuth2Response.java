// Stand-in for the Notificare push SDK's re.notifica.oauth2.OAuth2Response (not served by any
// registry): the HTTP status and, on failure, the error of an OAuth2Request.
package re.notifica.oauth2;

import re.notifica.NotificareError;

public class OAuth2Response {
    private int responseCode;
    private NotificareError error;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public NotificareError getError() {
        return error;
    }

    public void setError(NotificareError error) {
        this.error = error;
    }
}
