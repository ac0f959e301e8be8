package com.bytedance.applog

import android.util.Log

/** Stand-in for the analytics SDK's event sink: logs each event under the tag "AppLog". */
object AppLog {
    const val TAG = "AppLog"

    @JvmStatic
    fun onEvent(name: String, params: Map<String, String>) {
        // Nothing is uploaded, unlike the SDK.
        Log.i(TAG, if (params.isEmpty()) name else "$name $params")
    }
}
