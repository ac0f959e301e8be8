package com.bytedance.applog.tracker

import android.util.Log
import android.view.View

/** Stand-in for the analytics SDK's click tracker: logs the clicked view's id. */
object Tracker {
    @JvmStatic
    fun onClick(view: View) {
        val name = if (view.id == View.NO_ID) "no-id" else view.resources.getResourceEntryName(view.id)
        Log.i("Tracker", "click $name")
    }
}
