/*
 * Shows a dialog that cannot be cancelled and recommends one drama. Its watch button opens
 * DramaDetailActivity and its close button just closes the dialog. Launcher.show sets source and
 * drama on a new instance before showing it. onViewCreated uses them to pick the background, title
 * and cover, and to tag the show event as normal or deeplink. Drama controls load in a coroutine
 * at the same time, and a watch click reads whatever has arrived to choose the unlock index sent
 * in the intent. Both buttons end in dismissSafely.
 */
package com.eltedor.video.ui.dialog

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.dp.DPDrama
import com.eltedor.video.R
import com.eltedor.video.databinding.RecommendDramaDialogBinding
import com.eltedor.video.model.DramaControlBean
import com.eltedor.video.ui.shortvideo.DramaDetailActivity
import com.eltedor.video.utils.RemoteConfig
import com.eltedor.video.utils.base.BaseDialogFragment
import com.we.modoo.prefs.Prefs
import com.bumptech.glide.Glide
import com.we.modoo.transform.ImageTransforms
import com.we.modoo.analytics.EventTracker

class RecommendDramaDialog : BaseDialogFragment() {
    private var binding: RecommendDramaDialogBinding? = null
    private var widthParam = ViewGroup.LayoutParams.MATCH_PARENT
    private var heightParam = ViewGroup.LayoutParams.MATCH_PARENT
    private var gravity = Gravity.CENTER

    /**
     * Only 1 counts as normal. Every other value, including the default 0, takes the deeplink
     * branches for events, background and the intent extra.
     */
    private var source = 0 // 1 正常 2 deeplink
    /**
     * When this is null, the title and cover binding is skipped.
     */
    private var drama: DPDrama? = null
    /**
     * Stays null until the coroutine started in onViewCreated returns. A watch click before then
     * uses the default unlock index.
     */
    private var controls: List<DramaControlBean>? = null

    override fun getWidthParam(): Int {
        return widthParam
    }

    override fun getHeightParam(): Int {
        return heightParam
    }

    override fun getGravity(): Int {
        return gravity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RecommendDramaDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Written each time the view is created, before any button is pressed.
        Prefs.getInstance().putBoolean("drama_dialog_open",true)

        // The fetch runs in the fragment's lifecycleScope, so it does not hold up the view setup
        // below.
        lifecycleScope.launchWhenCreated {
            controls = RemoteConfig.getControls()
        }

        binding?.let {

            dialog?.let { dia->
                dia.setCancelable(false)
                dia.setCanceledOnTouchOutside(false)
            }

            val params = HashMap<String, String>()
            if (source == 1) {
                params.put("from", "recommend_dialog_normal")
            } else {
                params.put("from", "recommend_dialog_deeplink")
            }
            EventTracker.getInstance().trackEventWithParams("recommend_dialog_show", params)

            // The normal source uses background b and a bold title. The deeplink path uses
            // background a and keeps the layout's typeface.
            if (source == 1) {
                it.backgroundImage.setImageResource(R.drawable.recommend_dialog_bg_b)
                it.titleText.setTypeface(null, Typeface.BOLD)
                drama?.let { drama ->
                    it.titleText.text = "《${drama.title}》"
                    // Glide loads only while the fragment still has a context. The placeholder
                    // shows during loading and also on error.
                    context?.let { ctx ->
                        Glide.with(ctx).load(drama.coverImage)
                            .placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder)
                            .centerCrop()
                            .transform(ImageTransforms.DEFAULT)
                            .into(it.coverImage)
                    }
                }
            } else {
                it.backgroundImage.setImageResource(R.drawable.recommend_dialog_bg_a)
                drama?.let { drama ->
                    it.titleText.text = "《${drama.title}》"
                    context?.let { ctx ->
                        Glide.with(ctx).load(drama.coverImage)
                            .placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder)
                            .centerCrop()
                            .transform(ImageTransforms.DEFAULT)
                            .into(it.coverImage)
                    }
                }
            }

            it.watchButton.setOnClickListener {
                // The default unlock index applies when controls are null or no entry matches the
                // drama id. The first matching entry wins.
                var unlock: Int = DramaDetailActivity.DEFAULT_UNLOCK_INDEX
                controls?.let { controlsList ->
                    for (bean in controlsList) {
                        if (bean.id == drama?.id) {
                            unlock = bean.unlock
                            break
                        }
                    }
                }

                Log.d("RichOXManage", "recommedDramaDialog  drama:${drama} unlock:${unlock}")

                // The intent carries the drama, the chosen unlock index and the same normal or
                // deeplink label as the events. For example, source 2 with a matching control
                // whose unlock is 5 sends index 5 and "recommend_dialog_deeplink".
                val intent = Intent(activity, DramaDetailActivity::class.java)
                intent.putExtra("key_drama", drama)
                intent.putExtra("key_drama_unlock_index", unlock)
                if (source == 1) {
                    intent.putExtra("key_drama_from", "recommend_dialog_normal")
                } else {
                    intent.putExtra("key_drama_from", "recommend_dialog_deeplink")
                }
                // If the fragment has no activity, no activity is started, but the dialog is still
                // dismissed.
                activity?.startActivity(intent)

                dismissSafely()
            }

            it.closeButton.setOnClickListener {
                // Close tracks its own event with the same from label before dismissing.
                val params = HashMap<String, String>()
                if (source == 1) {
                    params.put("from", "recommend_dialog_normal")
                } else {
                    params.put("from", "recommend_dialog_deeplink")
                }
                EventTracker.getInstance().trackEventWithParams("recommend_dialog_close", params)
                dismissSafely()
            }
        }
    }

    private fun dismissSafely() {
        // Dismissal allows state loss, and any exception it throws is ignored.
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    companion object Launcher {
        fun show(
            tag: String = "recommedDramaDialog_Tag",
            manager: FragmentManager,
            source: Int,
            drama: DPDrama?=null
        ) {
            // Any exception from building or showing the dialog is ignored, so show returns
            // normally even when nothing appears.
            try {
                val dialog = RecommendDramaDialog().apply {
                    this.source = source
                    this.drama = drama
                }
                dialog.show(manager, tag)
            } catch (e: Exception) {
            }
        }
    }
}
