/*
 * Declares the Room operations for a key/value account_info table. A key's value can be watched as
 * LiveData or read once by a suspending call, and rows can be written one at a time or as a list.
 */
package com.we.modoo.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.eltedor.video.db.entity.AccountInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface AccountInfoDao {
    /**
     * Emits null while no row has the given key, and emits again whenever the table changes.
     */
    @Query("select value from account_info where `key`=:key")
    @NotNull
    LiveData<String> observeValue(@NotNull String key);

    /**
     * A suspending one-shot read that resumes with null when the key is absent.
     */
    @Query("select value from account_info where `key`=:key")
    @Nullable
    Object getValue(@NotNull String key, @NotNull Continuation<? super String> continuation);

    /**
     * REPLACE matches the INSERT OR REPLACE in the implementation, so a row with the same key is
     * overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertAll(@NotNull List<AccountInfo> list, @NotNull Continuation<? super Unit> continuation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insert(@NotNull AccountInfo accountInfo, @NotNull Continuation<? super Unit> continuation);
}
