/*
 * Singleton state shared by the POI screens and the app. Setters store a plain field at once and
 * post the same value to a LiveData, so direct reads see it immediately while observers get it
 * later on the main thread. Screen events such as selections, page views and location checks are
 * posted the same way, the last two wrapped in Event. getAllPois and getAllEventInfo go through
 * PoiModule's data bridge: they give null while no bridge is set and throw if PoiModule.create has
 * not run.
 */
package io.te2.poi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoiInfo
import kotlinx.coroutines.flow.StateFlow

/**
 * The POI module's shared state: whether the user is in the venue (overall and per venue), whether
 * location is on, the user's sign-in, and the selections and requests that the screens report.
 */
object PoiModuleRepository {
    private val inVenueByVenueId = mutableMapOf<String, Boolean>()
    private val inVenueLiveData = MutableLiveData(false)
    private val selectedPoiLiveData = MutableLiveData<Poi?>()
    private val selectedCategoryLiveData = MutableLiveData<Category?>()
    private val poiListPageViewedLiveData = MutableLiveData<Event<Boolean>>()
    private val locationCheckRequested = MutableLiveData<Event<String>>()
    /**
     * Has no initial value, so observers receive nothing until isLocationTurnedOn is first set.
     */
    private val locationServicesOn = MutableLiveData<Boolean>()
    /**
     * Internal so that only this module posts sign-in changes; others observe it read-only through
     * isUserSignedInLiveData.
     */
    internal val userSignedIn = MutableLiveData(false)

    var isInVenue: Boolean = false
        /**
         * The getter gets its own JVM name because the default one would clash with the
         * isInVenue() function below.
         */
        @JvmName("isInVenueValue") get
        set(value) {
            field = value
            inVenueLiveData.postValue(value)
        }

    fun isInVenue(): Boolean = isInVenue

    /**
     * A venue never passed to setInVenue falls back to the overall flag. Example: setInVenue(true,
     * "A") then setInVenue(false, "B") gives true for "A", false for "B" and false for "C".
     */
    fun isInVenue(venueId: String): Boolean = inVenueByVenueId[venueId] ?: isInVenue

    fun setInVenue(inVenue: Boolean, venueId: String) {
        inVenueByVenueId[venueId] = inVenue
        // The overall flag follows whichever venue was reported last.
        isInVenue = inVenue
    }

    val isInVenueLiveData: LiveData<Boolean>
        get() = inVenueLiveData

    /**
     * Renamed on the JVM because the property isInVenueLiveData above already has a getter with
     * this name.
     */
    @JvmName("inVenueLiveDataOf")
    fun isInVenueLiveData(): LiveData<Boolean> = inVenueLiveData

    var isLocationTurnedOn: Boolean = false
        set(value) {
            field = value
            locationServicesOn.postValue(value)
        }

    val locationServicesOnLiveData: LiveData<Boolean>
        get() = locationServicesOn

    val locationCheckRequestedLiveData: LiveData<Event<String>>
        get() = locationCheckRequested

    fun isUserSignedInLiveData(): LiveData<Boolean> = userSignedIn

    fun getSelectedPoiLiveData(): LiveData<Poi?> = selectedPoiLiveData

    fun getSelectedCategoryLiveData(): LiveData<Category?> = selectedCategoryLiveData

    fun getPoiListPageViewedLiveData(): LiveData<Event<Boolean>> = poiListPageViewedLiveData

    fun poiSelected(poi: Poi) = selectedPoiLiveData.postValue(poi)

    fun categorySelected(category: Category) = selectedCategoryLiveData.postValue(category)

    /** Asks the app to check location access, naming the screen that asks. */
    fun locationCheck(screen: String) = locationCheckRequested.postValue(Event(screen))

    fun poiListPageViewed() = poiListPageViewedLiveData.postValue(Event(true))

    suspend fun getAllPois(): QueueingPoiInfo? = PoiModule.getInstance().dataBridge?.getAllPois()

    suspend fun getAllEventInfo(): StateFlow<QueueingGuestEventInfo>? = PoiModule.getInstance().dataBridge?.getAllEventInfo()
}
