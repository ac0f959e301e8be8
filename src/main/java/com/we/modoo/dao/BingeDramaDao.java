/*
 * Declares the Room operations for the binge_drama_info table. It offers a live list of the most
 * recently updated dramas, lookup and delete by dramaId, a blocking insert, and fixed-size pages
 * ordered by update_time.
 */
package com.we.modoo.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.we.modoo.entity.BingeDramaInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface BingeDramaDao {
    /**
     * Returns at most limit rows, with the newest update_time first.
     */
    @Query("select * from binge_drama_info order by update_time desc limit :limit")
    @NotNull
    LiveData<List<BingeDramaInfo>> observeRecentDramas(int limit);

    @Query("select * from binge_drama_info where `dramaId`=:dramaId")
    @Nullable
    Object getDramaById(long dramaId, @NotNull Continuation<? super BingeDramaInfo> continuation);

    @Query("delete from binge_drama_info where `dramaId`=:dramaId")
    @Nullable
    Object deleteDramaById(long dramaId, @NotNull Continuation<? super Unit> continuation);

    /**
     * This is a blocking call, not suspend. REPLACE matches INSERT OR REPLACE, so a conflicting row
     * is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull BingeDramaInfo bingeDramaInfo);

    /**
     * Each page holds up to 10 rows, and start is a row offset. For example, start 20 yields rows
     * 21 to 30 of the newest-first order.
     */
    @Query("select * from binge_drama_info order by update_time desc limit 10 offset :start")
    @Nullable
    Object getDramasPage(int start, @NotNull Continuation<? super List<BingeDramaInfo>> continuation);
}
