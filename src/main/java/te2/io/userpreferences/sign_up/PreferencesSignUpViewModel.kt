/*
 * Holds the questions for the preferences sign-up screen and the tags the user has picked from
 * them. Questions reach the screen through one LiveData, loaded either directly from customer data
 * or, for a venue, inside a coroutine. Each answer change replaces that question's tags in a
 * private list. submitUserPreferences then posts the list and reports the submission to analytics.
 */
package te2.io.userpreferences.sign_up

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.userpreferences.Preferences
import com.renvodex.te2.core.model.userpreferences.Question
import kotlinx.coroutines.launch
import te2.io.userpreferences.UserPreferencesAnalytics
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.models.UserTag

class PreferencesSignUpViewModel: ViewModel() {

    /**
     * Built only through toggleSelectedPreference. It is read by submitUserPreferences and
     * isUserPreferencesEmpty.
     */
    private val userPreferencesList = mutableListOf<UserTag>()

    private val _onGetUserPreferencesLiveData = MutableLiveData<Event<Preferences?>>()
    val onGetUserPreferencesLiveData: LiveData<Event<Preferences?>> = _onGetUserPreferencesLiveData

    fun toggleSelectedPreference(question: Question) {
        // Clears every tag whose tagKey matches the question's key before re-adding the question's
        // current tags, so calling this repeatedly for one question replaces its tags rather than
        // piling them up.
        userPreferencesList.removeAll {
            it.tagKey == question.key
        }

        val list = question.toTagsList()
        userPreferencesList.addAll(list)
    }

    fun submitUserPreferences(isMultiVenue: Boolean, onComplete: () -> Unit) {
        // A venue id is sent only for single-venue submissions; multi-venue submissions post with
        // a null venue id.
        val venueId = if (isMultiVenue.not()) {
            UserPreferencesModule.venueId
        } else {
            null
        }

        viewModelScope.launch {
            try {
                UserPreferencesRepository.postUserTagsAndRefreshCache(userPreferencesList, venueId)
                Log.w("PreferencesSignUp", "tag submission success")

                if(isMultiVenue) {
                    UserPreferencesAnalytics.reportBrandPreferencesSubmitted()
                } else {
                    UserPreferencesAnalytics.reportVenuePreferencesSubmitted()
                }

                // onComplete runs on both success and failure, so the caller always gets its
                // callback, even if the tags were never stored.
                onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                onComplete()
            }
        }
    }

    fun answeredPreferencesAreValid(): Boolean {
        // With no questions loaded yet, or a null payload, validation passes by default.
        val preferences =
            _onGetUserPreferencesLiveData.value?.peekContent() ?: return true

        val requiredQuestions =
            preferences.questions?.filter {
                it.required
            } ?: return true

        // Return true only when there are no required questions that have no answers selected
        return requiredQuestions.all { question ->
            question.answers?.any { answer ->
                answer.isSelected
            } ?: false
        }
    }

    fun isUserPreferencesEmpty(): Boolean {
        return userPreferencesList.isEmpty()
    }

    /**
     * Runs synchronously on the caller's thread and posts whatever getPreferencesCustomerData
     * returns, null included.
     */
    fun getCustomerQuestions() {
        val preferences = UserPreferencesModule.getPreferencesCustomerData()
        _onGetUserPreferencesLiveData.value = Event(preferences)
    }

    fun getVenueQuestions() {
        viewModelScope.launch {
            try {
                val preferences = UserPreferencesModule.getPreferencesVenueData(UserPreferencesModule.venueId)
                _onGetUserPreferencesLiveData.value = Event(preferences)
            } catch (e: Exception) {
                e.printStackTrace()
                // Posting Event(null) still notifies observers, so the screen learns the venue
                // load failed instead of waiting.
                _onGetUserPreferencesLiveData.value = Event(null)
            }
        }
    }
}
