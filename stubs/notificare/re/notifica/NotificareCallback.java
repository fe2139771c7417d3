// Stand-in for the Notificare push SDK's re.notifica.NotificareCallback (not served by any registry):
// the result callback of the SDK's asynchronous calls.
package re.notifica;

public interface NotificareCallback<T> {
    void onSuccess(T result);

    void onError(NotificareError error);
}
