// Stand-in for the Notificare push SDK's re.notifica.database.entity.InboxItemEntity (not served by
// any registry): a row of the inbox table. Its key (_id) is the item id or, for an item without one,
// the notification id; status true means opened.
package re.notifica.database.entity;

import java.util.Date;

import re.notifica.model.NotificareInboxItem;
import re.notifica.model.NotificareNotification;

public class InboxItemEntity {
    private String id;
    private String itemId;
    private NotificareNotification notification;
    private Boolean status;
    private Date timestamp;

    public static InboxItemEntity from(NotificareInboxItem item) {
        InboxItemEntity entity = new InboxItemEntity();
        entity.setId(item.getItemId() != null ? item.getItemId()
                : item.getNotification() != null ? item.getNotification().getNotificationId() : null);
        entity.setItemId(item.getItemId());
        entity.setNotification(item.getNotification());
        entity.setStatus(item.getStatus());
        entity.setTimestamp(item.getTimestamp());
        return entity;
    }

    public NotificareInboxItem toInboxItem() {
        return new NotificareInboxItem(itemId, notification, timestamp, status != null && status);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public NotificareNotification getNotification() {
        return notification;
    }

    public void setNotification(NotificareNotification notification) {
        this.notification = notification;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
