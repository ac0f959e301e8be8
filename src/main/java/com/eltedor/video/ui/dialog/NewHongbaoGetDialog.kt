/*
 * Shows a new-user gift dialog that cannot be cancelled. Its button claims a one-time reward and
 * then reports back to the caller. The open button sets a preference and runs claimFirstReward.
 * That method fetches only while "first_hongbao_open" is unset, and sets that flag on success or
 * on three specific error codes. Every branch finishes in notifyAndDismiss, which calls the
 * callback that Launcher.show stored before showing.
 */
package com.eltedor.video.ui.dialog

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.eltedor.video.api.RichOXManager
import com.eltedor.video.databinding.NewHongbaoGetDialogBinding
import com.eltedor.video.utils.base.BaseDialogFragment
import com.we.modoo.prefs.Prefs
import com.we.modoo.analytics.EventTracker
import com.we.modoo.withdraw.WithdrawCallback

class NewHongbaoGetDialog : BaseDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: NewHongbaoGetDialogBinding? = null
    /**
     * These three are never reassigned, so the getters always return MATCH_PARENT, MATCH_PARENT
     * and CENTER.
     */
    private var widthParam = ViewGroup.LayoutParams.MATCH_PARENT
    private var heightParam = ViewGroup.LayoutParams.MATCH_PARENT
    private var gravity = Gravity.CENTER

    private var callback: WithdrawCallback? = null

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
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NewHongbaoGetDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventTracker.getInstance().trackEvent("new_user_gift_show")

        // With cancel and outside touch both off, the open button is the only way this code closes
        // the dialog.
        dialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }

        binding?.openButton?.setOnClickListener {
            EventTracker.getInstance().trackEvent("new_user_gift_click")
            // This is written before the claim runs, so it stays set even if the fetch later
            // fails.
            Prefs.getInstance().putBoolean("has_guide_withdraw", true)
            claimFirstReward()
        }
    }

    private fun claimFirstReward() {
        if (!Prefs.getInstance().getBoolean("first_hongbao_open", false)) {
            EventTracker.getInstance().trackEvent("get_newpack_reward")
            // launchWhenResumed pauses the block while the fragment is not resumed, and
            // lifecycleScope cancels it on destroy, so the dismissal after the fetch may never
            // run.
            lifecycleScope.launchWhenResumed {
                val result = RichOXManager.fetchNewerBag("NewerBag", true)!!
                if (result.isSuccess) {
                    //success
                    EventTracker.getInstance().trackEvent("newPackReward_success")
                    Prefs.getInstance().putBoolean("first_hongbao_open", true)
                } else {
                    //error
                    if (result.code == 5405 || result.code == 5406 || result.code == 5407){
                        EventTracker.getInstance().trackEvent("newPackReward_success")
                        Prefs.getInstance().putBoolean("first_hongbao_open", true)
                    }else{
                        // Any other code is tracked with the code as "from" and the message as
                        // "reason" when present. The flag stays unset, so the next click fetches
                        // again.
                        val params: HashMap<String, String> = HashMap()
                        params.put("from", result.code.toString())
                        if (result.msg != null) {
                            params.put("reason", result.msg.toString())
                        }
                        EventTracker.getInstance().trackEventWithParams("newPackReward_error", params)
                        Log.d("RichOXManage", result.msg + ": " + result.code)
                    }
                }
                notifyAndDismiss()
            }
        } else {
            // The flag is already set, so the dialog closes at once with no fetch.
            notifyAndDismiss()
        }

    }

    private fun notifyAndDismiss() {
        // The callback gets true on every path, whether or not the fetch succeeded. Any exception
        // from the dismissal, which allows state loss, is ignored.
        callback?.onResult(true)
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    companion object Launcher {
        fun show(
            tag: String = "NewHongbaoGetDialog",
            manager: FragmentManager,
            callback: WithdrawCallback? = null
        ) {
            val dialog = NewHongbaoGetDialog().apply {
                this.callback = callback
            }
            dialog.show(manager, tag)
        }
    }
}
