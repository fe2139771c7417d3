// Stand-in for the Notificare push SDK's re.notifica.NotificareError (not served by any registry):
// the error handed to NotificareCallback.onError.
package re.notifica;

public class NotificareError extends Exception {
    public NotificareError(String message) {
        super(message);
    }
}
