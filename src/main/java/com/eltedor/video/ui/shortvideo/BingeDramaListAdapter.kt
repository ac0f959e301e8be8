/*
 * Extends the history adapter only through its onBindDrama hook. Each row shows its delete button,
 * which logs the click and hands the drama and position to the listener set by
 * setDeleteClickListener.
 */
package com.eltedor.video.ui.shortvideo

import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.eltedor.video.databinding.VideoHisItemLayoutBinding
import com.we.modoo.entity.BingeDramaInfo

/** The binge list: the history rows, each with a delete button. */
class BingeDramaListAdapter : HisDramaListAdapter() {
    /**
     * Null until set; until then, delete taps are only tracked.
     */
    private var deleteClickListener: ((BingeDramaInfo?, Int) -> Unit)? = null

    fun setDeleteClickListener(listener: (BingeDramaInfo?, Int) -> Unit) {
        deleteClickListener = listener
    }

    override fun onBindDrama(binding: VideoHisItemLayoutBinding, drama: BingeDramaInfo, position: Int) {
        binding.deleteButton.visibility = View.VISIBLE
        binding.deleteButton.setOnClickListener {
            Tracker.onClick(it)
            deleteClickListener?.invoke(drama, position)
        }
    }
}
