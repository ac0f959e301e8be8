/*
 * Drives the reward dialogs through the started app and checks their saved flags, reported events
 * and callbacks. Claiming the red packet sets first_hongbao_open and reports events. Claim errors
 * fall into codes that count as claimed and codes that leave the packet open. The remaining
 * withdraw quota is computed after the assets are refreshed, from records added through
 * NormalStrategyService.
 */
package com.eltedor.video.ui.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.eltedor.video.R
import com.eltedor.video.api.RichOXManager
import com.eltedor.video.openTab
import com.eltedor.video.reportedEvents
import com.eltedor.video.MainActivity
import com.eltedor.video.startApp
import com.eltedor.video.ui.shortvideo.DramaFragment
import com.eltedor.video.waitFor
import com.richox.strategy.base.bean.StrategyWithdrawRecord
import com.richox.strategy.normal.NormalStrategyService
import com.we.modoo.prefs.Prefs
import com.we.modoo.withdraw.WithdrawCallback
import com.we.modoo.withdraw.WithdrawHelper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The new-user red packet, the reward confirm dialog and the withdraw quota. */
@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    /**
     * A getter, so each use fetches a new Prefs wrapper. All wrappers share one preferences file.
     */
    private val prefs get() = Prefs.getInstance()

    @Before
    fun skipRecommendDialog() = prefs.putBoolean("drama_dialog_open", true)

    /**
     * null means no red-packet dialog is added to that manager under its tag.
     */
    private fun redPacketOn(manager: FragmentManager): Fragment? = manager.findFragmentByTag("NewHongbaoGetDialog")

    /** Opens the dialog and taps its button; returns once it has closed. */
    private fun claim(manager: FragmentManager, callback: WithdrawCallback? = null) {
        NewHongbaoGetDialog.show(manager = manager, callback = callback)
        // The view exists only after the fragment transaction runs on the looper, so the wait must
        // come before the click.
        waitFor { redPacketOn(manager)?.view != null }
        val dialog = redPacketOn(manager)!!
        dialog.requireView().findViewById<View>(R.id.open_button)!!.performClick()
        // Waits for removal, so that the next claim does not find this dialog under the same tag.
        waitFor { !dialog.isAdded }
    }

    @Test
    fun favouritesPageShowsTheRedPacketUntilItIsClaimed() {
        // On a fresh start first_hongbao_open is unset, and the favourites tab shows the red
        // packet by itself.
        val page = startApp().openTab<DramaFragment>(R.id.dramaFragment)
        waitFor { redPacketOn(page.childFragmentManager)?.view != null }
        redPacketOn(page.childFragmentManager)!!.requireView().findViewById<View>(R.id.open_button)!!.performClick()
        // The wait also requires assets from RichOXManager, so the checks below run only after
        // those have arrived as well.
        waitFor { redPacketOn(page.childFragmentManager) == null && RichOXManager.assetsInfo().value != null }

        assertTrue(prefs.getBoolean("first_hongbao_open", false))
        assertTrue(prefs.getBoolean("has_guide_withdraw", false))
        // The filter keeps the events that start with new or get_. Here that leaves the show, the
        // click, the reward request and the success, in that order.
        assertEquals(
            listOf("new_user_gift_show", "new_user_gift_click", "get_newpack_reward", "newPackReward_success"),
            reportedEvents().filter { it.startsWith("new") || it.startsWith("get_") }
        )
        // A second start of the same tab shows no packet, because first_hongbao_open is now true.
        val again = startApp().openTab<DramaFragment>(R.id.dramaFragment)
        assertNull(redPacketOn(again.childFragmentManager))
    }

    @Test
    fun alreadyClaimedCodesCountAsClaimedAndOtherErrorsTryAgain() {
        // The dialog is shown directly on the activity's manager, so no tab is opened.
        val manager = startApp().supportFragmentManager
        claim(manager)
        // Clearing the flag sends the next claim to the service again. That claim is refused as
        // already done, yet the flag still ends up true.
        prefs.putBoolean("first_hongbao_open", false)
        claim(manager)
        assertTrue("a second claim is refused as done", prefs.getBoolean("first_hongbao_open", false))
        // 5406 and 5407 are forced as the next mission error. Both are treated like a success:
        // they set the flag and report newPackReward_success.
        for (code in listOf(5406, 5407)) {
            prefs.putBoolean("first_hongbao_open", false)
            NormalStrategyService.failNextMission(code, "done")
            claim(manager)
            assertTrue(prefs.getBoolean("first_hongbao_open", false))
        }
        // Four successes: the first real claim, the refused second claim, and the two forced
        // codes.
        assertEquals(4, reportedEvents().count { it == "newPackReward_success" })

        prefs.putBoolean("first_hongbao_open", false)
        // Any other code, here 5000, leaves the flag false, so the packet can be claimed again.
        NormalStrategyService.failNextMission(5000, "busy")
        var result: Boolean? = null
        claim(manager) { result = it }
        // The default is true, so this passes only because the stored false survives the failed
        // claim.
        assertFalse(prefs.getBoolean("first_hongbao_open", true))
        // The callback still receives true on this error, so the callback alone does not tell a
        // failed claim from a successful one.
        assertEquals(true, result)
        // The error event carries the message as reason and the code as from.
        assertTrue(reportedEvents().contains("newPackReward_error {reason=busy, from=5000}"))
    }

    @Test
    fun anOpenedRedPacketOnlyNotifies() {
        // With the packet already opened, the claim only calls back and requests no reward.
        prefs.putBoolean("first_hongbao_open", true)
        var result: Boolean? = null
        claim(startApp().supportFragmentManager) { result = it }
        assertEquals(true, result)
        assertFalse(reportedEvents().contains("get_newpack_reward"))
    }

    @Test
    fun rewardConfirmShowsTypeTitleAndAmount() {
        val manager = startApp().supportFragmentManager
        // Types 1 and 2 map to two images. Type 3 has none, so its ImageView holds no drawable.
        val images = mapOf(1 to R.drawable.img_confirm_type_a, 2 to R.drawable.img_confirm_type_b, 3 to null)
        for ((type, image) in images) {
            // Every round reuses the same tag, hence the wait for removal at the end of each
            // round.
            RewardConfirmDialog.show(manager = manager, types = type, title = "签到奖励", rewardAmount = 50)
            waitFor { manager.findFragmentByTag("RewardConfirmDialog_tag")?.view != null }
            val dialog = manager.findFragmentByTag("RewardConfirmDialog_tag")!!
            val view = dialog.requireView()
            val drawable = view.findViewById<ImageView>(R.id.type_image)!!.drawable
            // createdFromResId ties the drawable back to the resource it was loaded from.
            if (image == null) assertNull(drawable) else assertEquals(image, shadowOf(drawable).createdFromResId)
            assertEquals("签到奖励", view.findViewById<TextView>(R.id.title_text)!!.text)
            // The amount is shown with a leading plus sign: 50 becomes +50.
            assertEquals("+50", view.findViewById<TextView>(R.id.reward_text)!!.text)
            view.findViewById<View>(R.id.confirm_button)!!.performClick()
            waitFor { !dialog.isAdded }
        }
    }

    @Test
    fun rewardConfirmKeepsItsValuesWhenTheActivityIsRecreated() {
        // The controller is kept because recreate needs it and the activity instance changes.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        RewardConfirmDialog.show(manager = controller.get().supportFragmentManager, types = 2, title = "签到奖励", rewardAmount = 50)
        waitFor { controller.get().supportFragmentManager.findFragmentByTag("RewardConfirmDialog_tag")?.view != null }
        // Recreation destroys the activity and restores its fragments from saved state. The values
        // checked below therefore come back through the restored fragment, not through the
        // original show call.
        controller.recreate()
        // After recreate, get() returns the new activity, so the manager is fetched again.
        val manager = controller.get().supportFragmentManager
        waitFor { manager.findFragmentByTag("RewardConfirmDialog_tag")?.view != null }
        val view = manager.findFragmentByTag("RewardConfirmDialog_tag")!!.requireView()
        assertEquals(R.drawable.img_confirm_type_b, shadowOf(view.findViewById<ImageView>(R.id.type_image)!!.drawable).createdFromResId)
        assertEquals("签到奖励", view.findViewById<TextView>(R.id.title_text)!!.text)
        assertEquals("+50", view.findViewById<TextView>(R.id.reward_text)!!.text)
    }

    @Test
    fun remainingQuotaCountsTheTasksWithdrawals() {
        startApp()
        runBlocking { RichOXManager.refreshAssets() }
        // With no withdraw records yet, the whole limit of 3 remains.
        assertEquals(3, WithdrawHelper.remainingQuota("daily", 3, 1))

        // Records are stored against the current user's id.
        val userId = runBlocking { RichOXManager.userId() }
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // Two daily records from today, one daily record from an earlier day, and one weekly
        // record from today.
        listOf("daily" to today, "daily" to today, "daily" to "2020-01-01", "weekly" to today).forEach { (task, day) ->
            NormalStrategyService.addWithdrawRecord(userId, StrategyWithdrawRecord(task, day))
        }
        runBlocking { RichOXManager.refreshAssets() }
        assertNotNull(RichOXManager.assetsInfo().value)
        // Only the two daily records from today count against the limit of 3, so with a third
        // argument of 1 the result is 3 - 2 = 1.
        assertEquals(1, WithdrawHelper.remainingQuota("daily", 3, 1))
        // With a third argument of 2, the same records leave 0.
        assertEquals(0, WithdrawHelper.remainingQuota("daily", 3, 2))
        // One weekly record: 3 - 1 = 2.
        assertEquals(2, WithdrawHelper.remainingQuota("weekly", 3, 1))
        // There are no monthly records, so all 5 remain.
        assertEquals(5, WithdrawHelper.remainingQuota("monthly", 5, 0))

        val locale = Locale.getDefault()
        try {
            // The result must not change when the default locale is switched to Persian (Iran).
            // The records' dates were formatted with Locale.US.
            Locale.setDefault(Locale("fa", "IR"))
            assertEquals(1, WithdrawHelper.remainingQuota("daily", 3, 1))
        } finally {
            // Restored in finally, so that a failed assertion does not leak the locale into other
            // tests.
            Locale.setDefault(locale)
        }
    }
}
