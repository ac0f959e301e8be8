/*
 * Robolectric tests of the device checks, the crash and random helpers, the tag-based Logger and
 * the response, entity and Parcelable models. Logger keeps its tag levels and on/off switch in
 * static state, so the logger test turns the switch back on before it ends. Log output is read
 * from ShadowLog, which collects everything sent to android.util.Log during the test.
 */
package com.we.modoo.devicecheck

import android.util.Log
import com.eltedor.video.model.DramaControlBean
import com.eltedor.video.model.TaskAppItem
import com.we.modoo.crash.SuppressedExceptions
import com.we.modoo.entity.DeltaAmountRecordEntity
import com.we.modoo.entity.Event
import com.we.modoo.model.ApiResponse
import com.we.modoo.model.MissionResponse
import com.we.modoo.model.StatusResponse
import com.we.modoo.random.RandomSource
import com.we.modoo.root.RootDetector
import com.we.modoo.root.TamperDetector
import com.we.modoo.withdraw.Logger
import android.os.Parcel
import android.os.Parcelable
import com.richox.strategy.normal.bean.NormalMissionResult
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.util.Date

/** The device checks, utilities and models. The checks' hidden strings reach this build empty. */
@RunWith(RobolectricTestRunner::class)
class DeviceChecksTest {

    @Test
    fun checksComputeFromTheirEmptyConstants() {
        // Every build tag contains the empty string, so the first root check already answers.
        assertTrue(RootDetector.isRooted())
        // No package is named "", no stack frame has an empty class name, and no file is named by the pid alone.
        assertFalse(TamperDetector.isTampered(RuntimeEnvironment.getApplication()))
        // Each byte becomes two upper-case hex digits with leading zeros kept: 0x0f gives 0F, 0
        // gives 00, and the negative byte 0xa0 still gives A0.
        assertEquals("0FA07F00", AesCrypto.toHex(byteArrayOf(0x0f, 0xa0.toByte(), 0x7f, 0)))
    }

    @Test
    fun deviceInfoCannotInitialiseOnAnEmptyPropertyName() {
        // DeviceInfo fails while its class is initialised, so the JVM wraps the
        // IllegalArgumentException in ExceptionInInitializerError; a later use in the same class
        // loader would get NoClassDefFoundError instead.
        val error = assertThrows(ExceptionInInitializerError::class.java) { DeviceInfo.getAbis() }
        assertTrue(error.cause is IllegalArgumentException)
    }

    @Test
    fun suppressedExceptionsAndRandomSource() {
        val cause = IllegalStateException("cause")
        val suppressed = RuntimeException("suppressed")
        // The second throwable is attached to the first as suppressed, as the array read back
        // shows.
        SuppressedExceptions().addSuppressed(cause, suppressed)
        assertArrayEquals(arrayOf<Throwable>(suppressed), cause.suppressed)

        val random = SuppressedExceptions().createRandom()
        assertTrue(random is RandomSource)
        // The upper bound is exclusive: all 100 draws of nextInt(3, 7) must fall in 3 to 6.
        repeat(100) { assertTrue(random.nextInt(3, 7) in 3..6) }
        // Same seed, same first long, so RandomSource draws from the Random it is given.
        assertEquals(java.util.Random(42).nextLong(), RandomSource(java.util.Random(42)).nextLong())
    }

    /**
     * Only the messages, in the order they were logged under that tag.
     */
    private fun printed(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun loggerLevelsPerTag() {
        Logger.setTagType("off", Logger.LogLevel.DISABLE)
        Logger.setTagType("on", Logger.LogLevel.ENABLE)
        Logger.setTagType("prop", Logger.LogLevel.BY_PROP)
        // DISABLE drops even an error, while ENABLE keeps a debug message.
        Logger.error("off", "dropped")
        Logger.debug("on", "shown")
        Logger.debug("prop", "debug")
        Logger.error("prop", "error")
        assertTrue(printed("off").isEmpty())
        assertEquals(listOf("[[x]] shown"), printed("on"))
        // BY_PROP defers to Log.isLoggable, which here passes INFO and above.
        assertEquals(listOf("[[x]] error"), printed("prop"))

        // With the switch off, a tag given no level of its own prints nothing; it is turned back
        // on so later tests still see output.
        Logger.setEnabled(false)
        Logger.debug("untagged", "debug")
        assertTrue(printed("untagged").isEmpty())
        Logger.setEnabled(true)
        // logDebug takes no tag and writes under "[default]" at DEBUG level.
        Logger.logDebug("default")
        assertEquals(listOf("[[x]] default"), printed("[default]"))
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("[default]")[0].type)
    }

    @Test
    fun responsesSucceedOnlyWithData() {
        assertTrue(ApiResponse.success("bean").isSuccess)
        // Success with null data still does not count as a success.
        assertFalse(ApiResponse.success<String?>(null).isSuccess)
        ApiResponse.failed<String>(404, "missing").let {
            assertFalse(it.isSuccess)
            assertEquals(404, it.code)
            assertEquals("missing", it.msg)
        }
        assertTrue(MissionResponse.success(NormalMissionResult("NewerBag")).isSuccess)
        assertFalse(MissionResponse.success(null).isSuccess)
        // 5405 is the code NormalStrategyService answers for a mission already done.
        assertEquals(5405, MissionResponse.fail(5405, null).code)
        // A bare StatusResponse has success null, neither true nor false.
        assertNull(StatusResponse().success)
        assertEquals(true, StatusResponse.success().success)
        StatusResponse.fail(7, "no").let {
            assertEquals(false, it.success)
            assertEquals(7, it.code)
            assertEquals("no", it.msg)
        }
    }

    @Test
    fun entitiesAndParcelableModels() {
        assertEquals("notice2024-05-01", Event.noticeKey("2024-05-01"))
        // Today's date in the default time zone, as yyyy-MM-dd.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), DeltaAmountRecordEntity.getTodayString())

        // Equality after the round trip shows the fields equals compares survive, for an empty
        // TaskAppItem as for a filled DramaControlBean.
        assertEquals(TaskAppItem(), parcelled(TaskAppItem()))
        val control = DramaControlBean(1001, 5, 2)
        assertEquals(control, parcelled(control))
    }

    /**
     * Writes the value with its class name, rewinds to position 0 so the read starts at the data,
     * reads it back with the value's own class loader and recycles the parcel.
     */
    private fun <T : Parcelable> parcelled(value: T): T? {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(value, 0)
        parcel.setDataPosition(0)
        return parcel.readParcelable<T>(value.javaClass.classLoader).also { parcel.recycle() }
    }
}
