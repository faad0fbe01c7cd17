/*
 * Checks the two password fields on each save tap and shows an error under each field that fails.
 * Only when both pass does it log the click and send the change through the controller. The
 * request runs off the main thread behind a loading dialog. It ends either by finishing the
 * activity with RESULT_OK or by showing the error dialog.
 */
package com.renvodex.android.te2.user.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.textfield.TextInputLayout
import com.renvodex.android.te2.user.R
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Changes the signed-in user's password: the current one, then a new one that meets the password
 * rules. The host activity finishes with RESULT_OK once the server accepts it.
 */
class EditPasswordFragment : BaseSupportFragment() {

    override fun getAnalyticsEventKey() = "editPassword"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.te2_user_fragment_edit_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentPasswordLayout = view.findViewById<TextInputLayout>(R.id.currentPasswordTextInputLayout)
        val newPasswordLayout = view.findViewById<TextInputLayout>(R.id.newPasswordTextInputLayout)
        view.findViewById<Button>(R.id.saveButton).setOnClickListener {
            val currentPassword = currentPasswordLayout.editText?.text?.toString().orEmpty()
            val newPassword = newPasswordLayout.editText?.text?.toString().orEmpty()
            // Both checks always run, so both errors can show at once; a field that now passes has
            // its earlier error cleared.
            currentPasswordLayout.error = if (currentPassword.isEmpty()) getString(R.string.te2_user_error_required_password) else null
            // matches needs the whole text to fit the resource pattern; for example, a valid
            // prefix followed by extra characters still fails.
            newPasswordLayout.error = if (!newPassword.matches(Regex(getString(R.string.te2_user_password_regex)))) getString(R.string.te2_user_password_invalid_entry) else null
            if (currentPasswordLayout.error == null && newPasswordLayout.error == null) {
                analyticsManager.registerClickEvent("savePassword")
                changePassword(currentPassword, newPassword)
            }
        }
    }

    /**
     * The work runs on the io scheduler and results arrive on the main thread. The subscription is
     * disposed at DESTROY, so a result after that neither finishes the activity nor shows a
     * dialog.
     */
    private fun changePassword(currentPassword: String, newPassword: String) {
        userModuleController.changePassword(currentPassword, newPassword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Any>(FragmentEvent.DESTROY))
            .doOnSubscribe { showLoading() }
            .doOnTerminate { hideLoading() }
            .subscribe({
                // The result must be set before finish so that the caller receives RESULT_OK.
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }, { showErrorDialog(it) })
    }

    companion object {
        private const val ARGS_IS_MULTIVENUE = "args_is_multivenue"

        fun newInstance(isComingFromMultiVenue: Boolean) = EditPasswordFragment().apply {
            arguments = Bundle().apply { putBoolean(ARGS_IS_MULTIVENUE, isComingFromMultiVenue) }
        }
    }
}
