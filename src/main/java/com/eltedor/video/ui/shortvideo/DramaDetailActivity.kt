/*
 * Takes the drama, unlock index and source label from the intent extras that
 * ShortVideoFragment.openDrama sets, and finishes at once when there is no drama. The views are
 * filled synchronously, then the binge row is written on the IO dispatcher so the database calls
 * stay off the main thread.
 */
package com.eltedor.video.ui.shortvideo

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.dp.DPDrama
import com.eltedor.video.R
import com.eltedor.video.databinding.ActivityDramaDetailBinding
import com.eltedor.video.db.AppDatabase
import com.we.modoo.analytics.EventTracker
import com.we.modoo.entity.BingeDramaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A drama's page: its title and episode count. Playing its episodes is the content SDK's player,
 * which this build does not have. Opening a drama records it in the binge list.
 */
class DramaDetailActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDramaDetailBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // Without a drama there is nothing to show, so the activity closes before any event or
        // database write.
        val drama = intent.getSerializableExtra("key_drama") as? DPDrama
        if (drama == null) {
            finish()
            return
        }
        // Falls back to DEFAULT_UNLOCK_INDEX when the launcher sent no index.
        val unlockIndex = intent.getIntExtra("key_drama_unlock_index", DEFAULT_UNLOCK_INDEX)
        val from = intent.getStringExtra("key_drama_from").orEmpty()
        binding.titleText.text = drama.title
        binding.episodesText.text = getString(R.string.drama_episodes, drama.total)
        EventTracker.getInstance().trackEventWithParams("drama_detail_show", hashMapOf("from" to from))
        lifecycleScope.launch(Dispatchers.IO) { recordDrama(drama, unlockIndex) }
    }

    /** A drama already in the list keeps its unlock index and the episode reached. */
    private suspend fun recordDrama(drama: DPDrama, unlockIndex: Int) {
        val dao = AppDatabase.getInstance(this).bingeDramaDao()
        // Read first so the new row keeps saved progress: a saved current of 5 and unlock of 12
        // are written back even if the drama says 1 and the intent says 8.
        val saved = dao.getDramaById(drama.id)
        dao.insert(
            BingeDramaInfo(
                dramaId = drama.id, title = drama.title, coverImage = drama.coverImage,
                status = drama.status, total = drama.total, current = saved?.current ?: drama.current,
                type = drama.type, desc = drama.desc, scriptName = drama.scriptName,
                scriptAuthor = drama.scriptAuthor, unlock = saved?.unlock ?: unlockIndex
            )
        )
    }

    companion object {
        /**
         * The unlock index used when neither the intent nor the history supplies one.
         */
        const val DEFAULT_UNLOCK_INDEX = 8
    }
}
