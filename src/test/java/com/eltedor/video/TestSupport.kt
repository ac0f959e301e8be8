package com.eltedor.video

import android.os.Looper
import com.bytedance.applog.AppLog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Runs the main looper, and waits for work on Room's and Dispatchers.IO threads, until condition holds. */
fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** The events the app handed to the analytics SDK, oldest first. */
fun reportedEvents(): List<String> = ShadowLog.getLogsForTag(AppLog.TAG).map { it.msg }
