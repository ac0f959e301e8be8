package com.we.modoo.withdraw

import android.util.Log
import com.eltedor.video.api.RichOXManager
import com.richox.strategy.base.bean.StrategyWithdrawRecord
import com.richox.strategy.normal.bean.NormalAssetsInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object WithdrawHelper {

    /**
     * Returns total minus the task's matching withdrawal records, with no floor, so the result can
     * be negative. Without assets or records it returns total. Example: total 3, mode 1, two
     * records today gives 1.
     */
    fun remainingQuota(id: String, total: Int, mode: Int): Int {
        var quota = total
        val assets: NormalAssetsInfo? = RichOXManager.assetsInfo().value
        val withdrawList: List<StrategyWithdrawRecord>? = assets?.withdrawRecords
        if (!withdrawList.isNullOrEmpty()) {
            // The device's default time zone sets the date, and requestDay must match this
            // yyyy-MM-dd text exactly.
            val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            val taskWithdrawList = withdrawList.filter { it.withdrawTaskId == id }
            // mode 1 only counts today's withdrawals, any other mode counts all of them
            val taskHistory =
                taskWithdrawList.filter {
                    mode != 1 || it.requestDay == todayStr
                }
            val size = taskHistory.size
            Log.d(
                "RichOXManage", "WithdrawHelper taskHistory $size todayStr $todayStr"
            )
            quota = quota - size
        }
        return quota
    }
}
