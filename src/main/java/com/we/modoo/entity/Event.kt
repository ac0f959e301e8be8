/*
 * Room row logging a keyed value with its creation time; a null id makes Room assign one.
 */
package com.we.modoo.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "event")
data class Event(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    val key: String = "",
    val value: String? = null,
    val date: Date = Date(),
) {

    companion object KEYS {
        const val NOTICE = "notice"

        /**
         * Plain concatenation with no separator: passing "123" yields "notice123".
         */
        fun noticeKey(time: String): String {
            return NOTICE + time
        }
    }
}
