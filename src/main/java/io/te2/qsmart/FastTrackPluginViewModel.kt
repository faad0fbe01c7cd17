/*
 * ViewModel for the fast-track plugin: it turns UI clicks into one-off Event signals on LiveData
 * and builds the FastTrackView items the plugin shows. getPasses merges the account's entitlements
 * from FastTrackRepository with queue states taken from QSmartModule, through a map keyed by
 * entitlement id such as the one getEntitlementFromSharedLib returns.
 * getQsmartSessionFromSharedLib builds one extra item for an active, usable queue session. The
 * class is its own CoroutineScope, run on the main dispatcher under a job that onCleared cancels.
 */
package io.te2.qsmart

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solleto.queueing.dto.QueueingAddonType
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.example.qsmart.R
import com.renvodex.te2.core.livedata.Event
import io.te2.qsmart.extensions.mapToFastTrackPass
import io.te2.qsmart.model.EntitlementType
import io.te2.qsmart.model.Entitlements
import io.te2.qsmart.view.FastTrackType
import io.te2.qsmart.view.FastTrackView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class FastTrackPluginViewModel(application: Application) :
    AndroidViewModel(application), CoroutineScope {

    /**
     * Parent of every coroutine launched in this scope, so cancelling it stops all of them at
     * once.
     */
    val job: CompletableJob = Job()

    /**
     * Main dispatcher plus the job, so work launched here runs on the UI thread and can call
     * setValue directly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCleared() {
        super.onCleared()
        // Cancelling here stops in-flight loads from finishing into a ViewModel whose screen is
        // gone.
        job.cancel()
    }

    /**
     * Private mutable holder exposed read-only through the getter below; the same pattern repeats
     * for each signal that follows.
     */
    private val entitlementsPassesMutableLiveData = MutableLiveData<List<FastTrackView>>()
    val entitlementsPassesLiveData: LiveData<List<FastTrackView>>
        get() = entitlementsPassesMutableLiveData

    /**
     * Each click stores a fresh Event(Unit); the Unit carries no data, only the fact that the
     * click happened.
     */
    private val redirectToMovieWorldMutableLiveData = MutableLiveData<Event<Unit>>()
    val redirectToMovieWorldLiveData: LiveData<Event<Unit>>
        get() = redirectToMovieWorldMutableLiveData

    private val redirectToSeaWorldMutableLiveData = MutableLiveData<Event<Unit>>()
    val redirectToSeaWorldLiveData: LiveData<Event<Unit>>
        get() = redirectToSeaWorldMutableLiveData

    private val redirectToWetNWildMutableLiveData = MutableLiveData<Event<Unit>>()
    val redirectToWetNWildLiveData: LiveData<Event<Unit>>
        get() = redirectToWetNWildMutableLiveData

    private val fastTrackHelpToolTipClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val fastTrackHelpToolTipClickedLiveData: LiveData<Event<Unit>>
        get() = fastTrackHelpToolTipClickedMutableLiveData

    private val shopFastTrackMutableLiveData = MutableLiveData<Event<Unit>>()
    val shopFastTrackLiveData: LiveData<Event<Unit>>
        get() = shopFastTrackMutableLiveData

    private val validateTicketMutableLiveData = MutableLiveData<Event<Unit>>()
    val validateTicketLiveData: LiveData<Event<Unit>>
        get() = validateTicketMutableLiveData

    private val onEntitlementClickedMutableLiveData = MutableLiveData<Event<Int>>()
    val onEntitlementClickedLiveData: LiveData<Event<Int>>
        get() = onEntitlementClickedMutableLiveData

    private val onActiveSessionClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val onActiveSessionClickedLiveData: LiveData<Event<Unit>>
        get() = onActiveSessionClickedMutableLiveData

    fun movieWorldClicked() {
        // postValue may be called from any thread and hands the value to the main thread later; if
        // several posts land before delivery, observers see only the last.
        redirectToMovieWorldMutableLiveData.postValue(Event(Unit))
    }

    fun seaWorldClicked() {
        redirectToSeaWorldMutableLiveData.postValue(Event(Unit))
    }

    fun wetNwilClicked() {
        redirectToWetNWildMutableLiveData.postValue(Event(Unit))
    }

    fun showFastTrackToolTip() {
        fastTrackHelpToolTipClickedMutableLiveData.postValue(Event(Unit))
    }

    fun onShopFastTrackClicked() {
        shopFastTrackMutableLiveData.postValue(Event(Unit))
    }

    fun validateTicketClicked() {
        validateTicketMutableLiveData.postValue(Event(Unit))
    }

    /**
     * Returns an empty list when the repository returns null, so callers never need to handle
     * null.
     */
    suspend fun getPasses(entitlementsMap: LinkedHashMap<String, QueueingEntitlement>): List<FastTrackView> {
        val entitlementsResponse = FastTrackRepository.getEntitlementsForAccount()
        return if(entitlementsResponse != null) {
            // Keeps only entitlements whose validAt mentions this venue, with a null validAt
            // dropped because null == true is false. Queue states from the map then override the
            // pass status, the list is mapped to views with the white logo as default drawable,
            // and group id and entitlement type are copied onto each view whose entitlementId is
            // in the map; unmatched views stay unchanged.
            entitlementsResponse.entitlements
                .filter { it.validAt?.contains("venue:" + QSmartModule.venueId) == true }
                .map { entitlement ->
                    //inject entitlement status to overwrite the status from passes
                    entitlementsMap[entitlement.entitlementId]?.let { queueingEntitlement ->
                        val state = when (queueingEntitlement.state) {
                            // USED and COMPLETED both become REDEEMED, and ERROR, DISABLED and
                            // UNKNOWN all become UNKNOWN. Because the when is used as a value, it
                            // must cover every state.
                            QueueingEntitlementState.USABLE -> EntitlementType.ACTIVE
                            QueueingEntitlementState.USED, QueueingEntitlementState.COMPLETED -> EntitlementType.REDEEMED
                            QueueingEntitlementState.EXPIRED -> EntitlementType.EXPIRED
                            QueueingEntitlementState.INACTIVE -> EntitlementType.INACTIVE
                            QueueingEntitlementState.DISMISSED -> EntitlementType.DISMISSED
                            QueueingEntitlementState.ERROR, QueueingEntitlementState.DISABLED, QueueingEntitlementState.UNKNOWN -> EntitlementType.UNKNOWN
                        }
                        // Type is stored as the string form of the EntitlementType; entitlements
                        // missing from the map keep their original type.
                        entitlement.copy(type = state.toString())
                    }
                    ?: entitlement
                }
                .mapToFastTrackPass(getApplication(), R.drawable.ic_vq_logo_white)
                .map { fastTrackView ->
                    //inject group id and entitlement type from the qsmart sdk queue entitlement
                    entitlementsMap[fastTrackView.entitlementId]?.let { queue ->
                        fastTrackView.copy(
                            vqGroupId = queue.groupId,
                            vqEntitlementType = queue.entitlementType
                        )
                    }?: fastTrackView
                }
        } else emptyList()
    }

    /**
     * Refreshes event info for the current venue and returns its entitlement map, the input
     * getPasses expects.
     */
    suspend fun getEntitlementFromSharedLib(): LinkedHashMap<String, QueueingEntitlement> {
        val venue = QSmartModule.venueId
        val result = QSmartModule.updateAllEventInfo(venue)
        return result.entitlementMap
    }

    /**
     * Returns null unless a session exists and reports itself active and usable.
     */
    suspend fun getQsmartSessionFromSharedLib(): FastTrackView? {
        val venue = QSmartModule.venueId
        val session = QSmartModule.getActiveSession()
        return if(session!=null && session.isActiveAndUsable()){
            // Defaults kept when the display type matches no branch below, e.g. null or any other
            // addon type.
            var icon = R.drawable.ic_vq_logo_white
            var label = getApplication<Application>().getString(R.string.fast_track_label)
            val addonMap = QSmartModule.getCachedAddonMap(venue)
            val addonType = session.getActiveSessionDisplayType(addonMap)
            Log.d(TAG,"displayAddonType= $addonType")
            // ONESHOT, ULTIMATE and FASTTRACK share the queueing icon and differ only in label,
            // while VIRTUALQUEUE keeps the white logo.
            when(addonType) {
                QueueingAddonType.ONESHOT -> {
                    icon=R.drawable.ic_queueing_24
                    label=getApplication<Application>().getString(R.string.fast_track_active_session_oneShot)
                }
                QueueingAddonType.ULTIMATE -> {
                    icon=R.drawable.ic_queueing_24
                    label=getApplication<Application>().getString(R.string.fast_track_active_session_ultimate)
                }
                QueueingAddonType.FASTTRACK -> {
                    icon=R.drawable.ic_queueing_24
                    label=getApplication<Application>().getString(R.string.fast_track_active_session_fastTrack)
                }
                QueueingAddonType.VIRTUALQUEUE -> {
                    icon=R.drawable.ic_vq_logo_white
                    label=getApplication<Application>().getString(R.string.fast_track_active_session_virtualQueue)
                }
                else -> {}
            }
            // The session id fills both id and entitlementId; icon stays null with the drawable
            // given instead, and site-open status is read at the moment the item is built.
            FastTrackView(
                id = session.sessionId,
                entitlementId = session.sessionId,
                name = label,
                icon = null,
                drawableIcon = icon,
                type = FastTrackType.VIRTUAL_QUEUEING_SESSION,
                guestCount = session.guestCount,
                isVQSystemOpen = QSmartModule.isSiteOpen()
            )
        } else null
    }

    /** The guest's passes at the venue, as the fast-track plugin lists them. */
    suspend fun fetchPasses(entitlementsMap: LinkedHashMap<String, QueueingEntitlement>): List<FastTrackView> =
        getPasses(entitlementsMap)

    /** The guest's active virtual-queue session, if any, shown first in the plugin. */
    suspend fun fetchActiveFastTrack(): FastTrackView? = getQsmartSessionFromSharedLib()

    /**
     * setValue must run on the main thread and reaches active observers at once, unlike the
     * postValue calls above; the Event carries the clicked position.
     */
    fun onEntitlementClicked(entitlementPosition: Int) {
        onEntitlementClickedMutableLiveData.setValue(Event(entitlementPosition))
    }

    /**
     * Also uses setValue, so it must be called from the main thread.
     */
    fun onActiveSessionClicked() {
        onActiveSessionClickedMutableLiveData.setValue(Event(Unit))
    }

    companion object {
        /**
         * Log tag used by the display-type debug line in getQsmartSessionFromSharedLib.
         */
        const val TAG = "FastTrackPluginVM"
        const val KEY_VIRTUAL_QUEUE = "Virtual Queue"
        const val KEY_TAG_QSMART_SESSION = "QsmartSession"
    }
}
