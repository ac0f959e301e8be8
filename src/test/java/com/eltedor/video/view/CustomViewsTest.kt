/*
 * Robolectric tests for two custom views: ViewPagerIndicator, which sizes itself from a
 * ViewPager2's page count and paints the current page's dot, and TouchHolder, which decides
 * whether a horizontal drag goes to its child or is left to its parent. Native graphics mode makes
 * Canvas draws land in real bitmap pixels, so the indicator's colours can be read back. The touch
 * tests nest Parent, TouchHolder and Child by hand and feed MotionEvents straight to the holder,
 * then read what each side saw.
 */
package com.eltedor.video.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.eltedor.video.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomViewsTest {
    /**
     * A getter, read on each use, so every test gets the application of its own Robolectric run.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * A pager whose adapter only reports the given page count; pages stay empty because the tests
     * look only at count and selection.
     */
    private fun pagerOf(pages: Int) = ViewPager2(context).apply {
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = pages
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            // Item views must be match_parent in both directions, since ViewPager2 throws
            // IllegalStateException for pages that do not fill it.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
        }
    }

    /**
     * Both specs 0 mean UNSPECIFIED with size 0, so the view reports the size it wants and is then
     * laid out at exactly that size from the origin.
     */
    private fun View.measureAny(): View = apply { measure(0, 0); layout(0, 0, measuredWidth, measuredHeight) }

    @Test
    fun indicatorMeasuresItsDotsAndDrawsTheSelectedOne() {
        val indicator = ViewPagerIndicator(context)
        val pager = pagerOf(3)
        indicator.setViewPager(pager)
        indicator.measureAny()
        assertEquals(70, indicator.measuredWidth)
        assertEquals(20, indicator.measuredHeight)

        // smoothScroll false makes page 1 current at once, before the draw below.
        pager.setCurrentItem(1, false)
        // The bitmap has the measured 70 by 20 size, so nothing the indicator draws is clipped.
        val bitmap = Bitmap.createBitmap(70, 20, Bitmap.Config.ARGB_8888)
        indicator.draw(Canvas(bitmap))
        // x 35 is the middle of the 70px width, where the selected second dot is; the pixel at
        // (10, 10), near the left end, belongs to an unselected dot.
        assertEquals(Color.WHITE, bitmap.getPixel(35, 10))
        assertEquals(Color.parseColor("#EAEAEA"), bitmap.getPixel(10, 10))

        val styled = ViewPagerIndicator(context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.indicatorSize, "30px").addAttribute(R.attr.indicatorDotPadding, "10px").build())
        styled.setViewPager(pagerOf(3))
        // Three 30px dots and two 10px gaps make the 110px width.
        assertEquals(110, styled.measureAny().measuredWidth)
    }

    @Test
    fun indicatorRefusesAPagerWithoutAdapter() {
        assertThrows(IllegalStateException::class.java) { ViewPagerIndicator(context).setViewPager(ViewPager2(context)) }
    }

    /** A parent that records whether its child asked it not to intercept. */
    private class Parent(context: Context) : FrameLayout(context) {
        /**
         * Null until the child calls, so the tests tell "never asked" apart from an explicit
         * false.
         */
        var disallowed: Boolean? = null
        override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            disallowed = disallowIntercept
        }
    }

    private class Child(context: Context, val scrollable: Boolean) : View(context) {
        val received = ArrayList<Int>()
        /**
         * The same answer for either direction, so which way the swipe goes does not matter here.
         */
        override fun canScrollHorizontally(direction: Int) = scrollable
        /**
         * Records every action and claims it, so an action missing from the list never reached
         * this view.
         */
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            received.add(event.action)
            return true
        }
    }

    /**
     * Builds Parent, TouchHolder and Child, sends the holder a DOWN and then a MOVE 30px left and
     * 2px down, and returns both outer views and whether the holder handled the MOVE.
     */
    private fun swipeLeft(scrollable: Boolean): Triple<Parent, Child, Boolean> {
        val parent = Parent(context)
        val holder = TouchHolder(context)
        val child = Child(context, scrollable)
        holder.addView(child)
        parent.addView(holder)
        val time = SystemClock.uptimeMillis()
        holder.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 50f, 0))
        val handled = holder.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 70f, 52f, 0))
        return Triple(parent, child, handled)
    }

    @Test
    fun touchHolderGivesHorizontalMovesToAChildThatCanScroll() {
        val (parent, child, handled) = swipeLeft(scrollable = true)
        assertTrue(handled)
        assertEquals(true, parent.disallowed)
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE), child.received)

        // Without a scrollable child the holder lets the parent intercept again, does not handle
        // the MOVE, and the child sees only the DOWN.
        val (released, stuck, moved) = swipeLeft(scrollable = false)
        assertFalse(moved)
        assertEquals(false, released.disallowed)
        assertEquals(listOf(MotionEvent.ACTION_DOWN), stuck.received)
    }
}
