// Stand-in for the Notificare push SDK's re.notifica.oauth2.OAuth2Callback (not served by any
// registry): told when an OAuth2Request starts and what it ended with.
package re.notifica.oauth2;

public interface OAuth2Callback {
    void onStart();

    void onCompleted(OAuth2Response response);
}
