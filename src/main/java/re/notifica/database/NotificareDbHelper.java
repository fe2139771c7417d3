/*
 * Opens a plain SQLiteOpenHelper database holding inbox, purchases and passes tables, and brings
 * older files forward one version at a time. onCreate builds the version-10 layout directly.
 * onUpgrade walks each version above the old one, and upgradeDb picks the step for it, so every
 * step assumes the earlier ones have run. Several steps catch SQLiteException, so a column that
 * already exists or a table that is absent only logs a warning. The public name constants and
 * where-clauses are shared with other code, and NotificareDatabase_Impl reads some of them when it
 * validates the passes table.
 */
package re.notifica.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import re.notifica.util.Log;

public class NotificareDbHelper extends SQLiteOpenHelper {
    private static final String DEFAULT_DATABASE_NAME = "notificare.db";
    public static final String INBOX_ITEM_ID_COLUMN_NAME = "item_id";
    public static final String INBOX_ITEM_ID_INDEX_NAME = "item_id_index";
    public static final String INBOX_NOTIFICATION_COLUMN_NAME = "notification_json";
    public static final String INBOX_STATUS_COLUMN_NAME = "status";
    public static final String INBOX_TABLE_NAME = "inbox";
    public static final String INBOX_TIMESTAMP_COLUMN_NAME = "timestamp";
    public static final String PASSES_EXPIRATION_DATE_TIMESTAMP_COLUMN_NAME = "expiration_date_timestamp";
    public static final String PASSES_EXPIRATION_DATE_TIMESTAMP_INDEX_NAME = "expiration_date_timestamp_index";
    public static final String PASSES_GROUPING_IDENTIFIER_COLUMN_NAME = "grouping_identifier";
    public static final String PASSES_LAST_UPDATED_TIMESTAMP_COLUMN_NAME = "last_updated_timestamp";
    public static final String PASSES_MAX_DISTANCE_COLUMN_NAME = "max_distance";
    public static final String PASSES_PASS_JSON_COLUMN_NAME = "pass_json";
    public static final String PASSES_RELEVANCE_DATE_TIMESTAMP_COLUMN_NAME = "relevance_date_timestamp";
    public static final String PASSES_SERIAL_NUMBER_COLUMN_NAME = "serial_number";
    public static final String PASSES_SERIAL_NUMBER_INDEX_NAME = "serial_number_index";
    public static final String PASSES_TABLE_NAME = "passes";
    public static final String PASSES_TYPE_COLUMN_NAME = "pass_type";
    public static final String PASSES_VOIDED_COLUMN_NAME = "voided";
    public static final String PASS_BEACONS_TABLE_NAME = "pass_beacons";
    public static final String PASS_LOCATIONS_TABLE_NAME = "pass_locations";
    public static final String PURCHASES_PRODUCT_ID_COLUMN_NAME = "product_id";
    public static final String PURCHASES_TABLE_NAME = "purchases";
    public static final String PURCHASES_TIME_COLUMN_NAME = "time";
    public static final String PURCHASES_TRANSACTION_COLUMN_NAME = "transaction_json";
    public static final String PURCHASES_VERIFIED_COLUMN_NAME = "verified";
    private static final int DATABASE_VERSION = 10;
    /**
     * ON CONFLICT REPLACE on _id means inserting a row whose _id already exists replaces the old
     * row instead of failing.
     */
    private static final String INBOX_TABLE_CREATE = String.format("CREATE TABLE %s (%s TEXT PRIMARY KEY ON CONFLICT REPLACE, %s TEXT, %s BLOB, %s BOOLEAN, %s INTEGER)", INBOX_TABLE_NAME, "_id", "item_id", INBOX_NOTIFICATION_COLUMN_NAME, "status", INBOX_TIMESTAMP_COLUMN_NAME);
    private static final String INBOX_TABLE_ADD_TIMESTAMP = String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", INBOX_TABLE_NAME, INBOX_TIMESTAMP_COLUMN_NAME);
    private static final String INBOX_TABLE_ADD_INBOX_ITEM_ID = String.format("ALTER TABLE %s ADD COLUMN %s TEXT", INBOX_TABLE_NAME, "item_id");
    private static final String INBOX_TABLE_ADD_INDEX_INBOX_ITEM_ID = String.format("CREATE INDEX %s ON %s (%s)", INBOX_ITEM_ID_INDEX_NAME, INBOX_TABLE_NAME, "item_id");
    private static final String PURCHASES_TABLE_CREATE = String.format("CREATE TABLE %s (%s TEXT PRIMARY KEY ON CONFLICT REPLACE, %s BLOB, %s TEXT, %s INTEGER, %s BOOLEAN)", "purchases", "_id", PURCHASES_TRANSACTION_COLUMN_NAME, "time", "product_id", PURCHASES_VERIFIED_COLUMN_NAME);
    /**
     * serial_number is NOT NULL UNIQUE, so a second row with the same serial is rejected. This
     * create already includes pass_type, expiration_date_timestamp and last_updated_timestamp. A
     * database that gets the table in step 5 therefore already has those columns, and the later
     * ALTER TABLE steps that add them throw and are caught.
     */
    private static final String PASSES_TABLE_CREATE = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT NOT NULL UNIQUE, %s BOOLEAN, %s INTEGER, %s REAL, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER)", PASSES_TABLE_NAME, "_id", PASSES_PASS_JSON_COLUMN_NAME, "serial_number", PASSES_VOIDED_COLUMN_NAME, PASSES_RELEVANCE_DATE_TIMESTAMP_COLUMN_NAME, PASSES_MAX_DISTANCE_COLUMN_NAME, PASSES_GROUPING_IDENTIFIER_COLUMN_NAME, PASSES_TYPE_COLUMN_NAME, PASSES_EXPIRATION_DATE_TIMESTAMP_COLUMN_NAME, PASSES_LAST_UPDATED_TIMESTAMP_COLUMN_NAME);
    private static final String PASSES_TABLE_ADD_INDEX_SERIAL_NUMBER = String.format("CREATE INDEX %s ON %s (%s)", PASSES_SERIAL_NUMBER_INDEX_NAME, PASSES_TABLE_NAME, "serial_number");
    private static final String PASSES_TABLE_ADD_TYPE = String.format("ALTER TABLE %s ADD COLUMN %s TEXT", PASSES_TABLE_NAME, PASSES_TYPE_COLUMN_NAME);
    private static final String PASSES_TABLE_ADD_EXPIRATION_DATE_TIMESTAMP = String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", PASSES_TABLE_NAME, PASSES_EXPIRATION_DATE_TIMESTAMP_COLUMN_NAME);
    private static final String PASSES_TABLE_ADD_LAST_UPDATED_TIMESTAMP = String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", PASSES_TABLE_NAME, PASSES_LAST_UPDATED_TIMESTAMP_COLUMN_NAME);
    private static final String PASSES_TABLE_ADD_INDEX_EXPIRATION_DATE_TIMESTAMP = String.format("CREATE INDEX %s ON %s (%s)", PASSES_EXPIRATION_DATE_TIMESTAMP_INDEX_NAME, PASSES_TABLE_NAME, PASSES_EXPIRATION_DATE_TIMESTAMP_COLUMN_NAME);
    private static final String PASS_LOCATIONS_TABLE_DROP = String.format("DROP TABLE %s", PASS_LOCATIONS_TABLE_NAME);
    private static final String PASS_BEACONS_TABLE_DROP = String.format("DROP TABLE %s", PASS_BEACONS_TABLE_NAME);
    public static final String UPDATE_WHERE_CLAUSE = String.format("%s=?", "_id");
    /**
     * The clause matches only rows whose status is 0. With it, an update to an item whose status
     * is 1 changes no rows.
     */
    public static final String UPDATE_INBOX_WHERE_CLAUSE = String.format("%s=? AND %s=0", "_id", "status");
    public static final String DELETE_WHERE_CLAUSE = String.format("%s=?", "_id");
    public static final String UPDATE_PASSES_WHERE_CLAUSE = String.format("%s=?", "serial_number");
    private static final String TAG = NotificareDbHelper.class.getSimpleName();

    public NotificareDbHelper(Context context) {
        // The literals "notificare.db" and 10 equal DEFAULT_DATABASE_NAME and DATABASE_VERSION.
        // Changing those constants alone does not change what these constructors open.
        super(context, "notificare.db", null, 10);
    }

    public NotificareDbHelper(Context context, String databaseName) {
        super(context, databaseName, null, 10);
    }

    /**
     * Each step is named after its source and target versions, and upgradeDb calls it with the
     * target version.
     */
    private void upgradeV1V2(SQLiteDatabase db) {
        db.execSQL(PURCHASES_TABLE_CREATE);
    }

    private void upgradeV2V3(SQLiteDatabase db) {
        db.execSQL(INBOX_TABLE_ADD_TIMESTAMP);
    }

    private void upgradeV3V4(SQLiteDatabase db) {
        db.execSQL(INBOX_TABLE_ADD_INBOX_ITEM_ID);
        db.execSQL(INBOX_TABLE_ADD_INDEX_INBOX_ITEM_ID);
    }

    private void upgradeV4V5(SQLiteDatabase db) {
        db.execSQL(PASSES_TABLE_CREATE);
        db.execSQL(PASSES_TABLE_ADD_INDEX_SERIAL_NUMBER);
    }

    private void upgradeV5V6(SQLiteDatabase db) {
        try {
            db.execSQL(PASSES_TABLE_ADD_TYPE);
        } catch (SQLiteException e) {
            Log.w(TAG, "Adding column not necessary, was already present in the table");
        }
    }

    private void upgradeV6V7(SQLiteDatabase db) {
        try {
            // On an upgrade from 5 through 7, step 6 has already added pass_type, so this attempt
            // throws and only logs the warning.
            db.execSQL(PASSES_TABLE_ADD_TYPE);
        } catch (SQLiteException e) {
            Log.w(TAG, "Adding column not necessary, was already present in the table");
        }
    }

    private void upgradeV7V8(SQLiteDatabase db) {
        // Only logs. The schema is not changed in this step.
        Log.d(TAG, "upgrade from 7 to 8 not necessary anymore, pass locations and beacons are gone in version 9");
    }

    private void upgradeV8V9(SQLiteDatabase db) {
        Log.d(TAG, "disabling foreign key constraints");
        // Foreign key enforcement is switched off before the drops. onOpen turns it on again for
        // writable connections.
        db.execSQL("PRAGMA foreign_keys=OFF;");
        Log.d(TAG, "dropping tables for pass locations and beacons");
        try {
            // DROP TABLE without IF EXISTS throws when the table is absent, and the catch below
            // turns that into a warning.
            db.execSQL(PASS_LOCATIONS_TABLE_DROP);
            db.execSQL(PASS_BEACONS_TABLE_DROP);
        } catch (SQLiteException e) {
            Log.w(TAG, "Dropping tables not necessary, they were not present in the database");
        }
        Log.d(TAG, "Adding column and index for expiration date");
        try {
            // Adds the column and its index for expiration dates. The last-updated column has its
            // own try, so it is still attempted when this one throws.
            db.execSQL(PASSES_TABLE_ADD_EXPIRATION_DATE_TIMESTAMP);
            db.execSQL(PASSES_TABLE_ADD_INDEX_EXPIRATION_DATE_TIMESTAMP);
        } catch (SQLiteException e2) {
            Log.w(TAG, "Adding column not necessary, was already present in the table");
        }
        try {
            db.execSQL(PASSES_TABLE_ADD_LAST_UPDATED_TIMESTAMP);
        } catch (SQLiteException e3) {
            Log.w(TAG, "Adding column not necessary, was already present in the table");
        }
    }

    private void upgradeV9V10(SQLiteDatabase db) {
        // Only logs. The schema is not changed in this step.
        Log.d(TAG, "upgrade from 9 to 10 not necessary here, been done in room migration");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets the full layout here, including item_id, timestamp, the passes
        // columns and both passes indexes. No upgrade step runs for a newly created file.
        db.execSQL(INBOX_TABLE_CREATE);
        db.execSQL(INBOX_TABLE_ADD_INDEX_INBOX_ITEM_ID);
        db.execSQL(PURCHASES_TABLE_CREATE);
        db.execSQL(PASSES_TABLE_CREATE);
        db.execSQL(PASSES_TABLE_ADD_INDEX_SERIAL_NUMBER);
        db.execSQL(PASSES_TABLE_ADD_INDEX_EXPIRATION_DATE_TIMESTAMP);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
            db.execSQL("PRAGMA recursive_triggers=ON;");
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
        // The loop starts one above oldVersion. For example, old 7 and new 10 call upgradeDb with
        // 8, 9 and 10 in that order.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            upgradeDb(db, i);
        }
    }

    void upgradeDb(SQLiteDatabase db, int versionToUpgradeTo) {
        // Target versions outside 2 to 10 fall through to the default and do nothing. A new
        // version needs both a case here and a matching version number in the constructors.
        switch (versionToUpgradeTo) {
            case 2:
                upgradeV1V2(db);
                return;
            case 3:
                upgradeV2V3(db);
                return;
            case 4:
                upgradeV3V4(db);
                return;
            case 5:
                upgradeV4V5(db);
                return;
            case 6:
                upgradeV5V6(db);
                return;
            case 7:
                upgradeV6V7(db);
                return;
            case 8:
                upgradeV7V8(db);
                return;
            case 9:
                upgradeV8V9(db);
                return;
            case 10:
                upgradeV9V10(db);
                return;
            default:
                return;
        }
    }
}
