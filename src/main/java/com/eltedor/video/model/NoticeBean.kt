/*
 * Parcelable notice record whose five fields are all non-null strings, passable through Intents.
 */
package com.eltedor.video.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NoticeBean(
    val time: String, //时间
    val title: String, //标题
    val desc: String, //简介
    val type: String, //类型
    val nav: String
) : Parcelable
