// Stand-in for the Notificare push SDK's re.notifica.model.NotificareApplicationInfo (not served by
// any registry): the application as the push service knows it, handed to the ready listeners.
package re.notifica.model;

public class NotificareApplicationInfo {
    private final String name;

    public NotificareApplicationInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
