/*
 * Holds one LiveData event stream per user-preferences interaction, plus a direct screen-view
 * reporter. Each report function posts a fresh Event(Unit) into its private MutableLiveData, and
 * observers subscribe through the matching read-only LiveData property; nothing here forwards
 * those events to analytics itself. Separately, sendUserPreferencesAnalyticsItem sends a
 * screen-displayed event using the name carried by one of the two UserPreferencesAnalyticsItem
 * objects. All state lives in this singleton object, so every observer in the process shares the
 * same streams.
 */
package te2.io.userpreferences

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.analytics.DefaultFirebaseAnalytics
import com.renvodex.te2.core.livedata.Event

@Suppress("unused")
object UserPreferencesAnalytics {

    /**
     * The private constructor is reachable only from code nested in this class, so Preferences and
     * PreferencesEdit are the only instances, and their name strings are what the analytics call
     * receives as the screen name.
     */
    abstract class UserPreferencesAnalyticsItem private constructor(val name: String) {

        object Preferences : UserPreferencesAnalyticsItem("Preferences")
        object PreferencesEdit : UserPreferencesAnalyticsItem("PreferencesEdit")
    }

    /**
     * Each stream pairs a private MutableLiveData with a public LiveData view of the same object,
     * so only the functions in this object can set values while outside code can only observe.
     */
    private val reportIncompleteStateNotification = MutableLiveData<Event<Unit>>()
    val reportIncompleteStateNotificationLiveData: LiveData<Event<Unit>> = reportIncompleteStateNotification
    fun reportIncompleteUserPreferencesStateNotification() {
        // Assigning value goes through LiveData.setValue, which has to be called on the main
        // thread, so each report function is for main-thread callers only.
        reportIncompleteStateNotification.value = Event(Unit)
    }

    private val reportAddPreferencesClicked = MutableLiveData<Event<Unit>>()
    val reportAddPreferencesClickedLiveData: LiveData<Event<Unit>> = reportAddPreferencesClicked
    fun reportAddPreferencesClicked() {
        reportAddPreferencesClicked.value = Event(Unit)
    }

    private val reportEditPreferencesClicked = MutableLiveData<Event<Unit>>()
    val reportEditPreferencesClickedLiveData: LiveData<Event<Unit>> = reportEditPreferencesClicked
    fun reportEditPreferencesClicked() {
        reportEditPreferencesClicked.value = Event(Unit)
    }

    private val reportCompletePreferencesNotification = MutableLiveData<Event<Unit>>()
    val reportCompletePreferencesNotificationLiveData: LiveData<Event<Unit>> = reportCompletePreferencesNotification
    fun reportCompletePreferencesNotificationShown() {
        reportCompletePreferencesNotification.value = Event(Unit)
    }

    private val reportCompletePreferencesNotificationDismiss = MutableLiveData<Event<Unit>>()
    val reportCompletePreferencesNotificationDismissLiveData: LiveData<Event<Unit>> = reportCompletePreferencesNotificationDismiss
    fun reportCompletePreferencesNotificationDismissClicked() {
        reportCompletePreferencesNotificationDismiss.value = Event(Unit)
    }

    private val reportCompletePreferencesNowClicked = MutableLiveData<Event<Unit>>()
    val reportCompletePreferencesNowClickedLiveData: LiveData<Event<Unit>> = reportCompletePreferencesNowClicked
    fun reportCompletePreferencesNowClicked() {
        reportCompletePreferencesNowClicked.value = Event(Unit)
    }

    private val reportBrandPreferencesScreenViewed = MutableLiveData<Event<Unit>>()
    val reportBrandPreferencesScreenViewedLiveData: LiveData<Event<Unit>> = reportBrandPreferencesScreenViewed
    fun reportBrandPreferencesScreenViewed() {
        reportBrandPreferencesScreenViewed.value = Event(Unit)
    }

    private val reportBrandPreferencesScreenClosed = MutableLiveData<Event<Unit>>()
    val reportBrandPreferencesScreenClosedLiveData: LiveData<Event<Unit>> = reportBrandPreferencesScreenClosed
    fun reportBrandPreferencesScreenClosed() {
        reportBrandPreferencesScreenClosed.value = Event(Unit)
    }

    private val reportBrandPreferencesSubmitted = MutableLiveData<Event<Unit>>()
    val reportBrandPreferencesSubmittedLiveData: LiveData<Event<Unit>> = reportBrandPreferencesSubmitted
    fun reportBrandPreferencesSubmitted() {
        reportBrandPreferencesSubmitted.value = Event(Unit)
    }

    private val reportVenuePreferencesScreenViewed = MutableLiveData<Event<Unit>>()
    val reportVenuePreferencesScreenViewedLiveData: LiveData<Event<Unit>> = reportVenuePreferencesScreenViewed
    fun reportVenuePreferencesScreenViewed() {
        reportVenuePreferencesScreenViewed.value = Event(Unit)
    }

    private val reportVenuePreferencesScreenClosed = MutableLiveData<Event<Unit>>()
    val reportVenuePreferencesScreenClosedLiveData: LiveData<Event<Unit>> = reportVenuePreferencesScreenClosed
    fun reportVenuePreferencesScreenClosed() {
        reportVenuePreferencesScreenClosed.value = Event(Unit)
    }

    private val reportVenuePreferencesSubmitted = MutableLiveData<Event<Unit>>()
    val reportVenuePreferencesSubmittedLiveData: LiveData<Event<Unit>> = reportVenuePreferencesSubmitted
    fun reportVenuePreferencesSubmitted() {
        reportVenuePreferencesSubmitted.value = Event(Unit)
    }

    /**
     * The in-venue flag and venue id are read from UserPreferencesModule at the moment of the
     * call, so the event reflects whatever that module holds then, not when the item was created.
     */
    fun sendUserPreferencesAnalyticsItem(activity: Activity, item: UserPreferencesAnalyticsItem) {
        DefaultFirebaseAnalytics.screenDisplayed(activity, item.name,
                UserPreferencesModule.isUserInVenue(), UserPreferencesModule.venueId)
    }
}
