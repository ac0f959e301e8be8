/*
 * Keeps the id of the drama to remove; show sets it before display, and the saved state carries it
 * across recreation. Confirm runs the delete in the dialog's lifecycleScope and dismisses only
 * after the delete returns.
 */
package com.eltedor.video.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.eltedor.video.databinding.DeleteBingeDialogBinding
import com.eltedor.video.db.AppDatabase
import com.eltedor.video.utils.base.BaseDialogFragment
import kotlinx.coroutines.launch

/** Asks before a drama leaves the binge list: confirm deletes its row, cancel changes nothing. */
class DeleteBingeDialog : BaseDialogFragment() {
    private var binding: DeleteBingeDialogBinding? = null
    /**
     * Zero until show sets it; after recreation it comes back from the saved state, which is why
     * onCreate reads it before the view exists.
     */
    private var dramaId = 0L

    override fun getWidthParam(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeightParam(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity(): Int = Gravity.CENTER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on recreation; a new dialog keeps the id assigned in show.
        savedInstanceState?.let { dramaId = it.getLong(KEY_DRAMA_ID) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(KEY_DRAMA_ID, dramaId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DeleteBingeDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding when the view goes avoids holding destroyed views while the
        // fragment lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.confirmButton?.setOnClickListener {
            val dao = AppDatabase.getInstance(requireContext()).bingeDramaDao()
            // If the dialog is destroyed before the coroutine finishes, lifecycleScope cancels it
            // and the dismiss is not reached.
            lifecycleScope.launch {
                dao.deleteDramaById(dramaId)
                // The state-loss variant, so dismissing after the state has been saved does not
                // throw.
                dismissAllowingStateLoss()
            }
        }
        binding?.cancelButton?.setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object Launcher {
        private const val KEY_DRAMA_ID = "key_drama_id"

        fun show(fragmentManager: FragmentManager, dramaId: Long) {
            DeleteBingeDialog().apply { this.dramaId = dramaId }.show(fragmentManager, "DeleteBingeDialog")
        }
    }
}
