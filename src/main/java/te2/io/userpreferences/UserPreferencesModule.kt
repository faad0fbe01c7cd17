/*
 * Holds the user-preferences feature's shared state and turns stored screen flows into ordered
 * questions for the UI. The host app calls init first to fill the lateinit fields, then sets
 * dataRetriever, which currentVenueTimeZone and getUserTask depend on. Venue and customer screen
 * flows come from UserPreferencesRepository and are flattened by convertScreenFlowToQuestions into
 * Question and Answer lists. The current venueId decides which flow is used, and setCurrentVenue
 * passes venue switches on to the repository.
 */
package te2.io.userpreferences

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.model.userpreferences.Answer
import com.renvodex.te2.core.model.userpreferences.Preferences
import com.renvodex.te2.core.model.userpreferences.Question
import com.renvodex.te2.core.model.userpreferences.UserPreference
import com.renvodex.te2.core.network.BaseModuleConfig

import java.util.TimeZone

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import te2.io.userpreferences.models.ScreenFlow
import te2.io.userpreferences.sign_up.PreferencesSignUpActivity

object UserPreferencesModule : CoroutineScope {
    const val FLOW_KEY = "user-preferences"
    private const val TAG = "UserPreferencesModule"

    /**
     * Must run before any lateinit field below is read, or Kotlin throws
     * UninitializedPropertyAccessException; a null authToken in the config is stored as an empty
     * string.
     */
    fun init(application: Application, moduleConfig: UserPreferencesConfig) {
        this.application = application
        this.moduleConfig = moduleConfig
        val baseModuleConfig = moduleConfig.baseModuleConfig
        this.baseModuleConfig = baseModuleConfig
        this.venueId = baseModuleConfig.venueId
        this.authToken = moduleConfig.authToken ?: ""
        this.authManager = moduleConfig.authManager
    }

    private val job = Job()
    /**
     * Coroutines launched in this scope run on the Default dispatcher under one shared parent Job,
     * so cancelling that job would cancel all of them together.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + job

    internal lateinit var application: Application
    internal lateinit var authManager: AuthManager
    internal lateinit var moduleConfig: UserPreferencesConfig
    internal lateinit var baseModuleConfig: BaseModuleConfig
    internal lateinit var venueId: String
    private var authToken = ""

    private val inVenueMap = mutableMapOf<String, Boolean>()
    /**
     * A venue never passed to setInVenue gives null from the map, and null == true is false, so
     * unknown venues count as not in venue.
     */
    private fun isInVenue(venueId: String) = inVenueMap[venueId] == true

    fun isUserInVenue() = isInVenue(venueId)

    var shouldShowIncompletePrefSnackbar = true

    // Only readable once a dataRetriever has been set
    var currentVenueTimeZone: TimeZone = TimeZone.getDefault()
        get() {
            // The stored value is returned only while dataRetriever is non-null; otherwise the
            // getter throws even though a default zone is held.
            dataRetriever?.let {
                return field
            } ?: throw IllegalStateException("please set dataRetriever first")
        }
        internal set


    fun setInVenue(inVenue: Boolean, venueId: String) {
        inVenueMap[venueId] = inVenue
    }

    fun setCurrentVenue(venueId: String) {
        // The repository is told only about a real change, so calling this again with the current
        // id does nothing.
        if (this.venueId != venueId) {
            this@UserPreferencesModule.venueId = venueId
            // notify repository
            UserPreferencesRepository.onVenueChanged(venueId)
        }
    }

    @Suppress("unused")
    val getUserTask: Task<User>
        get() {
            // With no retriever set, this returns an already failed Task rather than throwing, so
            // callers see the error through the Task's failure listeners.
            dataRetriever?.let {
                return it.userProfile ?: Tasks.forException<User>(IllegalStateException("Data retriever is null"))
            } ?: return Tasks.forException(IllegalStateException("Data retriever is null"))
        }

    /**
     * Any id other than the current venueId gives false without asking the repository.
     */
    suspend fun venuePreferencesExist(venueId: String) =
        if (venueId == this.venueId) {
            UserPreferencesRepository.getScreenFlowsByVenueAsync(venueId) != null
        } else false

    suspend fun customerPreferencesExist() = UserPreferencesRepository.customerPreferencesExist()

    suspend fun getPreferencesVenueData(venueId: String, selectAnswers: Boolean = true): Preferences {
        val screenFlow = UserPreferencesRepository.getScreenFlowsByVenueAsync(venueId)
        // Questions are built only for the current venue, but the description fields below still
        // come from the fetched flow's first screen, so another venue yields texts with an empty
        // question list.
        val questions = if (venueId == this.venueId) {
            convertScreenFlowToQuestions(screenFlow, selectAnswers)
        } else mutableListOf()
        val desc = screenFlow?.screens?.firstOrNull()?.descriptionText
        val descTitle = screenFlow?.screens?.firstOrNull()?.descriptionTitle
        return Preferences(descTitle, desc, questions)
    }

    fun getPreferencesCustomerData(selectAnswers: Boolean = true): Preferences {
        // Reads the LiveData's current value synchronously; before the customer flow has loaded it
        // is null, giving null texts and no questions.
        val desc = UserPreferencesRepository.customerScreenFlowLiveData.value?.screens?.firstOrNull()?.descriptionText
        val descTitle = UserPreferencesRepository.customerScreenFlowLiveData.value?.screens?.firstOrNull()?.descriptionTitle
        val questions = convertScreenFlowToQuestions(UserPreferencesRepository.customerScreenFlowLiveData.value, selectAnswers)
        return Preferences(descTitle, desc, questions)
    }

    /**
     * Screens are sorted by screenOrder, then each screen's tags by displayOrder, and the result
     * is flattened into one list; for example screens ordered 2 and 1 put all tags of screen 1
     * first. A null flow or null screens gives an empty list.
     */
    fun convertScreenFlowToQuestions(screenFlow: ScreenFlow?, selectAnswers: Boolean = true): MutableList<Question> {
        val sortedQuestions = mutableListOf<Question>()
        screenFlow?.screens?.sortedBy { it.screenOrder }?.forEach { screen ->
            screen.tags.sortedBy { it.displayOrder }.forEach { tag ->
                val answers = mutableListOf<Answer>()
                tag.tagDefinition?.values?.sortedBy { it.displayOrder }?.forEach { value ->
                    var selected = false
                    if (selectAnswers) {
                        // An answer is marked selected when any of the tag's userTags has a
                        // tagValue equal to this value's tagValueKey.
                        selected = tag.userTags?.find { it.tagValue == value.tagValueKey } != null
                    }
                    answers.add(Answer(value.tagValueKey, value.label, value.displayOrder, selected))
                }
                val question = Question(tag.tagDefinitionKey, tag.tagDefinition?.label, tag.tagDefinition?.title, tag.tagDefinition?.type, tag.required, tag.displayOrder, tag.tagDefinition?.venueId, answers)
                sortedQuestions.add(question)
            }
        }
        return sortedQuestions
    }

    fun launchPreferencesActivity(context: Context, isMultiVenue: Boolean, showDarkStatusBarIcons: Boolean = false) {
        val intent = PreferencesSignUpActivity.createIntent(context, isMultiVenue, showDarkStatusBarIcons)
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context such as the
        // Application.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    suspend fun getVenueUserPreferences(context: Context): List<UserPreference> {
        Log.d(TAG, "getVenueUserPreferences()")
        val questions =
            if (UserPreferencesRepository.isBrandLevelPreferences) {
                val customerScreenFlow = UserPreferencesRepository.getScreenFlowsByCustomerAsync()
                convertScreenFlowToQuestions(customerScreenFlow)
            } else {
                val venueScreenFlow = UserPreferencesRepository.getScreenFlowsByVenueAsync(venueId)
                convertScreenFlowToQuestions(venueScreenFlow)
            }
        return UserPreferencesRepository.formatUserPreferencesList(questions, context)
    }

    /**
     * Supplied by the host app; currentVenueTimeZone and getUserTask need it to be non-null.
     */
    var dataRetriever: UserPreferencesModuleAppRepositoryBridge? = null

    interface UserPreferencesModuleAppRepositoryBridge {
        val userProfile: Task<User>
        suspend fun fetchVenue(): Venue
    }

    /**
     * Passes the dismissal of the incomplete-preferences prompt, and whether "complete now" was
     * chosen, straight to the repository.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun incompleteUserPreferencesDismissed(isCompleteNowClicked: Boolean, context: Context) =
        UserPreferencesRepository.incompleteUserPreferencesDismissed(isCompleteNowClicked, context)
}
