/*
 * Holds its own copy of the rows, which updateDramas replaces as a whole, and binds each one to a
 * history row layout. Binding loads the cover with Glide, fills the title and progress, wires the
 * row click, and then calls onBindDrama so subclasses can add per-row behaviour, such as the binge
 * adapter's delete button.
 */
package com.eltedor.video.ui.shortvideo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.eltedor.video.R
import com.eltedor.video.databinding.VideoHisItemLayoutBinding
import com.eltedor.video.utils.base.BindingViewHolder
import com.we.modoo.entity.HisDramaInfo
import com.we.modoo.transform.ImageTransforms

/** The watched dramas of the favourites page: cover, title and how far they were watched. */
open class HisDramaListAdapter : RecyclerView.Adapter<BindingViewHolder<VideoHisItemLayoutBinding>>() {
    private val dramas = ArrayList<HisDramaInfo>()
    private var itemClickListener: ((HisDramaInfo?, Int) -> Unit)? = null

    fun setItemClickListener(listener: (HisDramaInfo?, Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Copies the list, so later changes to newDramas do not reach the adapter;
     * notifyDataSetChanged rebinds every row because no diff is computed.
     */
    fun updateDramas(newDramas: List<HisDramaInfo>) {
        dramas.clear()
        dramas.addAll(newDramas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dramas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VideoHisItemLayoutBinding> {
        val itemBinding = VideoHisItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(itemBinding.root)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<VideoHisItemLayoutBinding>, position: Int) {
        val drama = dramas[position]
        val binding = holder.binding
        // The placeholder also serves as the error image, so a null or failing cover URL still
        // leaves the slot filled.
        Glide.with(binding.root.context).load(drama.coverImage)
            .placeholder(R.drawable.bg_placeholder).error(R.drawable.bg_placeholder)
            .centerCrop()
            .transform(ImageTransforms.DEFAULT)
            .into(binding.ivCover)
        binding.tvTitle.text = drama.title
        // Progress is built from current and total; for example, 3 and 20 give the drama_progress
        // text for episode 3 of 20.
        binding.tvEpisodes.text = binding.root.context.getString(R.string.drama_progress, drama.current, drama.total)
        binding.itemLayout.setOnClickListener {
            Tracker.onClick(it)
            itemClickListener?.invoke(drama, position)
        }
        onBindDrama(binding, drama, position)
    }

    /**
     * An empty hook, called last in onBindViewHolder.
     */
    protected open fun onBindDrama(binding: VideoHisItemLayoutBinding, drama: HisDramaInfo, position: Int) {
    }
}
