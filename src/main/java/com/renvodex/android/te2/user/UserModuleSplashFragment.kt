/*
 * Entry screen of the user module: it shows a layout, has its view model work out the next screen,
 * then navigates there. The UI state is collected while the view is at least STARTED. A Success
 * state logs a page-view event and hands its screen to showFragmentForScreen, which picks a
 * navigation action by screen type and multi-venue flag. The view model gets init on every view
 * creation and clear on every view teardown.
 */
package com.renvodex.android.te2.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.android.te2.user.analytics.AnalyticsManager
import com.renvodex.android.te2.user.analytics.UsersPayload
import com.renvodex.android.te2.user.fragment.AccountOverviewFragmentDirections
import com.renvodex.android.te2.user.navigation.UserModuleScreen
import com.renvodex.android.te2.user.viewmodel.UserModuleSplashFragmentViewModel
import com.renvodex.android.te2.user.viewmodel.UserModuleSplashUiState
import kotlinx.coroutines.launch
import timber.log.Timber

class UserModuleSplashFragment : Fragment() {

	/**
	 * Set from the fragment arguments in onCreate; stays null when there are no arguments or no
	 * ARGS_USER_UID entry.
	 */
	private var userUid: String? = null
	private var isComingFromMultiVenue = false
	private val analyticsManager = AnalyticsManager(UserModule.instance.analyticsEventSubject)

	private val viewModel: UserModuleSplashFragmentViewModel by viewModels()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.let {
			userUid = it.getString(ARGS_USER_UID)
			// A missing key yields false, so the default is not coming from the multi-venue flow.
			isComingFromMultiVenue = it.getBoolean(ARGS_IS_MULTIVENUE, false)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.user_module_fragment, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		viewModel.init()

		// Tied to the view lifecycle: collection is cancelled below STARTED and restarted on
		// return, so a Success emitted after a restart runs analytics and navigation again.
		viewLifecycleOwner.lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.userModuleSplashUiState.collect { uiState ->
					when (uiState) {
						UserModuleSplashUiState.Loading -> {
							// Nothing to show while loading
						}

						is UserModuleSplashUiState.Success -> {
							analyticsManager.registerPageViewEvent(
								"module",
								UsersPayload(userUuid = uiState.userUid)
							)

							// Navigation failures that surface as IllegalArgumentException, such
							// as an action unknown to the current destination, are logged to
							// Crashlytics and Timber and recorded instead of crashing the app.
							try {
								showFragmentForScreen(uiState.screen)
							} catch (e: IllegalArgumentException) {
								FirebaseCrashlytics.getInstance()
									.log(
										e.message
											?: "UserModuleSplashFragment showFragmentForScreen called and crashed"
									)
								Timber.e(e)
								FirebaseCrashlytics.getInstance().recordException(e)
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each screen type maps to one action. For pre-sign-in and account overview, the multi-venue
	 * flag picks the MV variant and is also forwarded as an argument. The first pre-sign-in
	 * argument is always true.
	 */
	fun showFragmentForScreen(screen: UserModuleScreen) {
		val navDirections = when (screen) {
			is UserModuleScreen.PreSignInScreen -> {
				if (screen.isComingFromMultiVenue) {
					UserModuleSplashFragmentDirections.actionUserModuleFragmentToPreSignInFragmentMV(
						true,
						screen.isComingFromMultiVenue,
					)
				} else {
					UserModuleSplashFragmentDirections.actionUserModuleFragmentToPreSignInFragment(
						true,
						screen.isComingFromMultiVenue,
					)
				}
			}

			is UserModuleScreen.AccountOverviewScreen -> {
				if (screen.isComingFromMultiVenue) {
					UserModuleSplashFragmentDirections.actionUserModuleFragmentToAccountOverviewFragmentMV(
						screen.userUid,
						screen.isComingFromMultiVenue
					)
				} else {
					UserModuleSplashFragmentDirections.actionUserModuleFragmentToAccountOverviewFragment(
						screen.userUid,
						screen.isComingFromMultiVenue
					)
				}
			}

			is UserModuleScreen.EditProfileScreen -> {
				AccountOverviewFragmentDirections.actionAccountOverviewFragmentToEditProfileFragment(
					userId = screen.userUid,
					screen.isComingFromMultiVenue,
				)
			}
		}
		findNavController().navigate(navDirections)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Undoes the init from onViewCreated; it runs on each view teardown, not only when the
		// fragment itself is destroyed.
		viewModel.clear()
	}

	companion object {
		const val ARGS_USER_UID = "ARGS_USER_UID"

		/**
		 * This is the same key string the args class reads and writes, so the flag set through
		 * navigation arguments is found here.
		 */
		const val ARGS_IS_MULTIVENUE = "args_is_multivenue_isComingFromMultiVenue"
	}
}
