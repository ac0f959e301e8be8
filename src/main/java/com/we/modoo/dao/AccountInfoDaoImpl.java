/*
 * Implements the account_info queries on top of a RoomDatabase. A shared insertion adapter turns
 * AccountInfo objects into INSERT OR REPLACE statements, and each read builds a bound
 * RoomSQLiteQuery and runs it through a Callable. LiveData reads go to the invalidation tracker,
 * which reruns the callable whenever account_info changes. Suspending reads go to
 * CoroutinesRoom.execute for a single run. Writes also go through CoroutinesRoom, but inside an
 * explicit transaction.
 */
package com.we.modoo.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.eltedor.video.db.entity.AccountInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AccountInfoDaoImpl implements AccountInfoDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<AccountInfo> insertionAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByKeyStatement;

    public AccountInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        // Built once per DAO and reused by both insert paths. bind fills the placeholders in the
        // same order as the column list: key first, then value.
        insertionAdapter = new EntityInsertionAdapter<AccountInfo>(database) {

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `account_info` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AccountInfo accountInfo) {
                // A null field is bound as SQL NULL rather than passed to bindString.
                if (accountInfo.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, accountInfo.getKey());
                }
                if (accountInfo.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, accountInfo.getValue());
                }
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "delete from account_info";
            }
        };
        deleteByKeyStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "delete from account_info where `key`=?";
            }
        };
    }

    /**
     * Both columns are plain strings, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<String> observeValue(final String key) {
        // Taken from Room's pool of query objects with one argument slot, which the key fills.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("select value from account_info where `key`=?", 1);

        if (key == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, key);
        }

        // The table list tells the tracker which writes should make it requery and emit. The false
        // flag runs the callable outside a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"account_info"}, false, new Callable<String>() {

            // The query is shared by every run of the LiveData, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                roomQuery.release();
            }

            @Override
            public String call() throws Exception {
                Cursor query = DBUtil.query(AccountInfoDaoImpl.this.database, roomQuery, false, null);
                try {
                    String value = null;
                    // Yields null both when no row matches and when the matched row's value is
                    // NULL. If several rows match, only the first is read.
                    if (query.moveToFirst()) {
                        if (!query.isNull(0)) {
                            value = query.getString(0);
                        }
                    }

                    return value;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public Object getValue(final String key, Continuation<? super String> continuation) {

        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("select value from account_info where `key`=?", 1);

        if (key == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, key);
        }

        // Runs the callable on Room's query executor and suspends until it returns. The
        // cancellation signal lets Room abort the query if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<String>() {
            @Override
            public String call() throws Exception {

                Cursor query = DBUtil.query(AccountInfoDaoImpl.this.database, roomSQLiteQuery, false, null);
                try {

                    String value = null;
                    if (query.moveToFirst()) {
                        if (!query.isNull(0)) {
                            value = query.getString(0);
                        }
                    }

                    return value;

                } finally {
                    query.close();
                    // Unlike the LiveData query, this one serves a single run, so it goes back to
                    // the pool as soon as the cursor is closed.
                    roomSQLiteQuery.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<AccountInfo> list, Continuation<? super Unit> continuation) {
        // The true flag runs the callable on Room's transaction dispatcher.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The whole list is inserted inside one transaction. If any row fails,
                // setTransactionSuccessful is never reached, so endTransaction rolls every row
                // back. For example, with three items and a failure on the third, none are stored.
                database.beginTransaction();
                try {

                    insertionAdapter.insert(list);

                    database.setTransactionSuccessful();

                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final AccountInfo accountInfo, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Uses the same transaction pattern as insertAll for a single row. A row already
                // holding this key has its value replaced.
                database.beginTransaction();
                try {

                    insertionAdapter.insert(accountInfo);

                    database.setTransactionSuccessful();

                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
