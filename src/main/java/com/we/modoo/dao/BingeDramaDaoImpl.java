/*
 * Implements BingeDramaDao against a RoomDatabase by mapping BingeDramaInfo objects to and from
 * the twelve columns of binge_drama_info. Write paths bind entity fields into statements built
 * once in the constructor. Each read acquires a pooled RoomSQLiteQuery, binds its one argument and
 * hands a Callable to either the invalidation tracker (for LiveData) or CoroutinesRoom.execute
 * (for suspending calls). The three read methods repeat the same column lookup and row mapping, so
 * a new column must be added to every copy as well as to the insert and update binders. Writes run
 * inside an explicit transaction that rolls back if the statement throws.
 */
package com.we.modoo.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.we.modoo.entity.BingeDramaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BingeDramaDaoImpl implements BingeDramaDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<BingeDramaInfo> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<BingeDramaInfo> updateAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByIdStatement;

    public BingeDramaDaoImpl(RoomDatabase database) {
        this.database = database;
        // Built once in the constructor and reused for every insert. Its twelve placeholders
        // follow the column list in createQuery.
        this.insertionAdapter = new EntityInsertionAdapter<BingeDramaInfo>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `binge_drama_info` (`dramaId`,`title`,`coverImage`,`status`,`total`,`current`,`type`,`desc`,`scriptName`,`scriptAuthor`,`unlock`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BingeDramaInfo bingeDramaInfo) {
                // Placeholder numbers must stay in step with the column list in createQuery:
                // dramaId is 1 and update_time is 12. Numeric fields are bound directly, while
                // each string field is checked first and bound as SQL NULL when null.
                statement.bindLong(1, bingeDramaInfo.getDramaId());
                if (bingeDramaInfo.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, bingeDramaInfo.getTitle());
                }
                if (bingeDramaInfo.getCoverImage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, bingeDramaInfo.getCoverImage());
                }
                statement.bindLong(4, bingeDramaInfo.getStatus());
                statement.bindLong(5, bingeDramaInfo.getTotal());
                statement.bindLong(6, bingeDramaInfo.getCurrent());
                if (bingeDramaInfo.getType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, bingeDramaInfo.getType());
                }
                if (bingeDramaInfo.getDesc() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, bingeDramaInfo.getDesc());
                }
                if (bingeDramaInfo.getScriptName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, bingeDramaInfo.getScriptName());
                }
                if (bingeDramaInfo.getScriptAuthor() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, bingeDramaInfo.getScriptAuthor());
                }
                statement.bindLong(11, bingeDramaInfo.getUnlock());
                statement.bindLong(12, bingeDramaInfo.getUpdateTime());
            }
        };
        // Binds the same twelve values as the insert binder, plus a thirteenth placeholder for the
        // WHERE clause. UPDATE OR ABORT makes a constraint violation fail the statement instead of
        // replacing rows.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<BingeDramaInfo>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `binge_drama_info` SET `dramaId` = ?,`title` = ?,`coverImage` = ?,`status` = ?,`total` = ?,`current` = ?,`type` = ?,`desc` = ?,`scriptName` = ?,`scriptAuthor` = ?,`unlock` = ?,`update_time` = ? WHERE `dramaId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BingeDramaInfo bingeDramaInfo) {
                statement.bindLong(1, bingeDramaInfo.getDramaId());
                if (bingeDramaInfo.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, bingeDramaInfo.getTitle());
                }
                if (bingeDramaInfo.getCoverImage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, bingeDramaInfo.getCoverImage());
                }
                statement.bindLong(4, bingeDramaInfo.getStatus());
                statement.bindLong(5, bingeDramaInfo.getTotal());
                statement.bindLong(6, bingeDramaInfo.getCurrent());
                if (bingeDramaInfo.getType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, bingeDramaInfo.getType());
                }
                if (bingeDramaInfo.getDesc() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, bingeDramaInfo.getDesc());
                }
                if (bingeDramaInfo.getScriptName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, bingeDramaInfo.getScriptName());
                }
                if (bingeDramaInfo.getScriptAuthor() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, bingeDramaInfo.getScriptAuthor());
                }
                statement.bindLong(11, bingeDramaInfo.getUnlock());
                statement.bindLong(12, bingeDramaInfo.getUpdateTime());
                // The id is bound again as the match key, so the update rewrites the row whose
                // dramaId equals the entity's own. If no row matches, nothing changes.
                statement.bindLong(13, bingeDramaInfo.getDramaId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete  from binge_drama_info";
            }
        };
        // Reused by deleteDramaById through acquire and release, so the SQL is not rebuilt for
        // each call.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from binge_drama_info where `dramaId`=?";
            }
        };
    }

    /**
     * Every column maps to a primitive or a String, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<List<BingeDramaInfo>> observeRecentDramas(int limit) {
        // The limit argument fills the LIMIT placeholder. For example, limit 5 gives the five rows
        // with the largest update_time, newest first. SQLite treats a negative limit as no upper
        // bound.
        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("select * from binge_drama_info order by update_time desc limit ?", 1);
        roomSQLiteQuery.bindLong(1, limit);
        // The tracker reruns the callable each time binge_drama_info is written and emits the
        // fresh list. The false flag means the read is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"binge_drama_info"}, false, new Callable<List<BingeDramaInfo>>() {
            @Override
            public List<BingeDramaInfo> call() throws Exception {
                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                try {
                    // Column positions are resolved by name once per cursor, before the row loop.
                    // A missing column throws rather than reading the wrong field.
                    int dramaIdIndex = CursorUtil.getColumnIndexOrThrow(query, "dramaId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int coverImageIndex = CursorUtil.getColumnIndexOrThrow(query, "coverImage");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(query, "status");
                    int totalIndex = CursorUtil.getColumnIndexOrThrow(query, "total");
                    int currentIndex = CursorUtil.getColumnIndexOrThrow(query, "current");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(query, "desc");
                    int scriptNameIndex = CursorUtil.getColumnIndexOrThrow(query, "scriptName");
                    int scriptAuthorIndex = CursorUtil.getColumnIndexOrThrow(query, "scriptAuthor");
                    int unlockIndex = CursorUtil.getColumnIndexOrThrow(query, "unlock");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
                    // The list is sized from the row count so it does not grow during the loop. An
                    // empty table yields an empty list, not null.
                    List<BingeDramaInfo> list = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(dramaIdIndex);
                        String scriptAuthor = null;
                        // Only the string columns are null-checked; the numeric columns are read
                        // straight into primitives.
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String coverImage = query.isNull(coverImageIndex) ? null : query.getString(coverImageIndex);
                        int status = query.getInt(statusIndex);
                        int total = query.getInt(totalIndex);
                        int current = query.getInt(currentIndex);
                        String type = query.isNull(typeIndex) ? null : query.getString(typeIndex);
                        String desc = query.isNull(descIndex) ? null : query.getString(descIndex);
                        String scriptName = query.isNull(scriptNameIndex) ? null : query.getString(scriptNameIndex);
                        // scriptAuthor stays null unless its column holds a value, the same rule
                        // the ternaries apply to the other strings.
                        if (!query.isNull(scriptAuthorIndex)) {
                            scriptAuthor = query.getString(scriptAuthorIndex);
                        }
                        // Arguments are passed in the same order as the columns of the insert
                        // statement, with unlock and update_time read inline.
                        list.add(new BingeDramaInfo(id, title, coverImage, status, total, current, type, desc, scriptName, scriptAuthor, query.getInt(unlockIndex), query.getLong(updateTimeIndex)));
                    }
                    return list;
                } finally {
                    query.close();
                }
            }

            // The query is shared by every run of the LiveData, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                roomSQLiteQuery.release();
            }
        });
    }

    @Override
    public Object getDramaById(final long dramaId, Continuation<? super BingeDramaInfo> continuation) {
        // Binds a single id. This query object serves one run and is released when that run ends.
        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("select * from binge_drama_info where `dramaId`=?", 1);
        roomSQLiteQuery.bindLong(1, dramaId);
        // The false flag keeps the read outside a transaction. The cancellation signal lets Room
        // stop the query if the calling coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<BingeDramaInfo>() {
            @Override
            public BingeDramaInfo call() throws Exception {

                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                try {
                    int dramaIdIndex = CursorUtil.getColumnIndexOrThrow(query, "dramaId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int coverImageIndex = CursorUtil.getColumnIndexOrThrow(query, "coverImage");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(query, "status");
                    int totalIndex = CursorUtil.getColumnIndexOrThrow(query, "total");
                    int currentIndex = CursorUtil.getColumnIndexOrThrow(query, "current");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(query, "desc");
                    int scriptNameIndex = CursorUtil.getColumnIndexOrThrow(query, "scriptName");
                    int scriptAuthorIndex = CursorUtil.getColumnIndexOrThrow(query, "scriptAuthor");
                    int unlockIndex = CursorUtil.getColumnIndexOrThrow(query, "unlock");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
                    BingeDramaInfo bingeDramaInfo = null;
                    // Only the first row is mapped. When no row has this dramaId, the method
                    // resumes with null.
                    if (query.moveToFirst()) {
                        long id = query.getLong(dramaIdIndex);
                        String scriptAuthor = null;
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String coverImage = query.isNull(coverImageIndex) ? null : query.getString(coverImageIndex);
                        int status = query.getInt(statusIndex);
                        int total = query.getInt(totalIndex);
                        int current = query.getInt(currentIndex);
                        String type = query.isNull(typeIndex) ? null : query.getString(typeIndex);
                        String desc = query.isNull(descIndex) ? null : query.getString(descIndex);
                        String scriptName = query.isNull(scriptNameIndex) ? null : query.getString(scriptNameIndex);
                        if (!query.isNull(scriptAuthorIndex)) {
                            scriptAuthor = query.getString(scriptAuthorIndex);
                        }
                        bingeDramaInfo = new BingeDramaInfo(id, title, coverImage, status, total, current, type, desc, scriptName, scriptAuthor, query.getInt(unlockIndex), query.getLong(updateTimeIndex));
                    }
                    return bingeDramaInfo;
                } finally {
                    query.close();
                    // Released here because this query serves one run only, unlike the LiveData
                    // query.
                    roomSQLiteQuery.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteDramaById(final long dramaId, Continuation<? super Unit> continuation) {
        // The delete runs inside its own transaction, so the change is committed only if
        // executeUpdateDelete returns normally.
        Callable<Unit> callable = new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {

                // The id is bound before beginTransaction. An id with no matching row deletes zero
                // rows and raises no error.
                SupportSQLiteStatement statement = deleteByIdStatement.acquire();
                statement.bindLong(1, dramaId);
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Releasing after endTransaction hands the statement back even when the delete
                    // throws, so the next call can reuse it.
                    deleteByIdStatement.release(statement);
                }
            }
        };
        // The true flag runs the callable on Room's transaction dispatcher.
        return CoroutinesRoom.execute(this.database, true, callable, continuation);
    }

    @Override
    public void insert(BingeDramaInfo bingeDramaInfo) {
        // This is a blocking write. It throws if called while a suspending Room transaction is in
        // progress on this thread.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // row back, and the exception reaches the caller.
            this.insertionAdapter.insert(bingeDramaInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object getDramasPage(final int start, Continuation<? super List<BingeDramaInfo>> continuation) {

        // The page size is fixed at 10 in the SQL; only the offset is bound. For example, start 0
        // gives rows 1 to 10 and start 10 gives rows 11 to 20, newest first.
        final RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("select * from binge_drama_info order by update_time desc limit 10 offset ?", 1);
        roomSQLiteQuery.bindLong(1, start);

        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<BingeDramaInfo>>() {
            @Override
            public List<BingeDramaInfo> call() throws Exception {

                // The cursor is closed in finally whether mapping succeeds or throws.
                Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
                try {
                    int dramaIdIndex = CursorUtil.getColumnIndexOrThrow(query, "dramaId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int coverImageIndex = CursorUtil.getColumnIndexOrThrow(query, "coverImage");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(query, "status");
                    int totalIndex = CursorUtil.getColumnIndexOrThrow(query, "total");
                    int currentIndex = CursorUtil.getColumnIndexOrThrow(query, "current");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(query, "desc");
                    int scriptNameIndex = CursorUtil.getColumnIndexOrThrow(query, "scriptName");
                    int scriptAuthorIndex = CursorUtil.getColumnIndexOrThrow(query, "scriptAuthor");
                    int unlockIndex = CursorUtil.getColumnIndexOrThrow(query, "unlock");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
                    // Uses the same mapping as observeRecentDramas. A start beyond the last row
                    // yields an empty list.
                    List<BingeDramaInfo> list = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(dramaIdIndex);
                        String scriptAuthor = null;
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String coverImage = query.isNull(coverImageIndex) ? null : query.getString(coverImageIndex);
                        int status = query.getInt(statusIndex);
                        int total = query.getInt(totalIndex);
                        int current = query.getInt(currentIndex);
                        String type = query.isNull(typeIndex) ? null : query.getString(typeIndex);
                        String desc = query.isNull(descIndex) ? null : query.getString(descIndex);
                        String scriptName = query.isNull(scriptNameIndex) ? null : query.getString(scriptNameIndex);
                        if (!query.isNull(scriptAuthorIndex)) {
                            scriptAuthor = query.getString(scriptAuthorIndex);
                        }
                        list.add(new BingeDramaInfo(id, title, coverImage, status, total, current, type, desc, scriptName, scriptAuthor, query.getInt(unlockIndex), query.getLong(updateTimeIndex)));
                    }
                    return list;
                } finally {
                    query.close();
                    // Released after this single run, as in getDramaById.
                    roomSQLiteQuery.release();
                }
            }
        }, continuation);
    }
}
