// Stand-in for the Notificare push SDK's re.notifica.model.NotificareInboxItem (not served by any
// registry): one inbox entry. Two items are equal when they have the same item id or, lacking item
// ids, the same notification id.
package re.notifica.model;

import java.util.Date;

public class NotificareInboxItem {
    private final String itemId;
    private final NotificareNotification notification;
    private final Date timestamp;
    private boolean status;

    public NotificareInboxItem(String itemId, NotificareNotification notification, Date timestamp, boolean status) {
        this.itemId = itemId;
        this.notification = notification;
        this.timestamp = timestamp;
        this.status = status;
    }

    public String getItemId() {
        return itemId;
    }

    public NotificareNotification getNotification() {
        return notification;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /** True once the item has been opened. */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    private String key() {
        if (itemId != null) {
            return "item:" + itemId;
        }
        return "notification:" + (notification != null ? notification.getNotificationId() : null);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NotificareInboxItem && key().equals(((NotificareInboxItem) other).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
