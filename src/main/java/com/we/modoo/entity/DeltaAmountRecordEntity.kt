/*
 * Room row storing one asset's amount change for a given day; an id of 0 makes Room generate one.
 */
package com.we.modoo.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date

@Entity(tableName = "delta_amount_record")
data class DeltaAmountRecordEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val assetName: String,

    val day: String,
    val deltaAmount: Double
) {
    companion object {
        fun getTodayString(): String {
            // The default time zone decides when the day string rolls over.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(Date())
        }
    }
}
