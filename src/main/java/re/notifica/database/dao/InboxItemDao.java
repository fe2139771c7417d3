/*
 * Declares the inbox store: observable count and list queries, a one-shot list read, single-row
 * insert, update and delete, and clearing every row.
 */
package re.notifica.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import re.notifica.database.entity.InboxItemEntity;

public interface InboxItemDao {
    LiveData<Integer> getLiveCount(Boolean status);

    LiveData<List<InboxItemEntity>> getLiveItems();

    List<InboxItemEntity> getItems();

    void insert(InboxItemEntity inboxItemEntity);

    void update(InboxItemEntity inboxItemEntity);

    void delete(InboxItemEntity inboxItemEntity);

    void deleteAll();
}
