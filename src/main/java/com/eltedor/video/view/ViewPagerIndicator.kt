/*
 * Draws a row of dots, one per page of a ViewPager2, plus a highlighted dot that slides between
 * them as the pager scrolls. setViewPager registers an adapter observer and a page change
 * callback. Adapter changes trigger a remeasure and redraw, because the dot count sets the width.
 * Scroll events move the highlighted dot and redraw. The count is read from the adapter on every
 * measure and draw rather than cached, and size, gap and colors come from the Indicator styleable
 * attributes.
 */
package com.eltedor.video.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.eltedor.video.R

@Keep
class ViewPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private var viewPager2: ViewPager2? = null
    /**
     * Dot diameter and the gap between dots, both in pixels.
     */
    private var dotSize = 20
    private var dotPadding = 5
    private val paint: Paint = Paint()
    /**
     * Page index and fractional offset last reported by the pager; the highlighted dot is drawn at
     * their sum.
     */
    private var scrollPosition = 0
    private var offset = 0f
    private val pagerChangeObserver: PagerChangeObserver = PagerChangeObserver()
    private val pageChangeCallback: PageChangeCallback = PageChangeCallback()

    @ColorInt
    private var selectColor = 0

    @ColorInt
    private var normalColor = 0

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.Indicator)
        // The defaults are raw pixels.
        dotSize = typedArray.getDimensionPixelSize(R.styleable.Indicator_indicatorSize, 20)
        dotPadding = typedArray.getDimensionPixelSize(R.styleable.Indicator_indicatorDotPadding, 5)
        selectColor = typedArray.getColor(R.styleable.Indicator_indicatorSelectColor, Color.WHITE)
        normalColor = typedArray.getColor(
            R.styleable.Indicator_indicatorNormalColor,
            Color.parseColor("#EAEAEA")
        )
        typedArray.recycle()
        paint.isAntiAlias = true
    }

    private fun detachAdapter(adapter: RecyclerView.Adapter<*>?) {
        if (adapter == null) {
            return
        }
        adapter.unregisterAdapterDataObserver(pagerChangeObserver)
    }

    private val itemCount: Int
        get() {
            // Edit mode shows five dots in the layout preview; with no pager or no adapter the
            // count is 0, giving zero width.
            if (isInEditMode) {
                return 5
            }
            val vp = viewPager2 ?: return 0
            val adapter = vp.adapter ?: return 0
            return adapter.itemCount
        }

    /**
     * requestLayout is needed because onMeasure derives the width from the count, and invalidate
     * makes onDraw repaint.
     */
    private fun refreshDotCount() {
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = itemCount
        val y = height / 2
        paint.color = normalColor
        // The guard keeps the do-while from drawing a dot when the count is 0; otherwise it draws
        // exactly count dots. For example, dotSize 20 and padding 5 place centers at 10, 35 and
        // 60.
        if (count > 0) {
            var i = 0
            do {
                val cx = (dotSize + dotPadding) * i + dotSize / 2f
                canvas.drawCircle(cx, y.toFloat(), dotSize / 2f, paint)
            } while (++i < count)
        }
        // The highlighted dot is drawn last so it covers the normal dot beneath it, and it is
        // drawn even when there are no pages.
        paint.color = selectColor
        LogUtils.i("indicator scrollPosition=$scrollPosition offset=$offset")
        // Between pages the center interpolates: position 1 and offset 0.5, with the sizes above,
        // give 25 * 1.5 + 10 = 47.5, midway between 35 and 60.
        val cx = (dotSize + dotPadding) * (scrollPosition + offset) + dotSize / 2f
        canvas.drawCircle(cx, y.toFloat(), dotSize / 2f, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = itemCount
        // Width is count dots plus count - 1 gaps, so 3 dots give 3*20 + 2*5 = 70; the parent's
        // specs are not consulted.
        val width = count * dotSize + (if (count > 1) (count - 1) * dotPadding else 0)
        val height = dotSize
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()
    }

    /**
     * The pager needs an adapter before this call, or IllegalStateException is thrown. The
     * previous pager's callback and its current adapter's observer are unregistered first, so
     * re-pointing the indicator does not stack callbacks on the old pager.
     */
    fun setViewPager(viewPager: ViewPager2) {
        val adapter = viewPager.adapter ?: throw IllegalStateException("ViewPager2 must have an a adapter")
        val oldPager = viewPager2
        if (oldPager != null) {
            // clean old pager
            oldPager.unregisterOnPageChangeCallback(pageChangeCallback)
            detachAdapter(oldPager.adapter)
        }
        adapter.registerAdapterDataObserver(pagerChangeObserver)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        viewPager2 = viewPager
    }

    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            scrollPosition = position
            offset = positionOffset
            invalidate()
        }

        /**
         * Sets only the index; offset keeps the last value from onPageScrolled.
         */
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            scrollPosition = position
            invalidate()
        }
    }

    /**
     * Every kind of adapter change, whatever its range, ends in refreshDotCount, since the count
     * is re-read rather than tracked.
     */
    inner class PagerChangeObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            refreshDotCount()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            refreshDotCount()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            refreshDotCount()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            refreshDotCount()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            refreshDotCount()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            refreshDotCount()
        }
    }
}
