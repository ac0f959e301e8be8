/*
 * Shows a reward confirmation that cannot be cancelled. It has a type image, a title and a
 * "+amount" line, and only its confirm button closes it. Launcher.show puts types, title and
 * rewardAmount on a new instance. onCreate reads them back from the saved bundle under the same
 * keys that onSaveInstanceState writes, so onViewCreated binds the same values after recreation.
 */
package com.eltedor.video.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.eltedor.video.R
import com.eltedor.video.databinding.RewardConfirmDialogBinding
import com.eltedor.video.utils.base.BaseDialogFragment
import com.we.modoo.analytics.EventTracker

class RewardConfirmDialog : BaseDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: RewardConfirmDialogBinding? = null

    /**
     * 1 and 2 each select an image. Any other value leaves the layout's own image.
     */
    private var types = 0
    private var title: String? = null
    private var rewardAmount = 0
    private var widthParam = ViewGroup.LayoutParams.MATCH_PARENT
    private var heightParam = ViewGroup.LayoutParams.MATCH_PARENT
    private var gravity = Gravity.CENTER

    override fun getWidthParam(): Int {
        return widthParam
    }

    override fun getHeightParam(): Int {
        return heightParam
    }

    override fun getGravity(): Int {
        return gravity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is null on first creation, so the launcher's values stay. On recreation the
        // saved values replace them.
        savedInstanceState?.let {
            types = it.getInt("types")
            title = it.getString("title")
            rewardAmount = it.getInt("rewardAmount")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate.
        outState.putInt("types", types)
        outState.putString("title", title)
        outState.putInt("rewardAmount", rewardAmount)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RewardConfirmDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Tracked on every view creation, including after recreation.
        EventTracker.getInstance().trackEvent("delete_binge_show")


        dialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }

        binding?.let {

            if (types == 1) {
                it.typeImage.setImageResource(R.drawable.img_confirm_type_a)
            } else if (types == 2) {
                it.typeImage.setImageResource(R.drawable.img_confirm_type_b)
            }
            it.titleText.text = title
            // For example, rewardAmount 50 shows "+50", and a null title leaves the title text
            // empty.
            it.rewardText.text = "+${rewardAmount}"

            it.confirmButton.setOnClickListener {
                // Confirm only dismisses: no event is tracked and no callback is called.
                dismissAllowingStateLoss()
            }
        }
    }

    companion object Launcher {
        fun show(
            tag: String = "RewardConfirmDialog_tag",
            manager: FragmentManager,
            types: Int,
            title: String,
            rewardAmount: Int
        ) {
            // Launch values are assigned as fields before show, so they are in place by
            // onViewCreated; onSaveInstanceState keeps them when the dialog is recreated.
            val dialog = RewardConfirmDialog().apply {
                this.types = types
                this.title = title
                this.rewardAmount = rewardAmount
            }
            dialog.show(manager, tag)
        }
    }
}
