/*
 * Gives a RecyclerView row typed access to the data binding already attached to its root view.
 */
package com.eltedor.video.utils.base

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/** Holds a row by the root view of its binding, and gets the binding back from it. */
class BindingViewHolder<T : ViewDataBinding>(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The !! throws if the view was not inflated through data binding.
     */
    val binding: T = DataBindingUtil.getBinding(view)!!
}
