package biz.te2.seasonpasses.custom

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import biz.te2.seasonpasses.R

/** Tells where a season pass's quick code is found; opened from the "quick code" link of the add-pass screen. */
class QuickCodeDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.quick_code)
            .setMessage(R.string.quick_code_dialog_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
