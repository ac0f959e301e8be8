/*
 * Shows a mix-view ad in a container, creating a new MixViewAd object on every call.
 */
package com.we.modoo.ads

import android.app.Activity
import android.view.ViewGroup
import com.taurusx.ads.core.api.ad.MixViewAd

object AdUtils {
    /** Fills the container with the slot's mix-view ad in the given style. */
    fun showMixView(activity: Activity, slotId: String, style: Int, container: ViewGroup) {
        MixViewAd(activity, slotId).show(container, style)
    }
}
