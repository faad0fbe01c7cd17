/*
 * Shows a yes/no dialog; yes calls onYesClicked on the view model scoped to the host activity, and
 * no just closes the dialog.
 */
package com.renvodex.android.te2.user.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.viewmodel.DeleteAccountViewModel

/**
 * Asks the user to confirm deleting the account; "yes" goes to the activity's
 * DeleteAccountViewModel, which the edit-profile screen observes.
 */
class DeleteAccountConfirmationFragment : DialogFragment() {

    /**
     * Scoped to the activity rather than to this dialog, so the same instance is shared with the
     * activity's other fragments and outlives the dialog.
     */
    private val deleteAccountViewModel by activityViewModels<DeleteAccountViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext(), R.style.UserAlertDialogTheme)
            .setTitle(R.string.te2_user_delete_account_title)
            .setMessage(R.string.te2_user_delete_account_message)
            .setPositiveButton(R.string.yes) { _, _ -> deleteAccountViewModel.onYesClicked() }
            .setNegativeButton(R.string.no, null)
            .create()

    companion object {
        fun newInstance() = DeleteAccountConfirmationFragment()
    }
}
