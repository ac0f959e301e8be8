/*
 * Switches between two child fragments in R.id.tab_container, keyed by the ids of their tab views.
 * Tab clicks, the first display and navigateTo all go through selectTab, which swaps in a new
 * fragment and marks only that tab view selected. The selected flag doubles as the state saved
 * across recreation.
 */
package com.eltedor.video.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.eltedor.video.R
import com.eltedor.video.ui.shortvideo.DramaFragment
import com.eltedor.video.ui.shortvideo.ShortVideoFragment

/** Two tabs: the drama home (R.id.shortVideoFragment) and the favourites page (R.id.dramaFragment). */
class MainFragment : BaseFragment() {
    private val tabs: Map<Int, () -> Fragment> = linkedMapOf(
        R.id.shortVideoFragment to ::ShortVideoFragment,
        R.id.dramaFragment to ::DramaFragment
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! assumes fragment_main has a view for every tab id; a missing one throws here.
        tabs.keys.forEach { id -> view.findViewById<View>(id)!!.setOnClickListener { selectTab(id) } }
        // Defaults to the first tab when nothing was saved.
        selectTab(savedInstanceState?.getInt(KEY_TAB, R.id.shortVideoFragment) ?: R.id.shortVideoFragment)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tabs.keys.firstOrNull { view?.findViewById<View>(it)?.isSelected == true }?.let { outState.putInt(KEY_TAB, it) }
    }

    fun selectTab(id: Int) {
        val tab = tabs[id] ?: return
        // A new fragment each time, so switching tabs discards the previous tab's fragment state.
        childFragmentManager.beginTransaction().replace(R.id.tab_container, tab()).commit()
        tabs.keys.forEach { view?.findViewById<View>(it)?.isSelected = it == id }
    }

    companion object {
        private const val KEY_TAB = "key_tab"

        /** Switches the MainFragment that holds this fragment to the tab with the given id. */
        fun navigateTo(fragment: Fragment, id: Int) {
            var parent = fragment.parentFragment
            // Walks up the parent chain, so any depth of nesting works; without a MainFragment
            // ancestor the call does nothing.
            while (parent != null && parent !is MainFragment) {
                parent = parent.parentFragment
            }
            (parent as? MainFragment)?.selectTab(id)
        }
    }
}
