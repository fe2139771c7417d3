/*
 * Implements the inbox store with SQL against the `inbox` table of a Room database. The
 * constructor prepares one adapter per write kind, and each adapter binds entity fields as
 * columns: the ids as text, the notification through NotificareNotificationConverter, the Boolean
 * status as 1 or 0, and the Date through DateConverter, with null values bound as SQL NULL. Each
 * write runs in its own transaction. The two LiveData queries recompute when the invalidation
 * tracker reports a change to `inbox`. getItems reads once and maps rows back to entities by
 * reversing the same conversions.
 */
package re.notifica.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ComputableLiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import re.notifica.database.converter.DateConverter;
import re.notifica.database.converter.NotificareNotificationConverter;
import re.notifica.database.entity.InboxItemEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public class InboxItemDao_Impl implements InboxItemDao {
  // Database that every adapter, query and transaction in this class runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InboxItemEntity> __insertionAdapterOfInboxItemEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfInboxItemEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfInboxItemEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public InboxItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInboxItemEntity = new EntityInsertionAdapter<InboxItemEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes insert act as an upsert: an entity whose _id matches an existing
        // row replaces that row instead of failing on the conflict.
        return "INSERT OR REPLACE INTO `inbox`(`_id`,`item_id`,`notification_json`,`status`,`timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InboxItemEntity value) {
        // Placeholders are numbered from 1 in the query's column order. Each nullable field binds
        // NULL explicitly instead of passing null to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemId());
        }
        final String _tmp;
        _tmp = NotificareNotificationConverter.toString(value.getNotification());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final Integer _tmp_1;
        // Status has three states: true binds 1, false binds 0, and null binds NULL.
        if (value.getStatus() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getStatus() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1.intValue());
        }
        final Long _tmp_2;
        // The Date goes through DateConverter. A null result is stored as NULL.
        _tmp_2 = DateConverter.toTimestamp(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2.longValue());
        }
      }
    };
    this.__deletionAdapterOfInboxItemEntity = new EntityDeletionOrUpdateAdapter<InboxItemEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches only on _id, so the entity's other fields are ignored. An id with no
        // matching row deletes nothing.
        return "DELETE FROM `inbox` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InboxItemEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfInboxItemEntity = new EntityDeletionOrUpdateAdapter<InboxItemEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT rewrites all five columns of the row whose _id matches. If a constraint
        // conflicts, the statement aborts, and if no row matches, nothing changes.
        return "UPDATE OR ABORT `inbox` SET `_id` = ?,`item_id` = ?,`notification_json` = ?,`status` = ?,`timestamp` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InboxItemEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemId());
        }
        final String _tmp;
        _tmp = NotificareNotificationConverter.toString(value.getNotification());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final Integer _tmp_1;
        if (value.getStatus() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getStatus() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1.intValue());
        }
        final Long _tmp_2;
        _tmp_2 = DateConverter.toTimestamp(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2.longValue());
        }
        // Bind the id again for the WHERE clause
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    // One shared statement for clearing the table, reused across calls through acquire and
    // release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM inbox";
        return _query;
      }
    };
  }

  @Override
  public void insert(final InboxItemEntity inboxItemEntity) {
    // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInboxItemEntity.insert(inboxItemEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final InboxItemEntity inboxItemEntity) {
    __db.beginTransaction();
    try {
      // handle binds this one entity and runs the UPDATE for its row.
      __updateAdapterOfInboxItemEntity.handle(inboxItemEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final InboxItemEntity inboxItemEntity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfInboxItemEntity.handle(inboxItemEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins. It is released in finally, after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<Integer> getLiveCount(final Boolean status) {
    // Because status=? compares with equality, binding NULL matches no rows. A null argument
    // therefore yields a count of 0, not the number of rows whose status is NULL.
    final String _sql = "SELECT COUNT(*) FROM inbox WHERE status=?";
    // This query object lives as long as the LiveData, because compute may run many times. It is
    // released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final Integer _tmp;
    if (status == null) {
      _tmp = null;
    } else {
      _tmp = status ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp.intValue());
    }
    // compute runs when the LiveData is first evaluated and again after each invalidate(). Its
    // result is then posted to observers.
    return new ComputableLiveData<Integer>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        // Register once so the LiveData recomputes when the inbox table changes
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("inbox") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // A weak observer lets the tracker avoid keeping this LiveData alive. The tables
          // argument is ignored because the observer watches only `inbox`.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // COUNT(*) returns one row, so _result is normally that count. It is null only if the
          // cursor is empty or the cell is NULL.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every computation, but the statement is kept for the next
          // one.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<InboxItemEntity>> getLiveItems() {
    final String _sql = "SELECT * FROM inbox";
    // The query has no placeholders, so it takes zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<InboxItemEntity>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<InboxItemEntity> compute() {
        // Register once so the LiveData recomputes when the inbox table changes
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("inbox") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name once per query, so the mapping does not depend on the column
          // order of SELECT *. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
          final int _cursorIndexOfNotification = _cursor.getColumnIndexOrThrow("notification_json");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          // The list is presized to the row count. An empty table gives an empty list, not null.
          final List<InboxItemEntity> _result = new ArrayList<InboxItemEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InboxItemEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            // Each row becomes a new entity, built with the no-argument constructor and filled
            // field by field through setters.
            _item = new InboxItemEntity();
            _item.setId(_tmpId);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            _item.setItemId(_tmpItemId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfNotification);
            // The stored JSON text is converted back to a notification by
            // NotificareNotificationConverter. A NULL cell passes null to the converter.
            _item.setNotification(NotificareNotificationConverter.toNotificareNotification(_tmp));
            final Boolean _tmpStatus;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
            }
            // The stored integer maps back to a Boolean: 0 becomes false, any other value becomes
            // true, and NULL stays null. For example, a row written with status true is stored as
            // 1 and reads back as true.
            _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setStatus(_tmpStatus);
            final Date _tmpTimestamp;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            // The epoch value, or null for a NULL cell, goes through DateConverter to rebuild the
            // Date.
            _tmpTimestamp = DateConverter.toDate(_tmp_2);
            _item.setTimestamp(_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query object is returned only when the ComputableLiveData itself is
        // finalized, not after each computation.
        _statement.release();
      }
    }.getLiveData();
  }

  // Runs the same SELECT synchronously on the calling thread and returns a new list that does not
  // update afterwards.
  @Override
  public List<InboxItemEntity> getItems() {
    final String _sql = "SELECT * FROM inbox";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
      final int _cursorIndexOfNotification = _cursor.getColumnIndexOrThrow("notification_json");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final List<InboxItemEntity> _result = new ArrayList<InboxItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InboxItemEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new InboxItemEntity();
        _item.setId(_tmpId);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfNotification);
        _item.setNotification(NotificareNotificationConverter.toNotificareNotification(_tmp));
        final Boolean _tmpStatus;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        }
        _tmpStatus = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setStatus(_tmpStatus);
        final Date _tmpTimestamp;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = DateConverter.toDate(_tmp_2);
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the live variants, nothing outlives this call, so the statement is released
      // immediately after the cursor is closed.
      _statement.release();
    }
  }
}
