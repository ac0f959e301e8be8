/*
 * Parcelable drama unlock settings that can travel inside an Intent or Bundle.
 */
package com.eltedor.video.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DramaControlBean(
    val id: Long, //剧ID
    val unlock: Int, //是否解锁
    val unlock_interval: Int, //间隔解锁集数
) : Parcelable
