/*
 * Room row holding one string value per namespace and key pair, whose composite primary key allows
 * only one row for each pair.
 */
package com.we.modoo.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Date

/**
 * Every field has a default, so a no-argument instance is possible.
 */
@Entity(tableName = "cloud_config", primaryKeys = ["nameSpace", "key"])
data class CloudConfig(
        @ColumnInfo(name = "nameSpace")
        val ns: String = "",

        @ColumnInfo(name = "key")
        val k: String = "",

        @ColumnInfo(name = "value")
        val v: String = "",

        @ColumnInfo(name = "updateTs")
        val updateTs: Date = Date()
)
