/*
 * Helpers that let the UI tests drive the app the way a user does and wait for its asynchronous
 * work. Tests start MainActivity, open tabs and click rows. Every wait goes through waitFor, which
 * keeps the paused main looper moving while background threads finish. Rows are seeded, off the
 * main thread, into the same database that the app opens.
 */
package com.eltedor.video

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPDrama
import com.eltedor.video.db.AppDatabase
import com.eltedor.video.ui.shortvideo.DramaDetailActivity
import com.we.modoo.entity.BingeDramaInfo
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import kotlin.concurrent.thread

/** Runs the main looper, and waits for work on Room's and Dispatchers.IO threads, until condition holds. */
fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Each round idles 20 ms of main-looper time, so that posted tasks, delayed tasks and
        // LiveData deliveries from background threads run before the condition is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        // The timeout is checked after the condition, so a condition met on the last round still
        // passes. On expiry, check throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        // The real sleep gives background threads wall-clock time to finish.
        Thread.sleep(10)
    }
}

/** The events the app handed to the analytics SDK, oldest first. */
fun reportedEvents(): List<String> = ShadowLog.getLogsForTag(AppLog.TAG).map { it.msg }

/** The app's database, as the app itself opens it. */
fun database(): AppDatabase = AppDatabase.getInstance(App.instance)

/** Room refuses blocking writes on the main thread, which the test thread is. */
fun insertDramas(vararg dramas: BingeDramaInfo) {
    // join blocks until every insert is done, so the rows exist before the app starts.
    thread { dramas.forEach { database().bingeDramaDao().insert(it) } }.join()
}

/**
 * updateTime defaults to the id, so a larger id means a newer row. For example, with dramas 1 and
 * 2, the newest-first lists show drama 2 first.
 */
fun bingeDrama(id: Long, updateTime: Long = id, unlock: Int = 8, current: Int = 1, status: Int = 0) = BingeDramaInfo(
    dramaId = id, title = "drama $id", coverImage = null, status = status, total = 30, current = current,
    type = null, desc = null, scriptName = null, scriptAuthor = null, unlock = unlock, updateTime = updateTime
)

/** Starts the app as its launcher does. */
fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Opens a tab of the started app, as a tap on it does, and returns the page. */
inline fun <reified T : Fragment> MainActivity.openTab(tabId: Int): T {
    findViewById<View>(tabId)!!.performClick()
    val main = supportFragmentManager.findFragmentById(R.id.main_container)!!
    var page: T? = null
    waitFor {
        // as? gives null while the tab container still holds another page, so the wait goes on
        // until the requested type is present with its view created.
        page = main.childFragmentManager.findFragmentById(R.id.tab_container) as? T
        page?.view != null
    }
    return page!!
}

/** Lays out the list and returns its row at position. */
fun RecyclerView.rowAt(position: Int): View {
    // A fixed size of 1080 by 4000 pixels is tall enough to lay out the rows the tests ask for.
    // findViewHolderForAdapterPosition finds only attached rows, and the !! fails the test
    // otherwise.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The intent opens DramaDetailActivity with this drama, unlock index and origin. */
fun assertOpensDrama(intent: Intent, dramaId: Long, unlock: Int, from: String) {
    assertEquals(DramaDetailActivity::class.java.name, intent.component!!.className)
    assertEquals(dramaId, (intent.getSerializableExtra("key_drama") as DPDrama).id)
    // getIntExtra returns 0 when the unlock key is absent, so a missing extra fails every check
    // that expects a non-zero index.
    assertEquals(unlock, intent.getIntExtra("key_drama_unlock_index", 0))
    assertEquals(from, intent.getStringExtra("key_drama_from"))
}
