/*
 * Maps PurchaseEntity objects to and from rows of the SQLite table purchases through a
 * RoomDatabase, with _id as the column that deletes and updates match on. The constructor builds
 * the insert, delete and update adapters and a shared DELETE-all statement. Each write method
 * wraps its statement in its own transaction, and deletePurchases applies one delete adapter to a
 * whole list inside a single transaction. Reads convert the time column through DateConverter and
 * the verified column between Boolean and 0/1, and getLivePurchases re-queries whenever purchases
 * changes.
 */
package re.notifica.database.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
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
import re.notifica.database.entity.PurchaseEntity;

@SuppressWarnings("unchecked")
public class PurchaseDao_Impl implements PurchaseDao {
    /**
     * The database that every adapter and query here is bound to, providing transactions, queries
     * and the invalidation tracker.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PurchaseEntity> __insertionAdapterOfPurchaseEntity;

    private final EntityDeletionOrUpdateAdapter<PurchaseEntity> __deletionAdapterOfPurchaseEntity;

    private final EntityDeletionOrUpdateAdapter<PurchaseEntity> __updateAdapterOfPurchaseEntity;

    /**
     * One compiled DELETE statement shared by every deleteAll call; each acquire must be paired
     * with a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PurchaseDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPurchaseEntity = new EntityInsertionAdapter<PurchaseEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE: a row that conflicts with an existing one on a unique or
                // primary key constraint replaces it instead of failing. The five placeholders
                // follow this column order.
                return "INSERT OR REPLACE INTO `purchases`(`_id`,`transaction_json`,`time`,`product_id`,`verified`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PurchaseEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                // The transaction JSON is already a String and is stored as is, with no converter.
                if (value.getTransactionJSON() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTransactionJSON());
                }
                final Long _tmp;
                _tmp = DateConverter.toTimestamp(value.getTime());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                if (value.getProductId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getProductId());
                }
                // Three states: null is stored as NULL, true as 1, false as 0.
                final Integer _tmp_1;
                if (value.getVerified() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getVerified() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_1);
                }
            }
        };
        this.__deletionAdapterOfPurchaseEntity = new EntityDeletionOrUpdateAdapter<PurchaseEntity>(__db) {
            @Override
            public String createQuery() {
                // Only _id is bound. A null id matches no row, because _id = NULL is never true in
                // SQL.
                return "DELETE FROM `purchases` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PurchaseEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfPurchaseEntity = new EntityDeletionOrUpdateAdapter<PurchaseEntity>(__db) {
            @Override
            public String createQuery() {
                // Six placeholders: five for SET and one for the WHERE clause. OR ABORT stops the
                // statement with an error on a constraint violation.
                return "UPDATE OR ABORT `purchases` SET `_id` = ?,`transaction_json` = ?,`time` = ?,`product_id` = ?,`verified` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PurchaseEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTransactionJSON() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTransactionJSON());
                }
                final Long _tmp;
                _tmp = DateConverter.toTimestamp(value.getTime());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                if (value.getProductId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getProductId());
                }
                final Integer _tmp_1;
                if (value.getVerified() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getVerified() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_1);
                }
                // The WHERE id comes from the same entity as the SET id, so the row is found by
                // its current id, and an id with no stored row changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM purchases";
                return _query;
            }
        };
    }

    /**
     * Inserts inside its own transaction and returns the row id reported by the insertion; a throw
     * skips setTransactionSuccessful, so endTransaction rolls back.
     */
    @Override
    public long insert(final PurchaseEntity pass) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfPurchaseEntity.insertAndReturnId(pass);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows removed, 0 when no row has the entity's id.
     */
    @Override
    public int delete(final PurchaseEntity product) {
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__deletionAdapterOfPurchaseEntity.handle(product);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows changed; 0 means no stored row had the entity's id, and nothing
     * is inserted.
     */
    @Override
    public int update(final PurchaseEntity product) {
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__updateAdapterOfPurchaseEntity.handle(product);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * handleMultiple binds and runs the delete once per entity and sums the affected-row counts.
     * For example, three entities where one id matches no row give 2, and an empty list gives 0.
     * All deletes share one transaction, so if any throws, none of them is kept.
     */
    @Override
    public int deletePurchases(final List<PurchaseEntity> passes) {
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__deletionAdapterOfPurchaseEntity.handleMultiple(passes);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns a LiveData that runs SELECT * FROM purchases on a background executor when observed,
     * and again after each write to purchases.
     */
    @Override
    public LiveData<List<PurchaseEntity>> getLivePurchases() {
        final String _sql = "SELECT * FROM purchases";
        // Reused by every recomputation, so it is released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<PurchaseEntity>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<PurchaseEntity> compute() {
                // The observer is created and registered on the first computation only; the field
                // keeps later computations from registering it again.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("purchases") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    // Registered weakly, so the tracker does not keep this LiveData reachable.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are resolved once per query; a missing column makes
                    // getColumnIndexOrThrow throw before any row is read.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
                    final int _cursorIndexOfTransactionJSON = _cursor.getColumnIndexOrThrow("transaction_json");
                    final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
                    final int _cursorIndexOfVerified = _cursor.getColumnIndexOrThrow("verified");
                    // Sized to the row count; an empty table gives an empty list, not null.
                    final List<PurchaseEntity> _result = new ArrayList<PurchaseEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final PurchaseEntity _item;
                        _item = new PurchaseEntity();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpTransactionJSON;
                        _tmpTransactionJSON = _cursor.getString(_cursorIndexOfTransactionJSON);
                        _item.setTransactionJSON(_tmpTransactionJSON);
                        final Date _tmpTime;
                        final Long _tmp;
                        // getLong cannot return null, so NULL is checked first and passed to
                        // DateConverter.toDate as a null Long.
                        if (_cursor.isNull(_cursorIndexOfTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfTime);
                        }
                        _tmpTime = DateConverter.toDate(_tmp);
                        _item.setTime(_tmpTime);
                        final String _tmpProductId;
                        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                        _item.setProductId(_tmpProductId);
                        final Boolean _tmpVerified;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfVerified)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfVerified);
                        }
                        if (_tmp_1 == null) {
                            _tmpVerified = null;
                        } else {
                            // Any nonzero stored value reads as true, and only 0 reads as false.
                            _tmpVerified = _tmp_1 != 0;
                        }
                        _item.setVerified(_tmpVerified);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Frees the shared query object once this ComputableLiveData is garbage collected.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Runs the same query and mapping as getLivePurchases, synchronously on the calling thread,
     * and returns a snapshot that does not follow later changes.
     */
    @Override
    public List<PurchaseEntity> getPurchases() {
        final String _sql = "SELECT * FROM purchases";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfTransactionJSON = _cursor.getColumnIndexOrThrow("transaction_json");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
            final int _cursorIndexOfVerified = _cursor.getColumnIndexOrThrow("verified");
            final List<PurchaseEntity> _result = new ArrayList<PurchaseEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PurchaseEntity _item;
                _item = new PurchaseEntity();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTransactionJSON;
                _tmpTransactionJSON = _cursor.getString(_cursorIndexOfTransactionJSON);
                _item.setTransactionJSON(_tmpTransactionJSON);
                final Date _tmpTime;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTime);
                }
                _tmpTime = DateConverter.toDate(_tmp);
                _item.setTime(_tmpTime);
                final String _tmpProductId;
                _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                _item.setProductId(_tmpProductId);
                final Boolean _tmpVerified;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfVerified)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfVerified);
                }
                if (_tmp_1 == null) {
                    _tmpVerified = null;
                } else {
                    _tmpVerified = _tmp_1 != 0;
                }
                _item.setVerified(_tmpVerified);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor and query object are both released in finally, even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
