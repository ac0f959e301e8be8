/*
 * A single shared instance forwards named events, with or without string parameters, to
 * AppLog.onEvent. The plain form sends an empty map.
 */
package com.we.modoo.analytics

import com.bytedance.applog.AppLog

/** Reports the app's events to the analytics SDK. */
class EventTracker private constructor() {

    fun trackEvent(name: String) {
        AppLog.onEvent(name, emptyMap())
    }

    fun trackEventWithParams(name: String, params: Map<String, String>) {
        AppLog.onEvent(name, params)
    }

    companion object {
        private val instance = EventTracker()

        @JvmStatic
        fun getInstance(): EventTracker = instance
    }
}
