/*
 * Holds a list of CloudConfig entries with a success flag and message.
 */
package com.we.modoo.model

import com.we.modoo.entity.CloudConfig

data class CloudListBean(
    var msg :String?,
    var success:Boolean,
    val data:List<CloudConfig>
)
