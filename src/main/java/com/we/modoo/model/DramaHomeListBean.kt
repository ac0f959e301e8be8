/*
 * Pairs a list of DPDrama items with an integer drama type.
 */
package com.we.modoo.model

import com.bytedance.sdk.dp.DPDrama

data class DramaHomeListBean(
    var list : List<DPDrama>,
    var dramaType:Int
)
