/*
 * Hosts one child view, intercepts every touch event and forwards each by hand to that child,
 * deciding per event whether ancestors may steal the gesture. A down blocks parent interception.
 * Each move picks the dominant axis and asks the child whether it can scroll that way. Up or
 * cancel clears the stored coordinates and releases the parent. A child at index 0 must exist.
 */
package com.eltedor.video.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.annotation.Keep

@Keep
class TouchHolder @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(
    context!!,
    attrs,
    defStyle
) {
    private var mDownX = 0f
    private var mDownY = 0f
    private var mLastX = 0f
    private var mLastY = 0f
    private val mTouchSlop = ViewConfiguration.get(this.context).scaledTouchSlop

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    // Always intercept so that every event is routed through onTouchEvent.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    /**
     * If the child declines the down, this view returns false and the framework sends it no more
     * of that gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        Log.d(TAG, "onTouchEvent:$event")
        val x = event.x
        val y = event.y
        val child = getChildAt(0)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = x
                mDownY = y
                mLastX = x
                mLastY = y
                parent.requestDisallowInterceptTouchEvent(true)
                return child.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Last minus current, so a finger moving left or up gives a positive value: last x
                // 100 and x 90 give dx 10, and with a vertical change of 3 the child is asked
                // about horizontal direction 10.
                val dx = mLastX - x
                val dy = mLastY - y
                val ax = Math.abs(dx)
                val ay = Math.abs(dy)
                mLastX = x
                mLastY = y
                Log.d(TAG, "dispatchTouchEvent $dx $dy")
                if (ax > ay) {
                    if (child.canScrollHorizontally(dx.toInt())) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        return child.dispatchTouchEvent(event)
                    } else {
                        // The parent may take over, and the child never sees this event.
                        parent.requestDisallowInterceptTouchEvent(false)
                        return false
                    }
                } else {
                    if (child.canScrollVertically(dy.toInt())) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        return child.dispatchTouchEvent(event)
                    } else {
                        // Unlike the horizontal case, the child still gets the event.
                        Log.d(TAG, "canScrollVertically false")
                        parent.requestDisallowInterceptTouchEvent(false)
                        return child.dispatchTouchEvent(event)
                    }
                }
            }
            else -> {
                // event.action keeps pointer index bits, so only plain up and cancel match; other
                // actions go to FrameLayout's own handling, not to the child.
                if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    mDownX = 0f
                    mDownY = 0f
                    mLastX = 0f
                    mLastY = 0f
                    parent.requestDisallowInterceptTouchEvent(false)
                    return child.dispatchTouchEvent(event)
                }
                parent.requestDisallowInterceptTouchEvent(false)
                return super.onTouchEvent(event)
            }
        }
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        Log.d(TAG, "requestDisallowInterceptTouchEvent:$disallowIntercept")
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    companion object {
        const val TAG = "TouchHolder"
    }
}
