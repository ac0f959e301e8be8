/*
 * Stores account data in Room as rows of a string key and a nullable string value. Because the key
 * is the primary key, each key has at most one row. The nested enum holds the key strings, and the
 * nested data classes carry level, daily and user figures, with defaults on every field.
 */
package com.eltedor.video.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "account_info")
data class AccountInfo(
    @PrimaryKey
    val key: String,
    val value: String?
) {
    enum class AccountKey(val value: String) {
        WE_CHAT_ID("key_wechat_id"),
        USER_ID("key_user_id"),
        USER_LEVEL("key_user_level"),
        TODAY_INFO("key_today_info"),
        APP_USER_INFO("key_app_user_info")
    }

    @Keep
    data class Level(
        val id: Long = 0,
        var level: Int = 0,
        var level_length: Int = 0,
        var cur_progress: Int = 0
        ,var timestamp:Long=0L
        ,var isSyncToServe:Boolean= false
    )

    @Keep
    data class ToadyInfo(
        var look_video: Int = 0,
        var look_total_video: Int = 0,
        var unlock_num: Int = 0,
        var look_drama_num: Int =0,
        var look_gold_video: Int =0,
        var has_get_task: String = "",
        var timestamp: Long = 0
    )

    @Keep
    data class AppUserInfo(
        var continuous_day: Int = 0,
        var round_num: Long = 0,
        var look_video: Long = 0,
        var has_new_redpack: Boolean = false,
        var has_get_check: String = "",
        var timestamp: Long = 0,
        var login_day: Int = 0
    )

}
