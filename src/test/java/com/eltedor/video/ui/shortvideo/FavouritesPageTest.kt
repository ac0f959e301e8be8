/*
 * Exercises the favourites tab on a fresh app start: the empty states, the rows from the
 * binge_drama_info table, deletion through a confirm dialog, paging of the binge list, and how
 * opening a drama records it. Before each test, both first-start dialogs are marked as shown so
 * that neither covers the page. Rows are inserted before startApp, so the page's first load
 * already sees them.
 */
package com.eltedor.video.ui.shortvideo

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.dp.DPDrama
import com.eltedor.video.R
import com.eltedor.video.assertOpensDrama
import com.eltedor.video.database
import com.eltedor.video.bingeDrama
import com.eltedor.video.insertDramas
import com.eltedor.video.openTab
import com.eltedor.video.rowAt
import com.eltedor.video.startApp
import com.eltedor.video.ui.dialog.DeleteBingeDialog
import com.eltedor.video.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.we.modoo.prefs.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The favourites page, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class FavouritesPageTest {

    @Before
    fun skipFirstStartDialogs() {
        Prefs.getInstance().putBoolean("drama_dialog_open", true)
        Prefs.getInstance().putBoolean("first_hongbao_open", true)
    }

    @Test
    fun emptyListsShowEmptyViewsWhoseButtonsLeadHome() {
        val activity = startApp()
        val page = activity.openTab<DramaFragment>(R.id.dramaFragment)
        val view = page.requireView()
        // Emptiness is known only after the query returns, so the test waits for the binge empty
        // view first.
        waitFor { view.findViewById<View>(R.id.binge_empty_view)!!.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.his_empty_view)!!.visibility)
        // With no rows, the refresh layout is hidden and the empty view shows instead.
        assertEquals(View.GONE, view.findViewById<View>(R.id.binge_refresh_layout)!!.visibility)

        view.findViewById<View>(R.id.tv_binge_empty_go)!!.performClick()
        // The empty view's button switches the bottom bar to the home tab.
        waitFor { activity.findViewById<View>(R.id.shortVideoFragment)!!.isSelected }
    }

    @Test
    fun rowsOpenTheDramaWithItsUnlockIndexAndList() {
        // Drama 2 has the larger updateTime, so it is the newest.
        insertDramas(bingeDrama(1, unlock = 4), bingeDrama(2, unlock = 6))
        val activity = startApp()
        val view = activity.openTab<DramaFragment>(R.id.dramaFragment).requireView()
        val his = view.findViewById<RecyclerView>(R.id.rv_his)!!
        val binge = view.findViewById<RecyclerView>(R.id.rv_binge)!!
        waitFor { his.adapter!!.itemCount == 2 && binge.adapter!!.itemCount == 2 }
        assertEquals(View.GONE, view.findViewById<View>(R.id.his_empty_view)!!.visibility)

        his.rowAt(0).findViewById<View>(R.id.item_layout)!!.performClick()
        // The history's first row is the newest: drama 2, with unlock 6 and origin favor_history.
        assertOpensDrama(activity.let { shadowOf(it).nextStartedActivity }, 2, 6, "favor_history")
        binge.rowAt(1).findViewById<View>(R.id.item_layout)!!.performClick()
        // Newest first, the binge list has drama 1 at position 1. It passes on its unlock of 4
        // with origin favor_list.
        assertOpensDrama(shadowOf(activity).nextStartedActivity, 1, 4, "favor_list")
    }

    @Test
    fun deleteAsksFirstThenRemovesTheDrama() {
        insertDramas(bingeDrama(1), bingeDrama(2))
        val activity = startApp()
        val page = activity.openTab<DramaFragment>(R.id.dramaFragment)
        val binge = page.requireView().findViewById<RecyclerView>(R.id.rv_binge)!!
        waitFor { binge.adapter!!.itemCount == 2 }

        binge.rowAt(0).findViewById<View>(R.id.delete_button)!!.performClick()
        // The delete button does not delete at once. It shows DeleteBingeDialog in the page's
        // parent manager.
        var dialog = waitForDeleteDialog(page)
        dialog.requireView().findViewById<View>(R.id.cancel_button)!!.performClick()
        waitFor { page.parentFragmentManager.findFragmentByTag("DeleteBingeDialog") == null }
        // Cancel leaves both rows.
        assertEquals(2, binge.adapter!!.itemCount)

        binge.rowAt(0).findViewById<View>(R.id.delete_button)!!.performClick()
        dialog = waitForDeleteDialog(page)
        // Confirm deletes the row at position 0, which is drama 2, the newest.
        dialog.requireView().findViewById<View>(R.id.confirm_button)!!.performClick()
        waitFor { binge.adapter!!.itemCount == 1 }
        // The database itself, and not only the list, no longer holds drama 2, while drama 1
        // stays.
        assertNull(runBlocking { database().bingeDramaDao().getDramaById(2) })
        assertNotNull(runBlocking { database().bingeDramaDao().getDramaById(1) })
    }

    private fun waitForDeleteDialog(page: DramaFragment): DeleteBingeDialog {
        var dialog: DeleteBingeDialog? = null
        waitFor {
            // The dialog sits in the page's parent fragment manager, not in the page's own
            // manager.
            dialog = page.parentFragmentManager.findFragmentByTag("DeleteBingeDialog") as? DeleteBingeDialog
            dialog?.view != null
        }
        return dialog!!
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // 25 rows with updateTime 1 to 25, so the newest is drama 25.
        insertDramas(*(1L..25L).map { bingeDrama(it) }.toTypedArray())
        val page = startApp().openTab<DramaFragment>(R.id.dramaFragment)
        val binge = page.requireView().findViewById<RecyclerView>(R.id.rv_binge)!!
        val refreshLayout = page.requireView().findViewById<SmartRefreshLayout>(R.id.binge_refresh_layout)!!
        // The first page holds PAGE_SIZE, which is 10 rows.
        waitFor { binge.adapter!!.itemCount == 10 }

        refreshLayout.autoLoadMore()
        // The test waits for both the second page and the end of the layout's loading state.
        waitFor { binge.adapter!!.itemCount == 20 && !refreshLayout.isLoading }
        // Dramas 25 down to 16 fill the first page, so position 10, the first row of the second
        // page, is drama 15.
        binge.rowAt(10).findViewById<TextView>(R.id.tv_title)!!.let { assertEquals("drama 15", it.text) }
    }

    @Test
    fun openingADramaRecordsItKeepingItsUnlockIndex() {
        // Drama 7 already exists with unlock 3 and current 5.
        insertDramas(bingeDrama(7, unlock = 3, current = 5))
        // Opening it again with unlock 9 updates its title but keeps the stored unlock and
        // current.
        open(DPDrama().apply { id = 7; title = "seven"; total = 40 }, unlock = 9)
        // Drama 8 is new, so it is recorded with the unlock of 9 it was opened with.
        val detail = open(DPDrama().apply { id = 8; title = "eight"; total = 12 }, unlock = 9)
        assertEquals("eight", detail.findViewById<TextView>(R.id.title_text)!!.text)
        assertEquals("共12集", detail.findViewById<TextView>(R.id.episodes_text)!!.text)

        val dao = database().bingeDramaDao()
        // The writes happen off the main thread, so the test waits until drama 8 exists and drama
        // 7's title has changed to seven.
        waitFor { runBlocking { dao.getDramaById(8) } != null && runBlocking { dao.getDramaById(7) }!!.title == "seven" }
        val seven = runBlocking { dao.getDramaById(7) }!!
        assertEquals(3, seven.unlock)
        assertEquals(5, seven.current)
        assertEquals(9, runBlocking { dao.getDramaById(8) }!!.unlock)

        // A new start of the favourites page now lists both dramas.
        val binge = startApp().openTab<DramaFragment>(R.id.dramaFragment).requireView().findViewById<RecyclerView>(R.id.rv_binge)!!
        waitFor { binge.adapter!!.itemCount == 2 }
    }

    private fun open(drama: DPDrama, unlock: Int): DramaDetailActivity {
        // Built with the three extras that assertOpensDrama checks, so the detail activity starts
        // as it would from the favourites list.
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.eltedor.video", DramaDetailActivity::class.java.name)
            .putExtra("key_drama", drama).putExtra("key_drama_unlock_index", unlock).putExtra("key_drama_from", "favor_list")
        return Robolectric.buildActivity(DramaDetailActivity::class.java, intent).setup().get()
    }
}
