/*
 * Mutable Parcelable task record; defaults let TaskAppItem() build an item with type 1, coin 1000.
 */
package com.eltedor.video.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaskAppItem(
    var id: String = "", //任务id
    var reward: String = "", //奖励
    var num: Int = 0, //次数
    var type: Int = 1, //默认等于1
    var coin: Int = 1000,//默认1000
) : Parcelable
