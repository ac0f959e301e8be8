/*
 * An adapter for a drama feed that mixes drama rows with one ad row. setDramas inserts a DPDrama
 * with id -1 at index 4, getItemViewType maps that id to the ad view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder picks its branch from the binding class.
 * adapterType, set in setDramas, is passed back with every click and decides whether the type tag
 * is shown.
 */
package com.eltedor.video.ui.shortvideo

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker
import com.bytedance.sdk.dp.DPDrama
import com.eltedor.video.R
import com.eltedor.video.databinding.ItemAdsLayoutBinding
import com.eltedor.video.databinding.VideoListItemLayoutBinding
import com.eltedor.video.utils.base.BindingViewHolder
import com.bumptech.glide.Glide
import com.we.modoo.transform.ImageTransforms
import com.we.modoo.ads.AdConfig
import com.we.modoo.ads.AdUtils

class DramaListAdapter : RecyclerView.Adapter<BindingViewHolder<*>>() {

    private val dramas = ArrayList<DPDrama>()
    var itemClickListener: ((DPDrama?, Int, Int) -> Unit)? = null
    /**
     * Set by setDramas; the value 1 shows typeTag on every drama row.
     */
    private var adapterType: Int = 0

    /**
     * Differs from the default type 0 that every drama row gets from super.getItemViewType.
     */
    private val adsViewType = 2


    override fun getItemViewType(position: Int): Int {
        // An id of -1 marks the ad placeholder inserted by setDramas.
        if (dramas[position].id == -1L) {
            return adsViewType
        }
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return dramas.size
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<*>,
        position: Int
    ) {
        // If holder.binding matches neither branch, for example when it is null, the row is left
        // unbound.
        val binding: ViewDataBinding? = holder.binding
        when (binding) {
            is VideoListItemLayoutBinding -> {
                val dramaItem = dramas[position]
                Glide.with(binding.root.context).load(dramaItem.coverImage)
                    .placeholder(R.drawable.bg_placeholder).error(R.drawable.bg_placeholder)
                    .centerCrop()
                    .transform(ImageTransforms.DEFAULT)
                    .into(binding.ivCover)

                binding.tvTitle.text = dramaItem.title
                if (dramaItem.status == 0) {
                    binding.tvEpisodes.text = "已完结共${dramaItem.total}集"
                } else {
                    binding.tvEpisodes.text = "未完结共${dramaItem.total}集"
                }

                binding.itemLayout.setOnClickListener {
                    Tracker.onClick(it)
                    itemClickListener?.invoke(dramaItem, position, adapterType)
                }

                if (adapterType == 1) {
                    binding.typeTag.visibility = View.VISIBLE
                } else {
                    binding.typeTag.visibility = View.GONE
                }
                // A new random number from 567 to 1899 is drawn on every bind, so the count
                // changes each time a row is bound again.
                val rand = (567..1899).random()
                binding.tvWatching.text = rand.toString() + "人正在看"
            }

            is ItemAdsLayoutBinding -> {
                try {
                    Log.d("ShortVideoFragment", "onBindViewHolder AdUtils.showMixView")
                    // The cast throws if the context is not an Activity; the catch below prints
                    // the error and leaves the ad container empty.
                    val activity = (binding.root.context) as Activity
                    AdUtils.showMixView(activity, AdConfig.slotId(),2,binding.adContainer)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<*> {
        return when (viewType) {
            adsViewType -> {
                //广告itemlayout
                val adItem = ItemAdsLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                BindingViewHolder<ItemAdsLayoutBinding>(adItem.root)
            }
            else -> {
                val itemBinding = VideoListItemLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                BindingViewHolder<VideoListItemLayoutBinding>(itemBinding.root)
            }
        }
    }

    fun setDramas(
        newDataList: MutableList<DPDrama>,
        type: Int
    ) {
        dramas.clear()
        adapterType = type
        // An ad goes in only when there are at least 4 items and index 4 is not already the
        // placeholder. With 3 items there is no ad. With exactly 4 items the ad is appended as the
        // fifth item. With 10 items the ad is inserted and the list grows to 11. Passing the same
        // list in again finds -1 at index 4 and skips it.
        if (newDataList.size >= 4 && (newDataList.size == 4 || newDataList[4].id != -1L)) {
            //加广告itemlayout
            val adItem = DPDrama().apply {
                id = -1L
            }
            // 在下标4处插入adItem
            newDataList.add(4, adItem)
            Log.d(
                "ShortVideoFragment",
                "newDataList.size = ${newDataList.size}adapterType = $adapterType"
            )
        }
        // Copies the list and redraws every row; adapterType is already updated, so all rows are
        // bound with the new type.
        dramas.addAll(newDataList)
        notifyDataSetChanged()
    }


}
