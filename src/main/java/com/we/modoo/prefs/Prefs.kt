/*
 * Reads and writes boolean flags in one private SharedPreferences file. getInstance builds a new
 * wrapper on each call, but every wrapper reads the same named file, so a value written through
 * one is seen by all the others.
 */
package com.we.modoo.prefs

import android.content.Context
import android.content.SharedPreferences
import com.eltedor.video.App

/** The app's flags, kept in its SharedPreferences. */
class Prefs private constructor(private val preferences: SharedPreferences) {

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    companion object {
        private const val NAME = "video_prefs"

        @JvmStatic
        fun getInstance(): Prefs = Prefs(App.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE))
    }
}
