/*
 * Observes two LiveData streams from the activity-scoped ShortVideoViewModel. The watch history
 * fills the horizontal history row and hides it when empty. The home lists are rebuilt as titled
 * vertical lists, and their first drama is offered once through the recommend dialog. Every tap,
 * from the history row or a list, goes through openDrama, which looks up the saved unlock index
 * and launches DramaDetailActivity.
 */
package com.eltedor.video.ui.shortvideo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.dp.DPDrama
import com.eltedor.video.R
import com.eltedor.video.databinding.FragmentShortVideoBinding
import com.eltedor.video.ui.BaseFragment
import com.eltedor.video.ui.dialog.RecommendDramaDialog
import com.eltedor.video.viewmodel.ShortVideoViewModel
import com.we.modoo.entity.HisDramaInfo
import com.we.modoo.model.DramaHomeListBean
import com.we.modoo.prefs.Prefs

/** The drama home: the watch history row, then one list a drama type from the catalogue. */
class ShortVideoFragment : BaseFragment() {
    private var binding: FragmentShortVideoBinding? = null
    /**
     * Scoped to the activity in onCreate, so the loaded data survives this fragment being replaced
     * when tabs switch.
     */
    private lateinit var viewModel: ShortVideoViewModel
    private val hisAdapter = DramaHisListAdapter()
    /**
     * The latest history, kept to look up a drama's saved unlock index when it is opened.
     */
    private var hisDramas: List<HisDramaInfo> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(ShortVideoViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShortVideoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.rvHis?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding?.rvHis?.adapter = hisAdapter
        hisAdapter.itemClickListener = ::openDrama

        viewModel.getHisDramaList().observe(viewLifecycleOwner) { dramas ->
            hisDramas = dramas
            binding?.hisGroup?.visibility = if (dramas.isEmpty()) View.GONE else View.VISIBLE
            hisAdapter.updateDramas(dramas.map { it.toDPDrama() }.toMutableList())
        }
        viewModel.getHomeDramaLists().observe(viewLifecycleOwner) { lists ->
            showHomeLists(lists)
            // Only the first drama of the first list is offered; an empty result offers nothing.
            recommendOnce(lists.firstOrNull()?.list?.firstOrNull())
        }
        viewModel.loadHisDramas(viewLifecycleOwner)
        viewModel.loadHomeDramas()
    }

    private fun showHomeLists(lists: List<DramaHomeListBean>) {
        val container = binding?.homeLists ?: return
        val titles = resources.getStringArray(R.array.drama_list_titles)
        // Clearing first keeps a repeated emission from stacking duplicate sections.
        container.removeAllViews()
        lists.forEachIndexed { index, bean ->
            val title = layoutInflater.inflate(R.layout.drama_list_title, container, false) as TextView
            // Titles cycle when there are more lists than titles: with 3 titles, the fourth list
            // reuses the first.
            title.text = titles[index % titles.size]
            container.addView(title)
            container.addView(RecyclerView(requireContext()).apply {
                // Nested scrolling is off so the inner list does not take scroll gestures for
                // itself.
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                adapter = DramaListAdapter().also {
                    it.setDramas(bean.list.toMutableList(), bean.dramaType)
                    it.itemClickListener = ::openDrama
                }
            })
        }
    }

    /** The recommend dialog shows the first drama once, until it has been opened. */
    private fun recommendOnce(drama: DPDrama?) {
        // Returns early on an empty catalogue or once Prefs holds drama_dialog_open as true; this
        // fragment only reads that flag.
        if (drama == null || Prefs.getInstance().getBoolean("drama_dialog_open", false)) return
        RecommendDramaDialog.show(tag = RECOMMEND_TAG, manager = childFragmentManager, source = 1, drama = drama)
    }

    /** type is the list's drama type, or 3 for the history row. */
    private fun openDrama(drama: DPDrama?, position: Int, type: Int) {
        drama ?: return
        // A history entry with unlock 12 sends 12, while a drama missing from the history sends
        // DEFAULT_UNLOCK_INDEX, 8.
        val unlock = hisDramas.firstOrNull { it.dramaId == drama.id }?.unlock ?: DramaDetailActivity.DEFAULT_UNLOCK_INDEX
        val intent = Intent(requireContext(), DramaDetailActivity::class.java)
        intent.putExtra("key_drama", drama)
        intent.putExtra("key_drama_unlock_index", unlock)
        // The label becomes the detail page's from parameter: home_history, or, for example,
        // home_list_2 for a list of type 2.
        intent.putExtra("key_drama_from", if (type == HISTORY_TYPE) "home_history" else "home_list_$type")
        startActivity(intent)
    }

    /**
     * Copies the history fields into a new DPDrama; unlock is not among them, which is why
     * openDrama reads it from hisDramas.
     */
    private fun HisDramaInfo.toDPDrama() = DPDrama().also {
        it.id = dramaId
        it.title = title
        it.coverImage = coverImage
        it.status = status
        it.current = current
        it.total = total
        it.type = type
        it.desc = desc
        it.scriptAuthor = scriptAuthor
        it.scriptName = scriptName
    }

    companion object {
        private const val RECOMMEND_TAG = "recommedDramaDialog_Tag"
        private const val HISTORY_TYPE = 3
    }
}
