/*
 * Sizes and places a DialogFragment's window in onStart, once the window exists, from three values
 * that each subclass supplies.
 */
package com.eltedor.video.utils.base

import androidx.fragment.app.DialogFragment

/** A dialog whose window takes the width, height and gravity its subclass gives. */
abstract class BaseDialogFragment : DialogFragment() {
    abstract fun getWidthParam(): Int

    abstract fun getHeightParam(): Int

    abstract fun getGravity(): Int

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment shows no dialog, and the sizing is then skipped.
        dialog?.window?.let {
            it.setLayout(getWidthParam(), getHeightParam())
            it.setGravity(getGravity())
        }
    }
}
