/*
 * Supplies AppDatabase's Room plumbing: an open helper that creates the five tables plus Room's
 * master table, an invalidation tracker over the same names, a clear-all routine and lazily built
 * DAO singletons. Room calls createOpenHelper and createInvalidationTracker while building the
 * database, and the open callback then stores the connection and starts tracking. TABLES drives
 * drop, clear and tracking while CREATE_TABLES drives creation, so both lists must cover the same
 * tables.
 */
package com.eltedor.video.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.we.modoo.dao.AccountInfoDao;
import com.we.modoo.dao.AccountInfoDaoImpl;
import com.we.modoo.dao.BingeDramaDao;
import com.we.modoo.dao.BingeDramaDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of AppDatabase: the tables of its five entities at version 1. Date columns
 * are stored as INTEGER milliseconds.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Order does not matter here, since no table declares a foreign key.
     */
    private static final String[] TABLES = {"account_info", "binge_drama_info", "cloud_config", "delta_amount_record", "event"};
    /**
     * Both id columns use AUTOINCREMENT, so ids of deleted rows are not handed out again;
     * cloud_config is keyed by nameSpace and key together.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `account_info` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))",
            "CREATE TABLE IF NOT EXISTS `binge_drama_info` (`dramaId` INTEGER NOT NULL, `title` TEXT, `coverImage` TEXT, `status` INTEGER NOT NULL, `total` INTEGER NOT NULL, `current` INTEGER NOT NULL, `type` TEXT, `desc` TEXT, `scriptName` TEXT, `scriptAuthor` TEXT, `unlock` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`dramaId`))",
            "CREATE TABLE IF NOT EXISTS `cloud_config` (`nameSpace` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, `updateTs` INTEGER, PRIMARY KEY(`nameSpace`, `key`))",
            "CREATE TABLE IF NOT EXISTS `delta_amount_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `assetName` TEXT NOT NULL, `day` TEXT NOT NULL, `deltaAmount` REAL NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT NOT NULL, `value` TEXT, `date` INTEGER)"
    };
    /**
     * Stored in the master table at creation and handed to RoomOpenHelper as both identity and
     * legacy hash, which an existing file is checked against when it opens.
     */
    private static final String IDENTITY_HASH = "eltedor-video-db-1";

    /**
     * Volatile so the double-checked getters publish a fully built DAO to other threads.
     */
    private volatile AccountInfoDao accountInfoDao;
    private volatile BingeDramaDao bingeDramaDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The schema version; it must equal the @Database version.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                for (String sql : CREATE_TABLES) {
                    db.execSQL(sql);
                }
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the connection for RoomDatabase's queries and sets up change tracking on
                // it before any DAO runs.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Accepts any existing schema without inspecting its tables.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, delegate, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers are keyed by the names in TABLES and are notified after writes through this
        // database.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread, since the deletes and the VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // A single transaction, so if one delete fails every table is left as it was.
            super.beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpointing after the transaction moves the emptied pages out of the WAL file.
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AccountInfoDao accountInfoDao() {
        // The unlocked read keeps later calls cheap; the second check inside the lock stops two
        // threads from each building a DAO.
        if (accountInfoDao == null) {
            synchronized (this) {
                if (accountInfoDao == null) {
                    accountInfoDao = new AccountInfoDaoImpl(this);
                }
            }
        }
        return accountInfoDao;
    }

    @Override
    public BingeDramaDao bingeDramaDao() {
        if (bingeDramaDao == null) {
            synchronized (this) {
                if (bingeDramaDao == null) {
                    bingeDramaDao = new BingeDramaDaoImpl(this);
                }
            }
        }
        return bingeDramaDao;
    }
}
