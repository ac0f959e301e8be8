package com.taurusx.ads.core.api.ad

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * Stand-in for the ad SDK's mix-view ad: no ad network is reached, it puts a plain labelled view
 * into the container in place of an ad.
 */
class MixViewAd(private val context: Context, private val adUnitId: String) {
    fun show(container: ViewGroup, style: Int) {
        container.removeAllViews()
        container.addView(TextView(context).apply {
            text = "AD · $adUnitId · style $style"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.parseColor("#FFF3C4"))
            minHeight = 120
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
