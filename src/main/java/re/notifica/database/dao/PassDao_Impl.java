/*
 * Maps PassEntity objects to and from rows of the SQLite table passes through a RoomDatabase. The
 * constructor prepares one adapter per write. Each adapter pairs a SQL statement with a bind
 * method that turns entity fields into positional column values, converting JSON, Boolean and Date
 * fields on the way. Every write method runs in its own transaction and commits only if the
 * statement returns without throwing. The two read methods rebuild entities from a cursor with the
 * inverse conversions: getPasses once, on the calling thread, and getLivePasses again each time
 * the passes table changes.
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
import re.notifica.database.converter.JSONObjectConverter;
import re.notifica.database.entity.PassEntity;

@SuppressWarnings("unchecked")
public class PassDao_Impl implements PassDao {
    /**
     * The database that every adapter and query here is bound to; it supplies the transactions,
     * query execution and the invalidation tracker that getLivePasses listens to.
     */
    private final RoomDatabase __db;

    /**
     * Writes all nine columns with INSERT OR REPLACE: if the new row breaks a uniqueness or
     * primary key constraint, SQLite deletes the conflicting row and inserts this one instead of
     * failing.
     */
    private final EntityInsertionAdapter<PassEntity> __insertionAdapterOfPassEntity;

    /**
     * Deletes by serial_number alone; every other field of the entity passed in is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<PassEntity> __deletionAdapterOfPassEntity;

    /**
     * Rewrites every column of the row whose serial_number equals the entity's own serial number.
     */
    private final EntityDeletionOrUpdateAdapter<PassEntity> __updateAdapterOfPassEntity;

    /**
     * One compiled DELETE statement reused by every deleteAll call; each acquire must be matched
     * by a release so the statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PassDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPassEntity = new EntityInsertionAdapter<PassEntity>(__db) {
            @Override
            public String createQuery() {
                // Nine placeholders in this column order; bind must fill positions 1 to 9 in the
                // same order, or values land in the wrong columns.
                return "INSERT OR REPLACE INTO `passes`(`serial_number`,`pass_json`,`voided`,`relevance_date_timestamp`,`max_distance`,`grouping_identifier`,`pass_type`,`expiration_date_timestamp`,`last_updated_timestamp`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PassEntity value) {
                // Each nullable field is checked first because the typed bind calls take non-null
                // values; a null field is written as SQL NULL.
                if (value.getSerialNumber() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSerialNumber());
                }
                final String _tmp;
                // The JSON object is stored as text, and whatever JSONObjectConverter returns,
                // null included, decides whether column 2 gets a string or NULL.
                _tmp = JSONObjectConverter.toString(value.getPassJSON());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // The Boolean keeps three states: null is stored as NULL, true as 1 and false as
                // 0, so an unset flag stays distinct from false.
                final Integer _tmp_1;
                if (value.getVoided() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getVoided() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp_1);
                }
                // Dates are stored as the Long that DateConverter produces; a null result becomes
                // NULL.
                final Long _tmp_2 = DateConverter.toTimestamp(value.getRelevanceDateTimestamp());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp_2);
                }
                if (value.getMaxDistance() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, value.getMaxDistance());
                }
                if (value.getGroupingIdentifier() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getGroupingIdentifier());
                }
                if (value.getType() == null) {
                    stmt.bindNull(7);
                } else {
                    // The entity's type field is written to the pass_type column, the same column
                    // the read methods map back to type.
                    stmt.bindString(7, value.getType());
                }
                final Long _tmp_3 = DateConverter.toTimestamp(value.getExpirationDateTimestamp());
                if (_tmp_3 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp_3);
                }
                final Long _tmp_4 = DateConverter.toTimestamp(value.getLastUpdatedTimestamp());
                if (_tmp_4 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_4);
                }
            }
        };
        this.__deletionAdapterOfPassEntity = new EntityDeletionOrUpdateAdapter<PassEntity>(__db) {
            @Override
            public String createQuery() {
                // Only the serial number is bound. If it is null, the SQL test serial_number =
                // NULL matches no row, so nothing is deleted and handle reports 0.
                return "DELETE FROM `passes` WHERE `serial_number` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PassEntity value) {
                if (value.getSerialNumber() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSerialNumber());
                }
            }
        };
        this.__updateAdapterOfPassEntity = new EntityDeletionOrUpdateAdapter<PassEntity>(__db) {
            @Override
            public String createQuery() {
                // Ten placeholders: nine for SET and a tenth for the WHERE clause. OR ABORT makes
                // a constraint violation stop this statement with an error instead of replacing
                // rows.
                return "UPDATE OR ABORT `passes` SET `serial_number` = ?,`pass_json` = ?,`voided` = ?,`relevance_date_timestamp` = ?,`max_distance` = ?,`grouping_identifier` = ?,`pass_type` = ?,`expiration_date_timestamp` = ?,`last_updated_timestamp` = ? WHERE `serial_number` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PassEntity value) {
                // Positions 1 to 9 are bound exactly as in the insertion adapter.
                if (value.getSerialNumber() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSerialNumber());
                }
                final String _tmp;
                _tmp = JSONObjectConverter.toString(value.getPassJSON());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final Integer _tmp_1;
                if (value.getVoided() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getVoided() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp_1);
                }
                final Long _tmp_2 = DateConverter.toTimestamp(value.getRelevanceDateTimestamp());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp_2);
                }
                if (value.getMaxDistance() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindDouble(5, value.getMaxDistance());
                }
                if (value.getGroupingIdentifier() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getGroupingIdentifier());
                }
                if (value.getType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getType());
                }
                final Long _tmp_3 = DateConverter.toTimestamp(value.getExpirationDateTimestamp());
                if (_tmp_3 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp_3);
                }
                final Long _tmp_4 = DateConverter.toTimestamp(value.getLastUpdatedTimestamp());
                if (_tmp_4 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_4);
                }
                // The WHERE value comes from the same entity as the SET value in position 1. The
                // row is therefore found by the entity's current serial number, and a serial
                // number with no stored row updates nothing.
                if (value.getSerialNumber() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSerialNumber());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause every row of passes is removed.
                final String _query = "DELETE FROM passes";
                return _query;
            }
        };
    }

    /**
     * Runs the single insert in its own transaction and returns the row id the insertion reports.
     * If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
     * back.
     */
    @Override
    public long insert(final PassEntity pass) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfPassEntity.insertAndReturnId(pass);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows removed, 0 when no row has the entity's serial number.
     */
    @Override
    public int delete(final PassEntity pass) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle binds the entity and runs the delete, returning the affected-row count that
            // is added to the total.
            _total +=__deletionAdapterOfPassEntity.handle(pass);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows changed; 0 means no row had the entity's serial number, and no
     * row is inserted in that case.
     */
    @Override
    public int update(final PassEntity pass) {
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__updateAdapterOfPassEntity.handle(pass);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Empties the table and returns how many rows were removed, 0 for an empty table.
     */
    @Override
    public int deleteAll() {
        // The statement is acquired before the transaction and released in finally after the
        // transaction ends. It is therefore returned to the shared slot even when
        // executeUpdateDelete throws.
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
     * Returns a LiveData that runs SELECT * FROM passes on a background executor once observed,
     * and runs it again after each write to passes.
     */
    @Override
    public LiveData<List<PassEntity>> getLivePasses() {
        final String _sql = "SELECT * FROM passes";
        // This query object is reused by every recomputation, so it is released only in finalize,
        // not after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<PassEntity>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<PassEntity> compute() {
                // The table observer is created on the first computation and kept in this field,
                // so it is registered only once for the lifetime of this LiveData.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("passes") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // invalidate makes ComputableLiveData schedule compute again, which
                            // re-reads the whole table.
                            invalidate();
                        }
                    };
                    // A weak observer lets the tracker drop it once this LiveData is no longer
                    // reachable, so the registration alone does not keep it alive.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // A fresh cursor is opened on every computation and closed in the finally block
                // below.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are resolved by name once per query rather than per row;
                    // getColumnIndexOrThrow throws if any of these nine columns is missing from
                    // the result.
                    final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serial_number");
                    final int _cursorIndexOfPassJSON = _cursor.getColumnIndexOrThrow("pass_json");
                    final int _cursorIndexOfVoided = _cursor.getColumnIndexOrThrow("voided");
                    final int _cursorIndexOfRelevanceDateTimestamp = _cursor.getColumnIndexOrThrow("relevance_date_timestamp");
                    final int _cursorIndexOfMaxDistance = _cursor.getColumnIndexOrThrow("max_distance");
                    final int _cursorIndexOfGroupingIdentifier = _cursor.getColumnIndexOrThrow("grouping_identifier");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("pass_type");
                    final int _cursorIndexOfExpirationDateTimestamp = _cursor.getColumnIndexOrThrow("expiration_date_timestamp");
                    final int _cursorIndexOfLastUpdatedTimestamp = _cursor.getColumnIndexOrThrow("last_updated_timestamp");
                    // Pre-sized to the row count; an empty table yields an empty list, never null.
                    final List<PassEntity> _result = new ArrayList<PassEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final PassEntity _item;
                        _item = new PassEntity();
                        final String _tmpSerialNumber;
                        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                        _item.setSerialNumber(_tmpSerialNumber);
                        final String _tmpPassJSON;
                        _tmpPassJSON = _cursor.getString(_cursorIndexOfPassJSON);
                        // The stored text is parsed back through JSONObjectConverter, the
                        // counterpart of the conversion used when binding.
                        _item.setPassJSON(JSONObjectConverter.toJSONObject(_tmpPassJSON));
                        final Boolean _tmpVoided;
                        final Integer _tmp;
                        // getInt cannot return null, so NULL is checked first; without this, a
                        // NULL column could not come back as a null Boolean.
                        if (_cursor.isNull(_cursorIndexOfVoided)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfVoided);
                        }
                        if (_tmp == null) {
                            _tmpVoided = null;
                        } else {
                            // Any nonzero value reads as true: a stored 1 or 2 both give true, and
                            // only 0 gives false.
                            _tmpVoided = _tmp != 0;
                        }
                        _item.setVoided(_tmpVoided);
                        final Date _tmpRelevanceDateTimestamp;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfRelevanceDateTimestamp)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfRelevanceDateTimestamp);
                        }
                        // The nullable Long, null for a NULL column, goes through
                        // DateConverter.toDate, the counterpart of toTimestamp used when binding.
                        _tmpRelevanceDateTimestamp = DateConverter.toDate(_tmp_1);
                        _item.setRelevanceDateTimestamp(_tmpRelevanceDateTimestamp);
                        final Double _tmpMaxDistance;
                        // Checked for the same reason as voided: getDouble cannot express NULL.
                        if (_cursor.isNull(_cursorIndexOfMaxDistance)) {
                            _tmpMaxDistance = null;
                        } else {
                            _tmpMaxDistance = _cursor.getDouble(_cursorIndexOfMaxDistance);
                        }
                        _item.setMaxDistance(_tmpMaxDistance);
                        final String _tmpGroupingIdentifier;
                        _tmpGroupingIdentifier = _cursor.getString(_cursorIndexOfGroupingIdentifier);
                        _item.setGroupingIdentifier(_tmpGroupingIdentifier);
                        final String _tmpType;
                        // pass_type is read back into the entity's type field.
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final Date _tmpExpirationDateTimestamp;
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfExpirationDateTimestamp)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfExpirationDateTimestamp);
                        }
                        _tmpExpirationDateTimestamp = DateConverter.toDate(_tmp_2);
                        _item.setExpirationDateTimestamp(_tmpExpirationDateTimestamp);
                        final Date _tmpLastUpdatedTimestamp;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastUpdatedTimestamp)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastUpdatedTimestamp);
                        }
                        _tmpLastUpdatedTimestamp = DateConverter.toDate(_tmp_3);
                        _item.setLastUpdatedTimestamp(_tmpLastUpdatedTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Runs the same query and row mapping as getLivePasses, but synchronously on the calling
     * thread. It returns a one-time snapshot that does not follow later changes.
     */
    @Override
    public List<PassEntity> getPasses() {
        final String _sql = "SELECT * FROM passes";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serial_number");
            final int _cursorIndexOfPassJSON = _cursor.getColumnIndexOrThrow("pass_json");
            final int _cursorIndexOfVoided = _cursor.getColumnIndexOrThrow("voided");
            final int _cursorIndexOfRelevanceDateTimestamp = _cursor.getColumnIndexOrThrow("relevance_date_timestamp");
            final int _cursorIndexOfMaxDistance = _cursor.getColumnIndexOrThrow("max_distance");
            final int _cursorIndexOfGroupingIdentifier = _cursor.getColumnIndexOrThrow("grouping_identifier");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("pass_type");
            final int _cursorIndexOfExpirationDateTimestamp = _cursor.getColumnIndexOrThrow("expiration_date_timestamp");
            final int _cursorIndexOfLastUpdatedTimestamp = _cursor.getColumnIndexOrThrow("last_updated_timestamp");
            final List<PassEntity> _result = new ArrayList<PassEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PassEntity _item;
                _item = new PassEntity();
                final String _tmpSerialNumber;
                _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                _item.setSerialNumber(_tmpSerialNumber);
                final String _tmpPassJSON;
                _tmpPassJSON = _cursor.getString(_cursorIndexOfPassJSON);
                _item.setPassJSON(JSONObjectConverter.toJSONObject(_tmpPassJSON));
                final Boolean _tmpVoided;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfVoided)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfVoided);
                }
                if (_tmp == null) {
                    _tmpVoided = null;
                } else {
                    _tmpVoided = _tmp != 0;
                }
                _item.setVoided(_tmpVoided);
                final Date _tmpRelevanceDateTimestamp;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfRelevanceDateTimestamp)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfRelevanceDateTimestamp);
                }
                _tmpRelevanceDateTimestamp = DateConverter.toDate(_tmp_1);
                _item.setRelevanceDateTimestamp(_tmpRelevanceDateTimestamp);
                final Double _tmpMaxDistance;
                if (_cursor.isNull(_cursorIndexOfMaxDistance)) {
                    _tmpMaxDistance = null;
                } else {
                    _tmpMaxDistance = _cursor.getDouble(_cursorIndexOfMaxDistance);
                }
                _item.setMaxDistance(_tmpMaxDistance);
                final String _tmpGroupingIdentifier;
                _tmpGroupingIdentifier = _cursor.getString(_cursorIndexOfGroupingIdentifier);
                _item.setGroupingIdentifier(_tmpGroupingIdentifier);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final Date _tmpExpirationDateTimestamp;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfExpirationDateTimestamp)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfExpirationDateTimestamp);
                }
                _tmpExpirationDateTimestamp = DateConverter.toDate(_tmp_2);
                _item.setExpirationDateTimestamp(_tmpExpirationDateTimestamp);
                final Date _tmpLastUpdatedTimestamp;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfLastUpdatedTimestamp)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfLastUpdatedTimestamp);
                }
                _tmpLastUpdatedTimestamp = DateConverter.toDate(_tmp_3);
                _item.setLastUpdatedTimestamp(_tmpLastUpdatedTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and this call's own query object are both freed in finally, so they are
            // released even if reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
