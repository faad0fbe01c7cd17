/*
 * Shows the signed-in user's profile for editing, and saves, edits the password or deletes the
 * account on request. onViewCreated reads the arguments, builds the view model and the binding
 * with this fragment as presenter, then loads the profile through userModuleController and
 * rebinds. The binding calls back into the presenter methods, each of which uses the lateinit
 * viewModel and binding, so they must run after onViewCreated. Account deletion starts when a true
 * event arrives on the activity-scoped DeleteAccountViewModel.
 */
package com.renvodex.android.te2.user.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renvodex.android.te2.user.AccountSuccessfullyDeletedNotificationSnackbar
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.activity.EditPasswordActivity
import com.renvodex.android.te2.user.analytics.UserAnalytics
import com.renvodex.android.te2.user.binding.EditProfileViewBinding
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.viewmodel.DeleteAccountViewModel
import com.renvodex.android.te2.user.viewmodel.EditProfileViewModel
import com.renvodex.android.te2.user.UserModuleViewModel
import com.renvodex.te2.core.fragment.BottomInfoFragment
import com.renvodex.te2.core.util.HtmlContentUtils
import kotlinx.coroutines.launch
import timber.log.Timber

class EditProfileFragment: BaseSupportFragment(), EditProfileViewBinding.Presenter {

    private lateinit var binding: EditProfileViewBinding
    private lateinit var viewModel: EditProfileViewModel
    /**
     * Scoped to the activity, so every fragment of the same activity that asks for it through
     * activityViewModels shares this instance and its events.
     */
    private val deleteAccountViewModel by activityViewModels<DeleteAccountViewModel>()
    private val userModuleViewModel by activityViewModels<UserModuleViewModel>()

    /**
     * These three fields keep their defaults when there is no arguments bundle; they are filled in
     * onViewCreated, not in onCreate.
     */
    private var userId: String? = null
    private var isComingFromMultiVenue: Boolean = false
    private var forceUserToCompleteProfile: Boolean = false

    companion object {
        private const val ARG_USER_UUID = "user_id"
        // The key of the navigation graph's argument (EditProfileFragmentArgs), which
        // newInstance writes too.
        private const val EDIT_PROFILE_FRAGMENT_IS_COMING_FROM_MULTIVENUE = "isComingFromMultiVenue"
        private const val ARG_FORCE_USER_TO_COMPLETE_PROFILE = "FORCE_USER_TO_COMPLETE_PROFILE"

        /**
         * Writes the same keys that onViewCreated reads back.
         */
        fun newInstance(userUuid: String, isComingFromMultiVenue: Boolean,forceUserToCompleteProfile:Boolean): EditProfileFragment {
            return EditProfileFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_USER_UUID, userUuid)
                    putBoolean(
                        EDIT_PROFILE_FRAGMENT_IS_COMING_FROM_MULTIVENUE,
                        isComingFromMultiVenue
                    )
                    putBoolean(ARG_FORCE_USER_TO_COMPLETE_PROFILE, forceUserToCompleteProfile)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registers this fragment for options-menu callbacks before its view is returned.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.te2_user_fragment_guest_profile, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.onAttachFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key gives null for getString and false for getBoolean, so a bundle without the
        // force flag means a normal edit.
        arguments?.let {
            userId = it.getString(ARG_USER_UUID)
            isComingFromMultiVenue =
                it.getBoolean(EDIT_PROFILE_FRAGMENT_IS_COMING_FROM_MULTIVENUE)
            forceUserToCompleteProfile =
                it.getBoolean(ARG_FORCE_USER_TO_COMPLETE_PROFILE)
        }

        // A new view model is built on every onViewCreated rather than fetched from a provider, so
        // unsaved edits don't outlive the view.
        viewModel = EditProfileViewModel(resources)
        binding = EditProfileViewBinding(view, viewModel, this)
        // Set before requestUserProfile so the first rebind already knows whether completion is
        // forced.
        binding.forceUserToCompleteProfile = forceUserToCompleteProfile


        requestUserProfile()

        // Observed with viewLifecycleOwner so the observer goes away with the view; only a true
        // value starts deletion, and the event is consumed so it starts deletion only once.
        deleteAccountViewModel.yesClickedLiveData.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) {
                deleteAccount()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        UserAnalytics.sendUserAnalyticsItem(
            requireActivity(),
            UserAnalytics.UserAnalyticsItem.MeEdit
        )

    }

    override fun onResume() {
        super.onResume()
        userModuleController.showTitle(
            getString(R.string.te2_user_account_overview_title),
            true
        )
    }

    override fun getAnalyticsEventKey(): String = "editProfile"

    private fun requestUserProfile() {
        // This scope follows the fragment's lifecycle rather than the view's, so the job is
        // cancelled only when the fragment itself is destroyed.
        lifecycle.coroutineScope.launch {
            showLoading()
            try {
                // Any exception from the fetch shows an error dialog instead of binding, and
                // finally hides the loading state in both cases.
                val userProfile = userModuleController.retrieveUserProfileAsync()

                onRetrieveProfile(userProfile)
            } catch (exception: Exception) {
                exception.printStackTrace()
                showErrorDialog(exception)
            } finally {
                hideLoading()
            }
        }
    }

    private fun onRetrieveProfile(userProfile: UserProfile) {
        viewModel.setProfile(userProfile)
        binding.rebind()
    }

    override fun onRequestEditPassword() {
        analyticsManager.registerClickEvent("editPassword")
        // Forwards the user id and the multi-venue flag read from the arguments to the password
        // screen.
        startActivity(EditPasswordActivity.createIntent(requireActivity(), userId!!, isComingFromMultiVenue))
    }

    override fun onRequestSaveProfile(profile: UserProfile) {
        lifecycle.coroutineScope.launch {
            showLoading()
            try {
                userModuleController.updateUserProfileAsync(profile)
                // When completion is forced, the whole activity closes after saving; otherwise
                // only this screen is popped.
                if (forceUserToCompleteProfile)
                    requireActivity().finish()
                else findNavController().popBackStack()
            } catch (exception: Exception) {
                // On failure the screen stays open with the user's edits kept in the view model.
                showErrorDialog(exception)
            } finally {
                hideLoading()
            }
        }
    }

    private fun deleteAccount() {
        lifecycle.coroutineScope.launch {
            // A false result stops here, before any sign-out step runs.
            if (!userModuleController.deleteAccount()) {
                AlertDialog.Builder(requireContext())
                    .setMessage("Please try again").create().show()
                return@launch
            }
            // Clears the local login state first, then notifies listeners, then ends the remote
            // session.
            userModuleViewModel.logoutSuccess()
            userModuleController.notifyUserSignOut()
            // A failing endSession is only logged, so the remaining steps still run.
            try {
                userModuleController.userModuleDelegate.endSession()
            } catch (e: Exception) {
                Timber.d("Called userModuleDelegate.endSession() on an app that doesn't use Auth0 : $e")
            }
            deleteAccountViewModel.onDeletedSuccessfully()
            // Two popBackStack calls remove two entries from the navigation back stack.
            findNavController().popBackStack()
            findNavController().popBackStack()
            // Shown after navigation, using this fragment's activity and view.
            AccountSuccessfullyDeletedNotificationSnackbar.showAccountSuccessfullyDeletedSnackbar(
                requireActivity(), requireView()
            )
        }
    }


    /**
     * Opens a bottom sheet with the support title and description, tagged so the fragment manager
     * can find it.
     */
    override fun showNameAndDOBTooltip() {
        BottomInfoFragment.newInstance(
            getString(R.string.contact_customer_support),
            getString(R.string.contact_customer_support_description)
        ).show(requireActivity().supportFragmentManager, "BottomInfoFragment")
    }

    override fun showDeleteAccountConfirmation(){
        DeleteAccountConfirmationFragment.newInstance().show(requireActivity().supportFragmentManager,"DeleteAccountConfirmationFragment")
    }

    /**
     * Called on back press. With unsaved edits it asks for confirmation: Yes pops the screen, the
     * bold No label does nothing and keeps the edits. With no edits it pops at once.
     */
    fun allowBackPress() {
        if (viewModel.isProfileModified) {
            val no = resources.getString(R.string.no)
            // For example, if R.string.no is "No", the negative button text becomes <b>No</b>
            // rendered as bold.
            MaterialAlertDialogBuilder(requireContext(), R.style.UserAlertDialogTheme)
                .setTitle(R.string.te2_user_cancel_changes)
                .setMessage(R.string.te2_user_cancel_changes_message)
                .setPositiveButton(
                    R.string.yes
                ) { dialog, which -> findNavController().popBackStack() }
                .setNegativeButton(
                    HtmlContentUtils.fromHtml("<b>$no</b>")
                ) { dialog, id -> }.show()
        } else findNavController().popBackStack()
    }


}
