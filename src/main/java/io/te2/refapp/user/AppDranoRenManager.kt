/*
 * Passes the app's ski-tracking, group, leaderboard, resort, parking and user-registration calls
 * straight through to DranoRenModule, so nearly all state lives in that module. The manager's only
 * state of its own is dataRetriever. Its setter wraps the app-side bridge in an adapter of the
 * module's own bridge type, which lets the module call back into the app to show lifts, trails or
 * a login prompt. getWLSeasonStatsData is the one place that builds a value instead of just
 * returning the module's result.
 */
package io.te2.refapp.user

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment

import com.io.wearlynxtracking.DranoRenModule
import com.renvodex.te2.core.dranoren.DranoRenSeasonStats

/**
 * The app's door to the DranoRen (ski) module: each call is handed to DranoRenModule.
 */
object AppDranoRenManager {
    @JvmStatic
    fun init(application: Application) {
        // Registers the module against the Application, using the fixed app GUID constant that
        // DranoRenModule itself defines.
        DranoRenModule.init(application, DranoRenModule.BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID)
    }

    fun isDranoRenFragment(fragment: Fragment?): Boolean {
        return DranoRenModule.isDranoRenFragment(fragment)
    }

    @JvmStatic
    fun getDranoRenFragment(startTracking: Boolean): Fragment? {
        return DranoRenModule.getDranoRenFragment(startTracking)
    }

    fun isTheGroupActive(): Boolean {
        // True only when tracking is on and the group is active; because && short-circuits,
        // isTheGroupActive is not queried at all while tracking is off.
        return DranoRenModule.isCurrentlyTracking() && DranoRenModule.isTheGroupActive()
    }

    fun setNavigationDelegate(mountainFragment: Fragment?) {
        DranoRenModule.setNavigationDelegate(mountainFragment)
    }

    fun setTrackingNotificationActionClass(activityClassJava: Class<*>) {
        DranoRenModule.setTrackingNotificationActionClass(activityClassJava)
    }

    fun setCurrentGroupGuidToInvitedUser(slAlterraWlSkiLynxFragment: Fragment, groupGuid: String) {
        DranoRenModule.setCurrentGroupGuidToInvitedUser(slAlterraWlSkiLynxFragment, groupGuid)
    }

    fun triggerStartTracking(skiLynxFragment: Fragment?) {
        DranoRenModule.triggerStartTracking(skiLynxFragment)
    }

    fun stopTracking() {
        DranoRenModule.stopTracking()
    }

    /**
     * True when the module reports that it holds no current group.
     */
    val doesTheUserHasNoCurrentGroup: Boolean
        get() = DranoRenModule.isCurrentGroupNull()

    fun isCurrentGroupAndNewGroupSame(groupGuid: String): Boolean {
        return DranoRenModule.isCurrentGroupAndNewGroupSame(groupGuid)
    }

    fun attemptJoinPrivateLeaderboard(context: Context, leaderboardGuid: String): Boolean  {
        return DranoRenModule.launchLeaderboardJoinActivity(context, leaderboardGuid)
    }

    fun getLeaderBoardOpIntOutState(): Boolean {
        return DranoRenModule.getLeaderboardOptInOutState()
    }

    /**
     * Suspends the caller until the module finishes updating the opt-in state.
     */
    suspend fun updateLeaderBoardOptInOut(optedIn: Boolean) {
        DranoRenModule.updateLeaderBoardOptInOut(optedIn)
    }

    fun isTrackingOn(): Boolean {
        return DranoRenModule.isCurrentlyTracking()
    }

    fun setCurrentResort(multiVenueGuid: String) {
        DranoRenModule.setCurrentResort(multiVenueGuid)
    }

    fun getVenueIdFromResortGuid(resortGuid: String): String? {
        return DranoRenModule.getVenueIdFromResortGuid(resortGuid)
    }

    fun displayParkingAvailabilityPage(activity: Activity) {
        DranoRenModule.displayParkingAvailabilityPage(activity)
    }

    /**
     * Callbacks the app supplies so the module can open the lift and trail screens and ask an
     * unregistered user to log in.
     */
    interface DranoRenModuleAppRepositoryBridge {
        fun displayLifts()
        fun displayTrails()
        fun displayLoginPromptForUnRegisteredUser()
    }

    /**
     * Assigning this also installs a matching adapter in DranoRenModule, and assigning null clears
     * the module's retriever. Without the setter, storing the field alone would never reach the
     * module.
     */
    var dataRetriever: DranoRenModuleAppRepositoryBridge? = null
        set(value) {
            field = value
            // The adapter forwards each call to the bridge captured at assignment time. The
            // module's wlModuleHandleUnRegisteredUser is routed to
            // displayLoginPromptForUnRegisteredUser.
            DranoRenModule.dataRetriever = value?.let { bridge ->
                object : DranoRenModule.DranoRenModuleAppRepositoryBridge {
                    override fun displayTrails() = bridge.displayTrails()
                    override fun displayLifts() = bridge.displayLifts()
                    override fun wlModuleHandleUnRegisteredUser() = bridge.displayLoginPromptForUnRegisteredUser()
                }
            }
        }
    fun clearUserInfoOnLogOut() {
        DranoRenModule.unregisterUserOnLogOut()
    }

    fun registerUser(first: String, last: String, email: String, userId: String) {
        DranoRenModule.registerUser(first, last, email, userId)
    }

    /**
     * Throws TimeoutCancellationException when no registration result arrives within timeout
     * milliseconds.
     */
    suspend fun awaitUserRegistered(timeout: Long): Boolean {
        return DranoRenModule.awaitUserRegistered(timeout)
    }

    fun getWLSeasonStatsData(): DranoRenSeasonStats? {
        val stats = DranoRenModule.getSeasonSummaryStats()
        // Copies the days, runs and vert fields of the module's summary into a new
        // DranoRenSeasonStats, so the value returned here is a freshly built object.
        return DranoRenSeasonStats(stats.days, stats.runs, stats.vert)
    }

    fun navigateToWLMyStatsActivity(activity: Activity) {
        DranoRenModule.getWLStatsViewActivity(activity)
    }

    fun showLiftTrailButtons(show: Boolean) {
        DranoRenModule.showLiftTrailButtons(show)
    }
}
