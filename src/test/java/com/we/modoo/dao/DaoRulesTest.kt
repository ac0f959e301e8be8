/*
 * Runs the binge-drama and account DAOs against the app database under Robolectric and pins the
 * rules callers rely on: a repeated key replaces the whole row, pages come newest first, nullable
 * columns read back null and a missing row gives null rather than an error. Every count assumes
 * the tables hold only the rows the test itself inserted.
 */
package com.we.modoo.dao

import com.eltedor.video.bingeDrama
import com.eltedor.video.database
import com.eltedor.video.db.entity.AccountInfo
import com.eltedor.video.insertDramas
import com.we.modoo.entity.BingeDramaInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The DAO rules the favourites page and the reward service rest on, through the app's AppDatabase. */
@RunWith(RobolectricTestRunner::class)
class DaoRulesTest {
    /**
     * A getter, so each access asks database() afresh instead of keeping one DAO across tests.
     */
    private val bingeDao get() = database().bingeDramaDao()

    /**
     * The DAO call suspends, so it runs under runBlocking; start is a row offset, not a page
     * number.
     */
    private fun page(start: Int): List<BingeDramaInfo> = runBlocking { bingeDao.getDramasPage(start) }!!

    @Test
    fun sameDramaIdReplacesTheRow() {
        // Both rows share dramaId 1; the second one wins whole, so its unlock and updateTime are
        // what read back.
        insertDramas(bingeDrama(1, updateTime = 10), bingeDrama(1, updateTime = 20, unlock = 3))
        val rows = page(0)
        assertEquals(1, rows.size)
        assertEquals(3, rows[0].unlock)
        assertEquals(20L, rows[0].updateTime)
    }

    @Test
    fun pagesAreNewestFirstAtRowOffsets() {
        // Inserted in shuffled order with updateTime = id × 100, so the order read back can only
        // come from updateTime: offset 0 gives ids 25 to 16, offset 20 the last five and offset 30
        // nothing.
        insertDramas(*(1L..25L).shuffled().map { bingeDrama(it, updateTime = it * 100) }.toTypedArray())
        assertEquals((25L downTo 16L).toList(), page(0).map { it.dramaId })
        assertEquals((15L downTo 6L).toList(), page(10).map { it.dramaId })
        assertEquals((5L downTo 1L).toList(), page(20).map { it.dramaId })
        assertTrue(page(30).isEmpty())
    }

    @Test
    fun nullColumnsReadBackAsNull() {
        insertDramas(bingeDrama(4).copy(title = null, type = "悬疑", scriptAuthor = null))
        val row = runBlocking { bingeDao.getDramaById(4) }!!
        assertNull(row.title)
        assertNull(row.coverImage)
        assertNull(row.scriptAuthor)
        assertEquals("悬疑", row.type)
        // An id with no row gives null, not an exception.
        assertNull(runBlocking { bingeDao.getDramaById(5) })
    }

    @Test
    fun deletingAMissingIdChangesNothing() {
        insertDramas(bingeDrama(1), bingeDrama(2))
        // Id 99 has no row, so this must neither throw nor touch rows 1 and 2.
        runBlocking { bingeDao.deleteDramaById(99) }
        assertEquals(2, page(0).size)
        runBlocking { bingeDao.deleteDramaById(1) }
        assertEquals(listOf(2L), page(0).map { it.dramaId })
    }

    @Test
    fun accountValuesAreReplacedAndMayBeNull() {
        val dao = database().accountInfoDao()
        runBlocking {
            dao.insert(AccountInfo("key_user_id", "first"))
            dao.insert(AccountInfo("key_user_id", "second"))
            dao.insertAll(listOf(AccountInfo("key_user_level", null), AccountInfo("key_today_info", "{}")))
        }
        assertEquals("second", runBlocking { dao.getValue("key_user_id") })
        // getValue gives null both for a stored null and for a key never written, so through it
        // the two cannot be told apart.
        assertNull(runBlocking { dao.getValue("key_user_level") })
        assertNull(runBlocking { dao.getValue("key_wechat_id") })
        assertEquals("{}", runBlocking { dao.getValue("key_today_info") })
    }
}
