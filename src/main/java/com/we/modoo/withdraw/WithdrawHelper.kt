package com.we.modoo.withdraw

import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.eltedor.video.api.RichOXManager
import com.eltedor.video.ui.dialog.NewHongbaoGetDialog
import com.we.modoo.prefs.Prefs
import com.richox.strategy.base.bean.StrategyWithdrawRecord
import com.richox.strategy.normal.bean.NormalAssetsInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

object WithdrawHelper {

    /**
     * Until the new-user red packet has been opened, shows it over the page whose view is root;
     * once it is claimed, the user's assets are refreshed.
     */
    fun attachTo(root: View) {
        if (Prefs.getInstance().getBoolean("first_hongbao_open", false)) return
        val page = FragmentManager.findFragment<Fragment>(root)
        NewHongbaoGetDialog.show(manager = page.childFragmentManager, callback = WithdrawCallback {
            page.lifecycleScope.launch { RichOXManager.refreshAssets() }
        })
    }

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
            // yyyy-MM-dd text, in ASCII digits, exactly.
            val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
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
