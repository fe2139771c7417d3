/*
 * Builds the Room database that holds the inbox, purchases and passes tables at schema version 10.
 * createOpenHelper wraps a RoomOpenHelper delegate and hands it to the configured SQLite factory.
 * The delegate creates or drops the tables, checks after a migration that each table's columns and
 * indices match the expected layout, and forwards create and open events to the registered
 * callbacks. The three DAO accessors each lazily build one instance bound to this database. The
 * invalidation tracker watches the same three tables so observers hear about their changes.
 */
package re.notifica.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import re.notifica.database.dao.InboxItemDao;
import re.notifica.database.dao.InboxItemDao_Impl;
import re.notifica.database.dao.PassDao;
import re.notifica.database.dao.PassDao_Impl;
import re.notifica.database.dao.PurchaseDao;
import re.notifica.database.dao.PurchaseDao_Impl;

public class NotificareDatabase_Impl extends NotificareDatabase {
    /**
     * Each DAO is created at most once per database by its accessor below. volatile lets the
     * unsynchronised first null check see an instance that was published inside the synchronized
     * block.
     */
    private volatile InboxItemDao _inboxItemDao;
    private volatile PassDao _passDao;
    private volatile PurchaseDao _purchaseDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 10 is the same number NotificareDbHelper passes to SQLiteOpenHelper. The
        // two strings after the delegate are the identity hashes that Room compares with
        // room_master_table when it opens the file.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(10) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These table layouts must stay in step with validateMigration below, which checks
                // migrated databases against the same column names, types, nullability and primary
                // keys.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `inbox` (`_id` TEXT NOT NULL, `item_id` TEXT, `notification_json` TEXT, `status` INTEGER, `timestamp` INTEGER, PRIMARY KEY(`_id`))");
                // A plain, non-unique index on item_id, matching the index with unique=false that
                // validateMigration expects for inbox.
                _db.execSQL("CREATE  INDEX `item_id_index` ON `inbox` (`item_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`_id` TEXT NOT NULL, `transaction_json` TEXT, `time` INTEGER, `product_id` TEXT, `verified` INTEGER, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `passes` (`serial_number` TEXT NOT NULL, `pass_json` TEXT, `voided` INTEGER, `relevance_date_timestamp` INTEGER, `max_distance` REAL, `grouping_identifier` TEXT, `pass_type` TEXT, `expiration_date_timestamp` INTEGER, `last_updated_timestamp` INTEGER, PRIMARY KEY(`serial_number`))");
                _db.execSQL("CREATE  INDEX `expiration_date_timestamp_index` ON `passes` (`expiration_date_timestamp`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in the single row with id 42. It is the same string
                // given as the first hash to RoomOpenHelper, so a later open can detect a schema
                // that changed without a version change. INSERT OR REPLACE overwrites any earlier
                // row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"06990a36cb2d1b3fd81e04f361e2b486\")");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three entity tables are dropped. room_master_table stays, and
                // createAllTables rewrites its row.
                _db.execSQL("DROP TABLE IF EXISTS `inbox`");
                _db.execSQL("DROP TABLE IF EXISTS `purchases`");
                _db.execSQL("DROP TABLE IF EXISTS `passes`");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callback was registered. Otherwise each callback is
                // notified in list order.
                if (NotificareDatabase_Impl.this.mCallbacks != null) {
                    int _size = NotificareDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) NotificareDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is recorded and the invalidation tracker set up before the user
                // callbacks run, so both already see this database as the open one.
                NotificareDatabase_Impl.this.mDatabase = _db;
                NotificareDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (NotificareDatabase_Impl.this.mCallbacks != null) {
                    int _size = NotificareDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) NotificareDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // TableInfo.Column takes the name, the declared type, the NOT NULL flag and the
                // position in the primary key. For example, _id is TEXT, NOT NULL and key column
                // 1, while 0 marks a column outside the key.
                HashMap<String, TableInfo.Column> _columnsInbox = new HashMap<>(5);
                _columnsInbox.put("_id", new TableInfo.Column("_id", "TEXT", true, 1));
                _columnsInbox.put("item_id", new TableInfo.Column("item_id", "TEXT", false, 0));
                _columnsInbox.put("notification_json", new TableInfo.Column("notification_json", "TEXT", false, 0));
                _columnsInbox.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
                _columnsInbox.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysInbox = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesInbox = new HashSet<>(1);
                _indicesInbox.add(new TableInfo.Index("item_id_index", false, Arrays.asList("item_id")));
                TableInfo _infoInbox = new TableInfo("inbox", _columnsInbox, _foreignKeysInbox, _indicesInbox);
                // Reads the real layout from SQLite. equals compares columns, foreign keys and
                // indices, and any difference throws with both layouts in the message, which stops
                // the open.
                TableInfo _existingInbox = TableInfo.read(_db, "inbox");
                if (!_infoInbox.equals(_existingInbox)) {
                    throw new IllegalStateException("Migration didn't properly handle inbox(re.notifica.database.entity.InboxItemEntity).\n Expected:\n" + _infoInbox + "\n Found:\n" + _existingInbox);
                }
                HashMap<String, TableInfo.Column> _columnsPurchases = new HashMap<>(5);
                _columnsPurchases.put("_id", new TableInfo.Column("_id", "TEXT", true, 1));
                _columnsPurchases.put("transaction_json", new TableInfo.Column("transaction_json", "TEXT", false, 0));
                _columnsPurchases.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
                _columnsPurchases.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0));
                _columnsPurchases.put("verified", new TableInfo.Column("verified", "INTEGER", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysPurchases = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPurchases = new HashSet<>(0);
                TableInfo _infoPurchases = new TableInfo("purchases", _columnsPurchases, _foreignKeysPurchases, _indicesPurchases);
                TableInfo _existingPurchases = TableInfo.read(_db, "purchases");
                if (!_infoPurchases.equals(_existingPurchases)) {
                    throw new IllegalStateException("Migration didn't properly handle purchases(re.notifica.database.entity.PurchaseEntity).\n Expected:\n" + _infoPurchases + "\n Found:\n" + _existingPurchases);
                }
                // Four passes column names, the table name and the index name come from
                // NotificareDbHelper constants. Their values must equal the literals used in
                // createAllTables, or a correctly migrated passes table would fail this check.
                HashMap<String, TableInfo.Column> _columnsPasses = new HashMap<>(9);
                _columnsPasses.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 1));
                _columnsPasses.put("pass_json", new TableInfo.Column("pass_json", "TEXT", false, 0));
                _columnsPasses.put("voided", new TableInfo.Column("voided", "INTEGER", false, 0));
                _columnsPasses.put("relevance_date_timestamp", new TableInfo.Column("relevance_date_timestamp", "INTEGER", false, 0));
                _columnsPasses.put("max_distance", new TableInfo.Column("max_distance", "REAL", false, 0));
                _columnsPasses.put("grouping_identifier", new TableInfo.Column("grouping_identifier", "TEXT", false, 0));
                _columnsPasses.put(NotificareDbHelper.PASSES_TYPE_COLUMN_NAME, new TableInfo.Column(NotificareDbHelper.PASSES_TYPE_COLUMN_NAME, "TEXT", false, 0));
                _columnsPasses.put(NotificareDbHelper.PASSES_EXPIRATION_DATE_TIMESTAMP_COLUMN_NAME, new TableInfo.Column(NotificareDbHelper.PASSES_EXPIRATION_DATE_TIMESTAMP_COLUMN_NAME, "INTEGER", false, 0));
                _columnsPasses.put(NotificareDbHelper.PASSES_LAST_UPDATED_TIMESTAMP_COLUMN_NAME, new TableInfo.Column(NotificareDbHelper.PASSES_LAST_UPDATED_TIMESTAMP_COLUMN_NAME, "INTEGER", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysPasses = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPasses = new HashSet<>(1);
                _indicesPasses.add(new TableInfo.Index(NotificareDbHelper.PASSES_EXPIRATION_DATE_TIMESTAMP_INDEX_NAME, false, Arrays.asList(NotificareDbHelper.PASSES_EXPIRATION_DATE_TIMESTAMP_COLUMN_NAME)));
                TableInfo _infoPasses = new TableInfo(NotificareDbHelper.PASSES_TABLE_NAME, _columnsPasses, _foreignKeysPasses, _indicesPasses);
                TableInfo _existingPasses = TableInfo.read(_db, NotificareDbHelper.PASSES_TABLE_NAME);
                if (!_infoPasses.equals(_existingPasses)) {
                    throw new IllegalStateException("Migration didn't properly handle passes(re.notifica.database.entity.PassEntity).\n Expected:\n" + _infoPasses + "\n Found:\n" + _existingPasses);
                }
            }
        }, "06990a36cb2d1b3fd81e04f361e2b486", "2e91dabbd24b2946ed5ae0b339752a4b");
        // Only the context, the file name and the Room callback go into the configuration. The
        // factory taken from config decides which SQLite helper implementation is built.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        builder.name(config.name);
        builder.callback(_openCallback);
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = builder.build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // All three DELETEs run in one transaction, so either every table is emptied or, if one
        // fails, none are.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `inbox`");
            _db.execSQL("DELETE FROM `purchases`");
            _db.execSQL("DELETE FROM `passes`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs after the transaction ends, whether or not it succeeded. A full WAL
            // checkpoint is followed by VACUUM to shrink the file. VACUUM is skipped while an
            // outer transaction is still open, because SQLite refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // A write to any table listed here notifies observers registered on it. A new entity table
        // must be added here too, or its changes go unreported.
        return new InvalidationTracker(this, "inbox", "purchases", NotificareDbHelper.PASSES_TABLE_NAME);
    }

    @Override // re.notifica.database.NotificareDatabase
    public InboxItemDao inboxItemDao() {
        InboxItemDao inboxItemDao;
        // Double-checked locking: the fast path returns the cached DAO without locking. Otherwise
        // the code locks on the database and checks again, so two racing threads receive the same
        // instance.
        if (this._inboxItemDao != null) {
            return this._inboxItemDao;
        }
        synchronized (this) {
            if (this._inboxItemDao == null) {
                this._inboxItemDao = new InboxItemDao_Impl(this);
            }
            inboxItemDao = this._inboxItemDao;
        }
        return inboxItemDao;
    }

    @Override // re.notifica.database.NotificareDatabase
    public PassDao passDao() {
        PassDao passDao;
        // Same lazy, lock-on-this pattern as inboxItemDao.
        if (this._passDao != null) {
            return this._passDao;
        }
        synchronized (this) {
            if (this._passDao == null) {
                this._passDao = new PassDao_Impl(this);
            }
            passDao = this._passDao;
        }
        return passDao;
    }

    @Override // re.notifica.database.NotificareDatabase
    public PurchaseDao purchaseDao() {
        PurchaseDao purchaseDao;
        // Same lazy, lock-on-this pattern as inboxItemDao.
        if (this._purchaseDao != null) {
            return this._purchaseDao;
        }
        synchronized (this) {
            if (this._purchaseDao == null) {
                this._purchaseDao = new PurchaseDao_Impl(this);
            }
            purchaseDao = this._purchaseDao;
        }
        return purchaseDao;
    }
}
