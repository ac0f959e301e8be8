package com.we.modoo.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * 连追剧信息
 */
@Entity(tableName = "binge_drama_info", primaryKeys = ["dramaId"])
data class BingeDramaInfo(
    /**
     * 剧 ID
     */
    @ColumnInfo(name = "dramaId")
    val dramaId: Long,

    /**
     * 剧标题
     */
    @ColumnInfo(name = "title")
    val title: String?,

    /**
     * 剧封面图
     */
    @ColumnInfo(name = "coverImage")
    val coverImage: String?,

    /**
     * 剧状态
     */
    @ColumnInfo(name = "status")
    var status: Int = -1,

    /**
     * 剧集数
     */
    @ColumnInfo(name = "total")
    var total: Int,

    /**
     * 连追到的剧集剧集数
     */
    @ColumnInfo(name = "current")
    var current: Int,

    /**
     * 剧类别
     */
    @ColumnInfo(name = "type")
    val type: String?,

    /**
     * 剧描述
     */
    @ColumnInfo(name = "desc")
    val desc: String?,

    /**
     * 剧本名
     */
    @ColumnInfo(name = "scriptName")
    val scriptName: String?,

    /**
     * 剧本作者
     */
    @ColumnInfo(name = "scriptAuthor")
    val scriptAuthor: String?,

    /**
     * 剧解锁标记
     */
    @ColumnInfo(name = "unlock")
    var unlock: Int = 8,

    /**
     * 更新时间戳
     */
    @ColumnInfo(name = "update_time")
    val updateTime: Long = System.currentTimeMillis(),
)
