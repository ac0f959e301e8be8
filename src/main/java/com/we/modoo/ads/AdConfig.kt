/*
 * Keeps the mix-view ad slot id behind a single accessor.
 */
package com.we.modoo.ads

object AdConfig {
    private const val MIX_VIEW_SLOT_ID = "drama_list_mix"

    /** The ad slot of the mix-view row in the drama lists. */
    fun slotId(): String = MIX_VIEW_SLOT_ID
}
