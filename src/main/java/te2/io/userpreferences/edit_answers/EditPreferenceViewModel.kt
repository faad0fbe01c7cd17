/*
 * Edits the answers to one preference question and saves them. initQuestion must run before the
 * other methods: it sets the question and keeps a deep copy of its answers, which
 * isAnswersModified compares against. onDoneSelected turns the selected answers into user tags and
 * posts them through the repository. On success it makes the selection the new baseline and
 * signals the screen to close through editPreferencesDiscardChanges, while savingChanges keeps a
 * second tap from posting during a running save.
 */
package te2.io.userpreferences.edit_answers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.userpreferences.Answer
import com.renvodex.te2.core.model.userpreferences.Question
import com.renvodex.te2.core.model.userpreferences.deepCopy
import com.renvodex.te2.core.model.userpreferences.deepEquals
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.models.UserTag

class EditPreferenceViewModel : ViewModel() {

    lateinit var question: Question
        private set
    /**
     * This is a deep copy, so later changes to the question's answer objects don't move the
     * baseline.
     */
    private var originalAnswers: List<Answer>? = null
    var savingChanges: Boolean = false
    var venueId: String? = null

    fun initQuestion(question: Question) {
        this.question = question
        originalAnswers = deepCopy(question.answers)
    }

    fun onDoneSelected(selectedAnswers: List<Answer>): Job {

        return viewModelScope.launch {
            // viewModelScope runs on the main thread and nothing suspends between this check and
            // the set below, so two quick taps can't both pass.
            if (savingChanges) return@launch

            savingChanges = true

            val checkedAnswers = selectedAnswers.filter { answer ->
                answer.isSelected
            }

            // If the user has no answers selected, we still send a user tag with the question key
            // and no answer key.
            val userTags: List<UserTag> = checkedAnswers.map {
                // Example: if answers a and b are selected and c is not, the result is two tags,
                // (question.key, a) and (question.key, b).
                UserTag(question.key, it.key, venueId = question.venueId)
            }.ifEmpty {
                listOf(UserTag(question.key, null, venueId = question.venueId))
            }

            try {
                // The tags carry the question's venueId, while this call gets the view model's own
                // venueId.
                UserPreferencesRepository.postUserTagsAndRefreshCache(userTags, venueId)
                // Only a saved selection becomes the baseline and closes the screen; after a
                // failure the user's answers stay on screen to be saved again.
                originalAnswers = selectedAnswers
                dismissEditPreferences()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                savingChanges = false
            }
        }
    }

    private val _editPreferencesDiscardChanges = MutableLiveData<Event<Unit>>()
    val editPreferencesDiscardChanges: LiveData<Event<Unit>> = _editPreferencesDiscardChanges

    fun dismissEditPreferences() {
        _editPreferencesDiscardChanges.postValue(Event(Unit))
    }

    /**
     * An exception while comparing counts as not modified.
     */
    fun isAnswersModified(selectedAnswers: List<Answer>): Boolean = try {
        !deepEquals(selectedAnswers, originalAnswers)
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun isAnswersValid(selectedAnswers: List<Answer>): Boolean {
        // A required question needs at least one selected answer, while an optional one accepts
        // none.
        return if (question.required) {
            val filteredSelections = selectedAnswers.filter {
                it.isSelected
            }
            filteredSelections.isNotEmpty()
        } else true
    }
}
