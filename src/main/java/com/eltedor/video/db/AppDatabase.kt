/*
 * Declares the Room database over five entity tables at schema version 1, with no exported schema,
 * and exposes the account-info and binge-drama DAOs. The single instance lives on App, so
 * getInstance returns that one no matter which Context is passed.
 */
package com.eltedor.video.db

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import com.eltedor.video.App
import com.eltedor.video.db.entity.AccountInfo
import com.we.modoo.dao.AccountInfoDao
import com.we.modoo.dao.BingeDramaDao
import com.we.modoo.entity.BingeDramaInfo
import com.we.modoo.entity.CloudConfig
import com.we.modoo.entity.DeltaAmountRecordEntity
import com.we.modoo.entity.Event

/** The app's database; AppDatabase_Impl is its implementation, written as Room would generate it. */
@Database(
    entities = [AccountInfo::class, BingeDramaInfo::class, CloudConfig::class, DeltaAmountRecordEntity::class, Event::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun accountInfoDao(): AccountInfoDao

    abstract fun bingeDramaDao(): BingeDramaDao

    companion object {
        /**
         * The database file name, which App uses when building the database.
         */
        const val NAME = "video.db"

        /** One database a process, held by the application. */
        fun getInstance(context: Context): AppDatabase = (context.applicationContext as App).database
    }
}
