/*
 * Holds the one Room database for the process, built lazily on first access, and publishes the
 * application object through instance once onCreate has run.
 */
package com.eltedor.video

import android.app.Application
import androidx.room.Room
import com.eltedor.video.db.AppDatabase

class App : Application() {
    val database: AppDatabase by lazy {
        Room.databaseBuilder(this, AppDatabase::class.java, AppDatabase.NAME).build()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
