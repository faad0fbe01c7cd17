package biz.te2.seasonpasses

import android.content.Context
import biz.te2.seasonpasses.analytics.SeasonPassAnalytics
import biz.te2.seasonpasses.database.dao.SeasonPassDAO
import biz.te2.seasonpasses.mvp.interactors.implementation.VenueInteractorImpl
import biz.te2.seasonpasses.network.RetrofitManager
import com.renvodex.te2.core.model.seasonpasses.SeasonPassBridge
import kotlinx.coroutines.CompletableDeferred

/**
 * The season passes: passes saved by quick code, kept in the app's database (DBFlow, set up by the
 * application), and the venue's texts and images for their screens.
 */
class SeasonPassModule(val context: Context, private val config: SeasonPassModuleConfig) {

    val apiService = RetrofitManager(config)

    var isUserInVenue = false
        private set

    val analyticsListener = AnalyticsListener()

    val venueId: String?
        get() = config.venueId

    fun setInVenue(inVenue: Boolean, venueId: String) {
        isUserInVenue = inVenue
        config.venueId = venueId
    }

    fun setCurrentVenue(venueId: String) {
        config.venueId = venueId
    }

    /** Fetches the venue's messages and details and caches them (the cached ones when the server fails). */
    suspend fun retrieveVenueData() {
        VenueInteractorImpl(context).getVenueInfo()
    }

    /** Looks the code up on the server and saves the pass it names; null when the server has none. */
    suspend fun saveSeasonPassByQuickCode(quickCode: String): SeasonPassBridge? {
        val seasonPass = apiService.getSeasonPassDetails(quickCode) ?: return null
        seasonPass.isNew = true
        // The DAO's writes are synchronous: the task is complete when save returns.
        return SeasonPassDAO.save(seasonPass).result
    }

    suspend fun getSeasonPassesAsync(): List<SeasonPassBridge> = SeasonPassDAO.getAllAsync()

    /** Reports the season-pass screens with the module's venue state. */
    inner class AnalyticsListener {
        fun seasonPassAddPassesViewed() = SeasonPassAnalytics.sendSeasonPassAnalyticsItem(context,
            SeasonPassAnalytics.SeasonPassAnalyticsItem.SeasonPassAddPasses, isUserInVenue, venueId)
    }

    companion object {
        private var instance = CompletableDeferred<SeasonPassModule>()

        /** Sets the module up; callers waiting in getInstanceAsync get it. */
        fun init(context: Context, config: SeasonPassModuleConfig): SeasonPassModule {
            val module = SeasonPassModule(context.applicationContext, config)
            if (!instance.complete(module)) {
                instance = CompletableDeferred(module)
            }
            return module
        }

        suspend fun getInstanceAsync(): SeasonPassModule = instance.await()
    }
}
