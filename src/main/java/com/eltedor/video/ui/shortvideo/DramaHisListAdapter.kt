/*
 * A RecyclerView adapter that shows DPDrama items as a cover image, a title and an episode line.
 * It keeps its own copy of the list, which updateDramas replaces as a whole, and it reports taps
 * through itemClickListener.
 */
package com.eltedor.video.ui.shortvideo

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker
import com.bytedance.sdk.dp.DPDrama
import com.eltedor.video.R
import com.eltedor.video.databinding.VideoHisItemLayoutBinding
import com.eltedor.video.utils.base.BindingViewHolder
import com.bumptech.glide.Glide
import com.we.modoo.transform.ImageTransforms

class DramaHisListAdapter : RecyclerView.Adapter<BindingViewHolder<VideoHisItemLayoutBinding>>() {

    private val dramas = ArrayList<DPDrama>()
    /**
     * Receives the tapped item, its bound position and the constant 3 as the third value.
     */
    var itemClickListener: ((DPDrama?, Int, Int) -> Unit)? = null


    override fun getItemCount(): Int {
        return dramas.size
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<VideoHisItemLayoutBinding>,
        position: Int
    ) {
        val dramaItem = dramas[position]
        Glide.with(holder.binding.root.context).load(dramaItem.coverImage)
            .placeholder(R.drawable.bg_placeholder).error(R.drawable.bg_placeholder)
            .centerCrop()
            .transform(ImageTransforms.DEFAULT)
            .into(holder.binding.ivCover)

        holder.binding.tvTitle.text = dramaItem.title
        // Status 0 gets the "completed" text and any other value gets the "ongoing" text; both add
        // the total episode count.
        if (dramaItem.status == 0) {
            holder.binding.tvEpisodes.text = "已完结共${dramaItem.total}集"
        } else {
            holder.binding.tvEpisodes.text = "未完结共${dramaItem.total}集"
        }
        holder.binding.itemLayout.setOnClickListener {
            Tracker.onClick(it)
            itemClickListener?.invoke(dramaItem, position, 3)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<VideoHisItemLayoutBinding> {
        val itemBinding = VideoHisItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The holder is built from the root view only, not from the binding object.
        return BindingViewHolder(itemBinding.root)
    }


    /**
     * Copies the caller's list, so later changes to it do not show until the next call; the whole
     * list is then redrawn.
     */
    fun updateDramas(newDataList: MutableList<DPDrama>) {
        dramas.clear()
        dramas.addAll(newDataList)
        notifyDataSetChanged()
    }

}
