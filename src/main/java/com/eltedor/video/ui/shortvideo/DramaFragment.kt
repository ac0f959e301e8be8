/*
 * Shows two drama lists, a horizontal watch-history row and a binge list, both fed by a
 * ShortVideoViewModel shared with the hosting activity. onAttach stores the context and onCreate
 * fetches the view model. onCreateView inflates the binding, and onViewCreated asks the view model
 * to load both lists before wiring adapters, LiveData observers and click handlers. Each observer
 * switches between its list and its empty view, and tapping an item copies it into a DPDrama and
 * opens DramaDetailActivity. The binding is nulled in onDestroyView, so every view access goes
 * through a safe call.
 */
package com.eltedor.video.ui.shortvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.applog.tracker.Tracker
import com.bytedance.sdk.dp.DPDrama
import com.eltedor.video.R
import com.eltedor.video.databinding.FragmentDramaBinding
import com.eltedor.video.ui.BaseFragment
import com.eltedor.video.ui.MainFragment
import com.eltedor.video.ui.dialog.DeleteBingeDialog
import com.eltedor.video.viewmodel.ShortVideoViewModel
import com.we.modoo.analytics.EventTracker
import com.we.modoo.withdraw.WithdrawHelper

class DramaFragment : BaseFragment() {

    private val tag = "DramaFragment"

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentDramaBinding? = null
    /**
     * Assigned in onAttach, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Scoped to the activity, so other fragments of the same activity share these lists and loads.
     */
    private lateinit var viewModel: ShortVideoViewModel

    /**
     * Both adapters live as long as the fragment, not the view, and are attached again to new
     * RecyclerViews each time onViewCreated runs.
     */
    private val bingeAdapter = BingeDramaListAdapter()
    private val hisAdapter = HisDramaListAdapter()


    /**
     * Also sets up the lists and observers, so it must run after the binding exists; onViewCreated
     * calls it last.
     */
    private fun setupClickListeners() {

        initRecyclerViews()

        observeViewModel()

        // Both empty-state buttons send the same event and switch to the short video screen
        // through MainFragment.navigateTo.
        binding?.tvHisEmptyGo?.setOnClickListener {
            Tracker.onClick(it)
            EventTracker.getInstance().trackEvent("my_favor_page_click")
            MainFragment.navigateTo(this, R.id.shortVideoFragment)
        }
        binding?.tvBingeEmptyGo?.setOnClickListener {
            Tracker.onClick(it)
            EventTracker.getInstance().trackEvent("my_favor_page_click")
            MainFragment.navigateTo(this, R.id.shortVideoFragment)
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop once the view is destroyed and never
     * write to a nulled binding.
     */
    private fun observeViewModel() {
        // 观察观看历史剧单
        viewModel.getHisDramaList().observe(viewLifecycleOwner) { dramas ->
            if (dramas.isEmpty()) {
                // On an empty list the adapter is not updated, so old rows stay in it but are
                // hidden behind the empty view.
                binding?.rvHis?.visibility = View.GONE
                binding?.hisEmptyView?.visibility = View.VISIBLE
            } else {
                binding?.rvHis?.visibility = View.VISIBLE
                binding?.hisEmptyView?.visibility = View.GONE
                hisAdapter.updateDramas(dramas)
            }
        }

        // 观察追剧剧单
        viewModel.getBingeDramaList().observe(viewLifecycleOwner) { dramas ->
            Log.d("RichOXManage", "dramaList list BingeDramaInfo")
            if (dramas.isEmpty()) {
                binding?.bingeRefreshLayout?.visibility = View.GONE
                binding?.bingeEmptyView?.visibility = View.VISIBLE
            } else {
                binding?.bingeRefreshLayout?.visibility = View.VISIBLE
                binding?.bingeEmptyView?.visibility = View.GONE
                bingeAdapter.updateDramas(dramas)
                // Ends the load-more spinner started by the listener set in initRecyclerViews once
                // the new binge data is shown.
                if (binding?.bingeRefreshLayout?.isLoading() == true) {
                    binding?.bingeRefreshLayout?.finishLoadMore()
                }
            }
        }
    }

    private fun initRecyclerViews() {
        // 初始化观看历史列表
        binding?.rvHis?.adapter = hisAdapter
        binding?.rvHis?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A null item is ignored, and position is not used.
        hisAdapter.setItemClickListener { item, position ->
            item?.let {
                val intent = Intent(context, DramaDetailActivity::class.java)
                // 将 HisDramaInfo 转换为 DPDrama
                val dpDrama = DPDrama().apply {
                    id = it.dramaId
                    title = it.title
                    coverImage = it.coverImage
                    status = it.status
                    current = it.current
                    total = it.total
                    type = it.type
                    desc = it.desc
                    scriptAuthor = it.scriptAuthor
                    scriptName = it.scriptName
                }
                intent.putExtra("key_drama", dpDrama)
                // The unlock value travels as its own extra, apart from the DPDrama.
                intent.putExtra("key_drama_unlock_index", it.unlock)
                // "favor_history" here and "favor_list" in the binge handler tell the detail
                // screen which list opened it.
                intent.putExtra("key_drama_from", "favor_history")
                context.startActivity(intent)
            }
        }

        // 初始化追剧列表
        binding?.rvBinge?.adapter = bingeAdapter


        // 初始化追剧的刷新组件
        binding?.bingeRefreshLayout?.setEnableRefresh(false)
        // 设置追剧列表加载更多
        binding?.bingeRefreshLayout?.setOnLoadMoreListener {
            // Passes the number of binge rows already shown, e.g. 20 after the first page.
            viewModel.loadMoreBingeDramas(bingeAdapter.itemCount)
        }

        // 设置点击事件
        bingeAdapter.setItemClickListener{ item, position ->
            item?.let {
                val intent = Intent(context, DramaDetailActivity::class.java)
                // 将 BingeDramaInfo 转换为 DPDrama
                val dpDrama = DPDrama().apply {
                    id = it.dramaId
                    title = it.title
                    coverImage = it.coverImage
                    status = it.status
                    current = it.current
                    total = it.total
                    type = it.type
                    desc = it.desc
                    scriptAuthor = it.scriptAuthor
                    scriptName = it.scriptName
                }
                intent.putExtra("key_drama", dpDrama)
                intent.putExtra("key_drama_unlock_index", it.unlock)
                intent.putExtra("key_drama_from", "favor_list")
                context.startActivity(intent)
            }
        }

        // Only opens a confirmation dialog with the drama id; this fragment removes no row itself,
        // and the list changes only when the binge LiveData emits again.
        bingeAdapter.setDeleteClickListener{ item, position ->
            item?.let {
                // 确认删除
                DeleteBingeDialog.show(fragmentManager = parentFragmentManager, dramaId = it.dramaId)
            }
        }
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        context = ctx
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity() gives the activity-scoped instance; it is valid here because onCreate
        // runs after onAttach.
        viewModel = ViewModelProvider(requireActivity()).get(ShortVideoViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDramaBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment holds no destroyed views while it sits on the
        // back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        WithdrawHelper.attachTo(binding!!.root)

        // 加载数据
        viewModel.loadHisDramas(viewLifecycleOwner)
        // Both loads take viewLifecycleOwner, so any observing they do ends with this view.
        viewModel.loadBingeDramas(viewLifecycleOwner)

        // 上报事件
        EventTracker.getInstance().trackEvent("my_favor_page_show")

        // 设置点击事件
        setupClickListeners()

    }
}
