package te2.io.userpreferences.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.userpreferences.Question
import kotlinx.coroutines.launch
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.UserPreferencesRepository

/**
 * The Me tab's preferences plugin, shared by the host activity: it asks the host to open the
 * questionnaire or the editor of one answer, and relays the repository's notices (post errors,
 * plugin changes, the entitlements badge, unanswered questions).
 */
class UserPreferencesPluginViewModel : ViewModel() {

    private val launchEditPreferenceFragmentMutableLiveData = MutableLiveData<Event<Question>>()
    val launchEditPreferenceFragmentLiveData: LiveData<Event<Question>> = launchEditPreferenceFragmentMutableLiveData

    private val showPreferencesSnackBarMutableLiveData = MutableLiveData<Event<Boolean>>()
    val showPreferencesSnackBarLiveData: LiveData<Event<Boolean>> = showPreferencesSnackBarMutableLiveData

    val errorOnPostPreferencesOccurredLiveData: LiveData<Event<Boolean>> = UserPreferencesRepository.errorOnPostPreferencesOccurredLiveData
    val notifyDataSetPluginChangedLiveData: LiveData<Event<Boolean>> = UserPreferencesRepository.notifyDataSetPluginChangedLiveData
    val showNotificationBadgeLiveData: LiveData<Event<Boolean>> = UserPreferencesRepository.showNotificationBadgeLiveData

    private var showDarkStatusBarIcons = false

    fun setShowDarkStatusBarIcons(show: Boolean) {
        showDarkStatusBarIcons = show
    }

    fun getShowDarkStatusBarIcons() = showDarkStatusBarIcons

    fun isBrandLevelPreferences() = UserPreferencesRepository.isBrandLevelPreferences

    fun setBrandLevelPreferences(brandLevel: Boolean) {
        UserPreferencesRepository.isBrandLevelPreferences = brandLevel
    }

    fun isVenueUserPreferencesAPICallEmpty() = UserPreferencesRepository.isVenueUserPreferencesAPICallEmpty

    fun isCustomerUserPreferencesAPICallEmpty() = UserPreferencesRepository.isCustomerUserPreferencesAPICallEmpty

    fun launchPreferencesActivity(context: Context, showDarkStatusBarIcons: Boolean) =
        UserPreferencesModule.launchPreferencesActivity(context, isBrandLevelPreferences(), showDarkStatusBarIcons)

    /** A row without a question opens nothing. */
    fun launchEditPreferenceFragment(question: Question?) {
        question?.let { launchEditPreferenceFragmentMutableLiveData.value = Event(it) }
    }

    fun errorOnPostPreferencesDismissed() = UserPreferencesRepository.errorOnPostPreferencesDismissed()

    fun checkForEntitlements() = UserPreferencesRepository.checkForEntitlements()

    /**
     * Asks the host to show the incomplete-preferences snackbar when a signed-in user has left a
     * question of the current venue unanswered and has not dismissed the notice in the last day.
     */
    fun checkMissingPreferences() {
        viewModelScope.launch {
            if (UserPreferencesModule.shouldShowIncompletePrefSnackbar &&
                UserPreferencesRepository.shouldShowIncompletePreferencesNotification() &&
                UserPreferencesRepository.isUserSignedIn() &&
                UserPreferencesRepository.hasUnansweredQuestions(UserPreferencesModule.venueId)
            ) {
                showPreferencesSnackBarMutableLiveData.value = Event(true)
            }
        }
    }

    companion object {
        /** The user has opened the Me tab: the entitlements badge stays off for the venue. */
        fun hasSeenMeSection(venueId: String?) {
            UserPreferencesRepository.setHasSeenEntitlementsNotification()
        }
    }
}
