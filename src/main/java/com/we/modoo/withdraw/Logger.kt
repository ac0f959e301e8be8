/*
 * Decides for each message whether to write it to the Android log: a tag's own LogLevel, set
 * through setTagType, overrides the global level from setLevel or setEnabled. Every path,
 * including each instance's logDebug under its baseTag, goes through the companion's println.
 */
package com.we.modoo.withdraw

import android.util.Log

internal open class Logger(private var baseTag:String) {

    enum class LogLevel {
        ENABLE, BY_PROP, DISABLE
    }

    data class TagConfig(val tag: String, val type: LogLevel)

    // The default logger, which also holds the per-tag configuration and the global level
    companion object : Logger("[default]") {
        /**
         * Keyed by tag, so calling setTagType again for the same tag replaces its entry.
         */
        private val tagConfigs = HashMap<String,TagConfig>()
        private var globalLevel = LogLevel.ENABLE

        @JvmStatic
        fun debug(messageTag:String, text:String) {
            println(messageTag, text, Log.DEBUG)
        }

        @JvmStatic
        fun setTagType(tag:String, type: LogLevel) {
            tagConfigs[tag] = TagConfig(tag, type)
        }

        @JvmStatic
        fun error(messageTag:String, text:String) {
            println(messageTag, text, Log.ERROR)
        }

        /**
         * Passing false gives BY_PROP, not DISABLE, so tags that Log.isLoggable allows still
         * print.
         */
        fun setEnabled(enabled:Boolean) {
            setLevel(
                if (enabled) LogLevel.ENABLE
                else LogLevel.BY_PROP
            )
        }

        fun setLevel(level:LogLevel) {
            globalLevel = level
        }

        private fun println(
            tag: String,
            text: String,
            priority: Int
        ) {

            val tagType = Logger.tagConfigs[tag]
            val level = tagType?.type ?: globalLevel
            // ENABLE prints without checking Log.isLoggable, while BY_PROP prints only when
            // isLoggable allows this tag at this priority.
            if (level == LogLevel.DISABLE) return
            if (
                (level != LogLevel.ENABLE) &&
                !Log.isLoggable(tag,priority)
            ) {
                return
            }
            Log.println(
                priority,
                tag,
                "[[x]] $text"
            )
        }
    }

    fun logDebug(message:String) {
        println(baseTag, message, Log.DEBUG)
    }
}
