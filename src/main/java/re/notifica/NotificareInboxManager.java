/*
 * Keeps an in-memory, newest-first copy of the inbox, fed by a local Room database and a remote
 * API reached through the shared SDK singleton. The constructor observes two database LiveData
 * queries forever, and each emission rebuilds the sorted set, the item map and the unread count
 * and reposts them through its own observable wrappers. Write operations change the in-memory
 * state at once and persist through small AsyncTasks, whose database writes then trigger those
 * same observers. The first emission of items sets the loaded flag and starts a remote refresh.
 * After that, the refresh runs again whenever an observable wrapper gains an active observer.
 */
package re.notifica;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import re.notifica.database.NotificareDatabase;
import re.notifica.database.dao.InboxItemDao;
import re.notifica.database.entity.InboxItemEntity;
import re.notifica.model.NotificareInboxItem;
import re.notifica.util.Log;

public class NotificareInboxManager {

    /**
     * Tag used for every log line written by this class.
     */
    private static final String TAG = NotificareInboxManager.class.getSimpleName();
    /**
     * Page size for each remote inbox request; a page shorter than this marks the end of paging.
     */
    private static final int FETCH_INBOX_LIMIT = 20;
    private NotificareDatabase notificareDb;

    /**
     * All known items, ordered newest first by the comparator set in the constructor.
     */
    private SortedSet<NotificareInboxItem> items;
    /**
     * Index by item ID; items whose ID is null are kept only in the sorted set, never here.
     */
    private Map<String, NotificareInboxItem> deviceInboxItems;
    /**
     * Set once by the first non-null items emission; the refresh in InboxLiveData depends on it.
     */
    private boolean loaded = false;
    private MutableLiveData<Integer> observableUnreadCount;
    private Observer<Integer> unreadCountObserver;
    private LiveData<Integer> liveUnreadCount;
    /**
     * Last unread count received from the database or set locally; returned by getUnreadCount.
     */
    private int unreadCount = 0;

    private MutableLiveData<SortedSet<NotificareInboxItem>> observableItems;
    private Observer<List<InboxItemEntity>> itemsObserver;
    private LiveData<List<InboxItemEntity>> liveItems;

    NotificareInboxManager(Context context) {
        notificareDb = NotificareDatabase.getInstance(context);

        // An item equal to an existing one compares as 0, so the set holds one copy; other items
        // sort by descending timestamp, so first() is the newest and tailSet(x) holds x and older
        // items.
        items = new TreeSet<>((item1, item2) -> item1.equals(item2) ? 0 : item2.getTimestamp().compareTo(item1.getTimestamp()));
        deviceInboxItems = new HashMap<>();

        observableUnreadCount = new InboxLiveData<>();
        // The database count query drives the public unread count; postValue lets the emission be
        // delivered on the main thread.
        unreadCountObserver = unreadCount -> {
            Log.d(TAG, "inbox unread count changed");
            if (unreadCount != null) {
                this.unreadCount = unreadCount;
                observableUnreadCount.postValue(this.unreadCount);
            }
        };
        // Passes false, matching load, which counts an entity as unread when its status is false.
        liveUnreadCount = notificareDb.inboxItemDao().getLiveCount(false);
        // observeForever has no lifecycle owner, so this observer stays attached for the whole
        // life of the manager.
        liveUnreadCount.observeForever(unreadCountObserver);

        observableItems = new InboxLiveData<>();
        // Rebuilds both collections from scratch on each emission, so any insert, update or delete
        // written by this class is echoed back here.
        itemsObserver = inboxItems -> {
            Log.d(TAG, "inbox changed");
            if (inboxItems != null) {
                this.items.clear();
                this.deviceInboxItems.clear();
                for (InboxItemEntity inboxItem : inboxItems) {
                    NotificareInboxItem item = inboxItem.toInboxItem();
                    this.items.add(item);
                    if (inboxItem.getItemId() != null) {
                        this.deviceInboxItems.put(inboxItem.getItemId(), item);
                    }
                }

                observableItems.postValue(this.items);
                // Only the first emission starts a remote refresh; later emissions are usually
                // caused by that refresh's own inserts and must not loop.
                if (!this.loaded) {
                    this.loaded = true;
                    this.refresh();
                }
            }
        };
        liveItems = notificareDb.inboxItemDao().getLiveItems();
        liveItems.observeForever(itemsObserver);
    }

    private void delete(NotificareInboxItem item) {
        // Deletes on a background thread; the observer above then sees the row disappear.
        new DeleteAsyncTask(notificareDb.inboxItemDao()).execute(InboxItemEntity.from(item));
    }

    @SuppressWarnings("deprecation")
    private void deleteAll() {
        new DeleteAllAsyncTask(notificareDb.inboxItemDao()).execute();
    }

    /**
     * Pages through the whole remote inbox from offset fetched. For example, with 45 remote items
     * the calls use offsets 0, 20 and 40, the last page returns 5 items, and the callback gets
     * true. toFetch is only logged; each request asks for FETCH_INBOX_LIMIT items.
     */
    private void fetchItems(int fetched, int toFetch, NotificareCallback<Boolean> callback) {
        Log.d(TAG, "fetching " + toFetch + " items, skipping " + fetched);
        Notificare.shared().fetchInboxItems(fetched, FETCH_INBOX_LIMIT, new NotificareCallback<List<NotificareInboxItem>>() {
            @Override
            public void onSuccess(List<NotificareInboxItem> notificareInboxItems) {
                for (NotificareInboxItem item : notificareInboxItems) {
                    // Each item is stored in memory and persisted as soon as its page arrives,
                    // before the remaining pages are fetched.
                    addItem(item);
                }
                if (notificareInboxItems.size() < FETCH_INBOX_LIMIT) {
                    callback.onSuccess(true);
                } else {
                    Log.d(TAG, "more items to fetch");
                    fetchItems(fetched + FETCH_INBOX_LIMIT, FETCH_INBOX_LIMIT, callback);
                }
            }

            @Override
            public void onError(NotificareError e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Collects remote items modified since the given date, using toFetch as the skip offset. A
     * full page recurses at the next offset, and the nested callback appends the deeper call's
     * whole accumulated list to this call's list, so all pages reach the caller in order. A null
     * response ends paging with what has been collected so far.
     */
    private void fetchModifiedItems(Date since, int toFetch, NotificareCallback<List<NotificareInboxItem>> callback) {
        if (since != null) {
            Log.d(TAG, "fetching modified items since " + since.toString() + ", skipping " + toFetch);
        } else {
            Log.d(TAG, "fetching modified items without a date, skipping " + toFetch);
        }

        List<NotificareInboxItem> tempList = new ArrayList<>();
        // The same date is passed for both date arguments of the remote query.
        Notificare.shared().fetchInboxItems(since, since, toFetch, FETCH_INBOX_LIMIT, new NotificareCallback<List<NotificareInboxItem>>() {
            @Override
            public void onSuccess(List<NotificareInboxItem> notificareInboxItems) {
                if (notificareInboxItems == null) {
                    callback.onSuccess(tempList);
                } else {
                    tempList.addAll(notificareInboxItems);

                    if (notificareInboxItems.size() < FETCH_INBOX_LIMIT) {
                        callback.onSuccess(tempList);
                    } else {
                        Log.d(TAG, "more items to fetch");
                        fetchModifiedItems(since, toFetch + FETCH_INBOX_LIMIT, new NotificareCallback<List<NotificareInboxItem>>() {
                            @Override
                            public void onSuccess(List<NotificareInboxItem> notificareInboxItems) {
                                if (notificareInboxItems == null) {
                                    callback.onSuccess(tempList);
                                } else {
                                    tempList.addAll(notificareInboxItems);
                                    callback.onSuccess(tempList);
                                }
                            }

                            @Override
                            public void onError(NotificareError notificareError) {
                                callback.onError(notificareError);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(NotificareError e) {
                callback.onError(e);
            }
        });
    }

    private void insert(NotificareInboxItem item) {
        new InsertAsyncTask(notificareDb.inboxItemDao()).execute(InboxItemEntity.from(item));
    }

    private void listItems(NotificareCallback<SortedSet<NotificareInboxItem>> callback) {
        // Uses the newest item's timestamp as the lower bound, or null when the set is empty, and
        // passes a clone so later changes to that item's Date do not change the query.
        fetchModifiedItems(getLastModified() != null ? (Date) getLastModified().clone() : null, 0, new NotificareCallback<List<NotificareInboxItem>>() {
            @Override
            public void onSuccess(List<NotificareInboxItem> notificareInboxItems) {
                for (NotificareInboxItem item : notificareInboxItems) {
                    addItem(item);
                }
                // Returns the live sorted set itself, not a copy, once all modified items have
                // been merged.
                callback.onSuccess(items);
            }

            @Override
            public void onError(NotificareError e) {
                callback.onError(e);
            }
        });
    }

    /**
     * The anonymous subclass holds a reference to this manager, which the lint suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    private void load() {
        new LoadAsyncTask(notificareDb.inboxItemDao()) {
            @Override
            protected void onPostExecute(List<InboxItemEntity> inboxItems) {
                if (inboxItems != null) {
                    items.clear();
                    int unread = 0;
                    deviceInboxItems.clear();
                    for (InboxItemEntity inboxItem : inboxItems) {
                        NotificareInboxItem item = inboxItem.toInboxItem();
                        items.add(item);
                        if (inboxItem.getItemId() != null) {
                            deviceInboxItems.put(inboxItem.getItemId(), item);
                        }
                        if (!inboxItem.getStatus()) {
                            unread++;
                        }
                    }
                    observableItems.postValue(items);
                    unreadCount = unread;
                    observableUnreadCount.postValue(unreadCount);
                }
            }
        }.execute();
    }

    /**
     * Clears memory and the database, then refills from offset 0; the outcome is only logged.
     */
    private void reload(NotificareCallback<Boolean> callback) {
        items.clear();
        deviceInboxItems.clear();
        deleteAll();
        unreadCount = 0;
        // Because deleteAll runs on a background task, the order of the wipe and the inserts from
        // the first page is not guaranteed by this method.
        fetchItems(0, FETCH_INBOX_LIMIT, new NotificareCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.i(TAG, "successfully reloaded from API");
            }

            @Override
            public void onError(NotificareError e) {
                Log.e(TAG, "error reloading from API: " + e.getMessage());
            }
        });
    }

    private void update(NotificareInboxItem item) {
        new UpdateAsyncTask(notificareDb.inboxItemDao()).execute(InboxItemEntity.from(item));
    }

    /**
     * Adds the <code>item</code> to the list of inbox items.
     *
     * @param item The item to add.
     */
    public void addItem(NotificareInboxItem item) {
        // A null item is ignored.
        if (item != null) {
            Log.d(TAG, "adding item " + item.getItemId() + " to inbox");
            // Removes any equal copy first, so the newer instance replaces it in the set and takes
            // its place in timestamp order.
            if (items.contains(item)) {
                items.remove(item);
            }
            if (item.getItemId() != null) {
                deviceInboxItems.put(item.getItemId(), item);
            }
            items.add(item);
            // Persisting the item makes the items observer rebuild the set from the database.
            insert(item);
        }
    }

    /**
     * Clears the list of inbox items.
     */
    public void clearInbox(NotificareCallback<Integer> callback) {
        // Local state is wiped only after the server confirms the clear; on error nothing local
        // changes.
        Notificare.shared().clearInbox(new NotificareCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Read before clearing so the callback reports how many items were removed.
                int count = items.size();
                items.clear();
                deviceInboxItems.clear();
                // Wiping the table also makes the observers post an empty list and a zero count.
                deleteAll();
                Notificare.shared().cancelNotifications();
                unreadCount = 0;
                callback.onSuccess(count);
            }

            @Override
            public void onError(NotificareError e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Gets the inbox item with ID <code>itemId</code>.
     *
     * @param itemId The ID of the item to retrieve.
     * @return The inbox item.
     */
    public NotificareInboxItem getItem(String itemId) {
        // Returns null for an unknown ID or for items stored without an ID.
        return deviceInboxItems.get(itemId);
    }

    /**
     * Gets the list of items in the inbox.
     *
     * @return The inbox items in reverse chronological order.
     */
    public SortedSet<NotificareInboxItem> getItems() {
        // Returns the internal set itself, so callers see later changes to it.
        return items;
    }

    /**
     * Gets the timestamp of the last modified/first inbox item.
     *
     * @return The date of the last modified inbox item.
     */
    public Date getLastModified() {
        // Because the set sorts newest first, first() gives the latest timestamp.
        if (items.size() > 0) {
            return items.first().getTimestamp();
        }

        return null;
    }

    /**
     * Gets the observable inbox items.
     *
     * @return The observable inbox items.
     */
    public LiveData<SortedSet<NotificareInboxItem>> getObservableItems() {
        return observableItems;
    }

    /**
     * Gets the observable inbox unread count.
     *
     * @return The observed inbox unread count.
     */
    public LiveData<Integer> getObservableUnreadCount() {
        return observableUnreadCount;
    }

    /**
     * Gets the unread count of items in the inbox.
     *
     * @return The unread count.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Marks an <code>item</code> as opened.
     *
     * @param item     The item that has been opened.
     * @param callback The method to call with the <code>true</code> when the operation succeeds, or the error object if it does not.
     */
    public void markItem(final NotificareInboxItem item, NotificareCallback<Boolean> callback) {
        if (item != null) {
            Log.d(TAG, "marking item " + item.getItemId() + " in inbox");
            // The status is set before any remote call and is not reset if the call fails.
            item.setStatus(true);
            if (item.getItemId() != null) {
                // An item with an ID first logs an open event remotely; the notification is
                // cancelled and the stored copy updated only after that succeeds.
                Notificare.shared().getEventLogger().logOpenNotification(item.getNotification().getNotificationId(), new NotificareCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        Notificare.shared().cancelNotification(item.getNotification().getNotificationId());
                        // The indexed instance may differ from the argument, so it is marked and
                        // persisted separately.
                        NotificareInboxItem deviceItem = deviceInboxItems.get(item.getItemId());
                        if (deviceItem != null) {
                            deviceItem.setStatus(true);
                            update(deviceItem);
                        }
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onError(NotificareError e) {
                        callback.onError(e);
                    }
                });
            } else {
                // For an item without an ID, tailSet starts at the item's position, so its first
                // element is the stored equal item when it is present, or the next older item
                // otherwise.
                List<NotificareInboxItem> tmpList = new ArrayList<>(items.tailSet(item));
                if (tmpList.size() > 0) {
                    tmpList.get(0).setStatus(true);
                }
                Notificare.shared().cancelNotification(item.getNotification().getNotificationId());
                update(item);
                callback.onSuccess(true);
            }
        } else {
            // A null item counts as success so callers always get a response.
            callback.onSuccess(true);
        }
    }

    /**
     * Marks an <code>item</code> as opened.
     * This doesn't push an open notification event to the backend.
     *
     * @param item The item that has been opened.
     */
    public void markItemLocal(NotificareInboxItem item) {
        if (item != null) {
            Log.d(TAG, "marking item " + item.getItemId() + " in inbox");
            item.setStatus(true);
            if (item.getItemId() != null) {
                // Delegates to the ID overload, which cancels the notification only when
                // auto-cancel is on.
                markItemLocal(item.getItemId());
            } else {
                List<NotificareInboxItem> tmpList = new ArrayList<>(items.tailSet(item));
                if (tmpList.size() > 0) {
                    tmpList.get(0).setStatus(true);
                }
                // This branch cancels the notification unconditionally, unlike the ID overload.
                Notificare.shared().cancelNotification(item.getNotification().getNotificationId());
                update(item);
            }
        }
    }

    /**
     * Pulls items modified since the newest local one and merges them; the result is only logged.
     */
    public void refresh() {
        listItems(new NotificareCallback<SortedSet<NotificareInboxItem>>() {
            @Override
            public void onSuccess(SortedSet<NotificareInboxItem> notificareInboxItems) {
                Log.i(TAG, "refreshed items from API");
            }

            @Override
            public void onError(NotificareError e) {
                Log.e(TAG, "error refreshing inbox: " + e.getMessage());
            }
        });
    }

    /**
     * Removes the <code>item</code> from the list of inbox items.
     *
     * @param item     The item to remove.
     * @param callback The method to call with <code>true</code> when the operation succeeds, or the error object if it does not.
     */
    public void removeItem(final NotificareInboxItem item, NotificareCallback<Boolean> callback) {
        // For a null item the callback is never invoked.
        if (item != null) {
            Log.d(TAG, "removing item " + item.getItemId() + " from inbox");
            if (item.getItemId() != null) {
                // An item with an ID is removed locally only after the server deletes it; on error
                // the local state stays unchanged.
                Notificare.shared().deleteInboxItem(item.getItemId(), new NotificareCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        Notificare.shared().cancelNotification(item.getNotification().getNotificationId());
                        items.remove(item);
                        deviceInboxItems.remove(item.getItemId());
                        delete(item);
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onError(NotificareError e) {
                        callback.onError(e);
                    }
                });
            } else {
                // An item without an ID exists only on the device, so it is removed locally
                // without a server call.
                Notificare.shared().cancelNotification(item.getNotification().getNotificationId());
                items.remove(item);
                delete(item);
                callback.onSuccess(true);
            }
        }
    }

    /**
     * Marks an <code>itemId</code> as opened.
     * This doesn't push an open notification event to the backend.
     *
     * @param itemId The ID of the item that has been opened.
     */
    public void markItemLocal(String itemId) {
        if (itemId != null) {
            // Only items indexed by ID are found; an unknown ID does nothing.
            NotificareInboxItem item = deviceInboxItems.get(itemId);
            if (item != null) {
                item.setStatus(true);
                if (Notificare.shared().getAutoCancel()) {
                    Notificare.shared().cancelNotification(item.getNotification().getNotificationId());
                }
                update(item);
            }
        }
    }

    /**
     * Static so the task keeps no reference to the manager; it deletes only the first entity
     * passed.
     */
    private static class DeleteAsyncTask extends AsyncTask<InboxItemEntity, Void, Void> {
        private InboxItemDao mAsyncTaskDao;

        DeleteAsyncTask(InboxItemDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final InboxItemEntity... params) {
            mAsyncTaskDao.delete(params[0]);
            return null;
        }
    }

    /**
     * Removes every stored inbox row on a background thread.
     */
    private static class DeleteAllAsyncTask extends AsyncTask<Void, Void, Void> {
        private InboxItemDao mAsyncTaskDao;

        DeleteAllAsyncTask(InboxItemDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            mAsyncTaskDao.deleteAll();
            return null;
        }
    }

    /**
     * Writes only the first entity passed; how an existing row is handled depends on the DAO.
     */
    private static class InsertAsyncTask extends AsyncTask<InboxItemEntity, Void, Void> {
        private InboxItemDao mAsyncTaskDao;

        InsertAsyncTask(InboxItemDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final InboxItemEntity... params) {
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    /**
     * Reads all stored entities on a background thread; load overrides onPostExecute to apply
     * them.
     */
    private static class LoadAsyncTask extends AsyncTask<Void, Void, List<InboxItemEntity>> {
        private InboxItemDao mAsyncTaskDao;

        LoadAsyncTask(InboxItemDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<InboxItemEntity> doInBackground(Void... params) {
            return mAsyncTaskDao.getItems();
        }
    }

    /**
     * Persists a status or content change of the first entity passed.
     */
    private static class UpdateAsyncTask extends AsyncTask<InboxItemEntity, Void, Void> {
        private InboxItemDao mAsyncTaskDao;

        UpdateAsyncTask(InboxItemDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final InboxItemEntity... params) {
            mAsyncTaskDao.update(params[0]);
            return null;
        }
    }

    /**
     * Inner, non-static class, so onActive can read loaded and call refresh on the manager.
     */
    private class InboxLiveData<T> extends MutableLiveData<T> {
        @Override
        protected void onActive() {
            // if observers became active and the inbox had already been loaded, refresh from API
            if (loaded) {
                refresh();
            }
        }
    }
}
