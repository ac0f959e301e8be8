/*
 * Checks the drama home as the app opens it: the catalogue lists with their tags and ad row, the
 * clicks that open a drama, and the recommend dialog that appears once on a first start. The home
 * page counts as loaded once the home_lists container has children. The recommend dialog is found
 * through the nested managers of the main container's fragment and the home tab.
 */
package com.eltedor.video.ui.shortvideo

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.dp.DPDrama
import com.eltedor.video.MainActivity
import com.eltedor.video.R
import com.eltedor.video.assertOpensDrama
import com.eltedor.video.bingeDrama
import com.eltedor.video.insertDramas
import com.eltedor.video.openTab
import com.eltedor.video.reportedEvents
import com.eltedor.video.rowAt
import com.eltedor.video.startApp
import com.eltedor.video.ui.dialog.RecommendDramaDialog
import com.eltedor.video.waitFor
import com.we.modoo.prefs.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drama home, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class DramaHomeTest {

    private fun homeLists(activity: MainActivity): List<RecyclerView> {
        val container = activity.findViewById<LinearLayout>(R.id.home_lists)!!
        waitFor { container.childCount > 0 }
        // Only RecyclerView children are kept, so any other view in the container does not shift
        // the destructuring the tests use.
        return (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<RecyclerView>()
    }

    /** The recommend dialog over the home page the app opened on. */
    private fun recommendDialog(activity: MainActivity): RecommendDramaDialog? {
        homeLists(activity)
        // The dialog lives in the home tab's child manager, which is reached through the main
        // container's fragment and then the tab container.
        val main = activity.supportFragmentManager.findFragmentById(R.id.main_container)!!
        val home = main.childFragmentManager.findFragmentById(R.id.tab_container)!!
        // The cast is nullable, so a missing dialog gives null instead of throwing.
        return home.childFragmentManager.findFragmentByTag("recommedDramaDialog_Tag") as RecommendDramaDialog?
    }

    @Test
    fun listsShowTheCatalogueWithTagAndAdRow() {
        // Set before startApp, so the recommend dialog does not open.
        Prefs.getInstance().putBoolean("drama_dialog_open", true)
        // The container holds the two lists in order: hot, then latest.
        val (hot, latest) = homeLists(startApp())
        // Eight catalogue dramas, from HOME_PAGE_SIZE, plus one ad row make 9 items.
        assertEquals(9, hot.adapter!!.itemCount)
        val first = hot.rowAt(0)
        assertEquals("逆风归来", first.findViewById<TextView>(R.id.tv_title)!!.text)
        // The episodes text joins the finished state with the total: 60 episodes and finished for
        // the first drama, 65 and unfinished for the second.
        assertEquals("已完结共60集", first.findViewById<TextView>(R.id.tv_episodes)!!.text)
        assertEquals("未完结共65集", hot.rowAt(1).findViewById<TextView>(R.id.tv_episodes)!!.text)
        // The watcher count can vary, so only the shape of the text is checked.
        assertTrue(first.findViewById<TextView>(R.id.tv_watching)!!.text.matches(Regex("\\d+人正在看")))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.type_tag)!!.visibility)
        // The type tag shows in the first list and is hidden in the second.
        assertEquals(View.GONE, latest.rowAt(0).findViewById<View>(R.id.type_tag)!!.visibility)

        // Position 4, the fifth item, is the ad row that follows the first four dramas.
        val ad = hot.rowAt(4).findViewById<FrameLayout>(R.id.ad_container)!!
        assertTrue((ad.getChildAt(0) as TextView).text.startsWith("AD"))
    }

    @Test
    fun clicksOpenTheDramaFromEitherList() {
        Prefs.getInstance().putBoolean("drama_dialog_open", true)
        // One history row with unlock 2, to check that the history passes its stored unlock index
        // on.
        insertDramas(bingeDrama(1005, unlock = 2))
        val activity = startApp()
        val (hot) = homeLists(activity)
        val his = activity.findViewById<RecyclerView>(R.id.rv_his)!!
        // The history loads from the database on another thread, so the test waits for the single
        // row to arrive.
        waitFor { his.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.his_group)!!.visibility)

        // Position 1 of the hot list is catalogue drama 1002. A home list opens it with the
        // default unlock index 8 and the origin home_list_1.
        hot.rowAt(1).findViewById<View>(R.id.item_layout)!!.performClick()
        assertOpensDrama(shadowOf(activity).nextStartedActivity, 1002, 8, "home_list_1")
        his.rowAt(0).findViewById<View>(R.id.item_layout)!!.performClick()
        // The history row passes on its stored unlock of 2 and reports home_history.
        assertOpensDrama(shadowOf(activity).nextStartedActivity, 1005, 2, "home_history")
    }

    @Test
    fun recommendDialogShowsOnceAndWatchUsesTheFirstMatchingControl() {
        // No flag is set, so this is a first start and the recommend dialog opens.
        val activity = startApp()
        val dialog = recommendDialog(activity)!!
        waitFor { dialog.view != null }
        assertEquals("《逆风归来》", dialog.requireView().findViewById<TextView>(R.id.title_text)!!.text)
        // Showing the dialog sets drama_dialog_open, which keeps it from opening again.
        assertTrue(Prefs.getInstance().getBoolean("drama_dialog_open", false))
        assertTrue(reportedEvents().contains("recommend_dialog_show {from=recommend_dialog_normal}"))

        dialog.requireView().findViewById<View>(R.id.watch_button)!!.performClick()
        // Drama 1001 with unlock 5 comes from the first matching drama-control entry, not from the
        // default of 8.
        assertOpensDrama(shadowOf(activity).nextStartedActivity, 1001, 5, "recommend_dialog_normal")
        // Either state shows that the dismissal has begun.
        waitFor { dialog.isRemoving || !dialog.isAdded }

        // A second start finds no recommend dialog.
        assertNull(recommendDialog(startApp()))
    }

    @Test
    fun otherSourcesUseTheDefaultUnlockAndCloseReportsIt() {
        Prefs.getInstance().putBoolean("drama_dialog_open", true)
        val activity = startApp()
        val home = activity.openTab<ShortVideoFragment>(R.id.shortVideoFragment)
        // Source 2 shows the given drama 1002 and reports the deeplink origin. It opens with the
        // default unlock of 8.
        RecommendDramaDialog.show(manager = home.childFragmentManager, source = 2, drama = DPDrama().apply { id = 1002 })
        var dialog: RecommendDramaDialog? = null
        waitFor {
            dialog = home.childFragmentManager.findFragmentByTag("recommedDramaDialog_Tag") as RecommendDramaDialog?
            dialog?.view != null
        }
        dialog!!.requireView().findViewById<View>(R.id.watch_button)!!.performClick()
        assertOpensDrama(shadowOf(activity).nextStartedActivity, 1002, 8, "recommend_dialog_deeplink")

        // The second dialog uses its own tag, so the lookup does not find the first dialog. Source
        // 1 reports the normal origin.
        RecommendDramaDialog.show(tag = "second", manager = home.childFragmentManager, source = 1)
        waitFor { home.childFragmentManager.findFragmentByTag("second")?.view != null }
        val second = home.childFragmentManager.findFragmentByTag("second")!!
        second.requireView().findViewById<View>(R.id.close_button)!!.performClick()
        waitFor { !second.isAdded }
        // A close is reported only for the dialog that was closed, with that dialog's own origin.
        assertTrue(reportedEvents().contains("recommend_dialog_close {from=recommend_dialog_normal}"))
        assertFalse(reportedEvents().contains("recommend_dialog_close {from=recommend_dialog_deeplink}"))
    }

    @Test
    fun anAdRowGoesAtIndexFourOnce() {
        // Ids run from 1 to count, so none of them is -1.
        fun dramas(count: Int) = (1..count).map { DPDrama().apply { id = it.toLong() } }.toMutableList()
        val adapter = DramaListAdapter()
        // With fewer than four dramas there is no ad row, and itemCount equals the list size.
        adapter.setDramas(dramas(3), 1)
        assertEquals(3, adapter.itemCount)
        adapter.setDramas(dramas(4), 1)
        // With exactly four dramas the ad row is added at index 4, which makes 5 items.
        assertEquals(5, adapter.itemCount)
        // View type 2 marks the ad row, and 0 marks a drama row.
        assertEquals(2, adapter.getItemViewType(4))
        adapter.setDramas(dramas(10), 1)
        // 10 dramas plus one ad row make 11 items, and only index 4 is the ad.
        assertEquals(11, adapter.itemCount)
        assertEquals(2, adapter.getItemViewType(4))
        assertEquals(0, adapter.getItemViewType(5))
        // A list that already holds an id -1 item at index 4 gets no second ad row, so the 11
        // items stay 11.
        val withAd = dramas(10).apply { add(4, DPDrama().apply { id = -1 }) }
        adapter.setDramas(withAd, 1)
        assertEquals(11, adapter.itemCount)
    }
}
