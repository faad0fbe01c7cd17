package io.te2.refapp.user

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment

import com.renvodex.te2.core.dranoren.DranoRenSeasonStats

/**
 * Every query returns false or null and every action does nothing, so no DranoRen fragment, group,
 * tracking or stats are ever reported.
 */
object AppDranoRenManager {
    @JvmStatic
    fun init(application: Application) {

    }

    fun isDranoRenFragment(fragment: Fragment?): Boolean {
        return false
    }

    @JvmStatic
    fun getDranoRenFragment(startTracking: Boolean): Fragment? {
        return null
    }

    fun isTheGroupActive(): Boolean {
        return false
    }

    fun setNavigationDelegate(mountainFragment: Fragment?) {

    }

    fun setTrackingNotificationActionClass(activityClassJava: Class<*>) {

    }

    fun setCurrentGroupGuidToInvitedUser(slAlterraWlSkiLynxFragment: Fragment, groupGuid: String) {

    }

    fun triggerStartTracking(skiLynxFragment: Fragment?) {

    }

    fun stopTracking() {

    }

    val doesTheUserHasNoCurrentGroup: Boolean = false

    fun isCurrentGroupAndNewGroupSame(groupGuid: String): Boolean {
        return false
    }

    /**
     * Always false, so joining a private leaderboard is always reported as not done.
     */
    fun attemptJoinPrivateLeaderboard(context: Context, leaderboardGuid: String): Boolean  {
        return false
    }

    fun getLeaderBoardOpIntOutState(): Boolean {
        return false
    }

    suspend fun updateLeaderBoardOptInOut(optedIn: Boolean) {
    }

    fun isTrackingOn(): Boolean {
        return false
    }

    fun setCurrentResort(multiVenueGuid: String) {

    }

    fun getVenueIdFromResortGuid(resortGuid: String): String? {
        return null
    }

    fun displayParkingAvailabilityPage(activity: Activity) {

    }

    /**
     * Callbacks for showing lifts, trails and a login prompt for unregistered users, set through
     * dataRetriever.
     */
    interface DranoRenModuleAppRepositoryBridge {
        fun displayLifts()
        fun displayTrails()
        fun displayLoginPromptForUnRegisteredUser()
    }

    var dataRetriever: DranoRenModuleAppRepositoryBridge? = null
    fun clearUserInfoOnLogOut() {

    }

    fun registerUser(first: String, last: String, email: String, userId: String) {

    }

    /**
     * Returns false at once without waiting for the timeout, so callers always take the
     * not-registered path.
     */
    suspend fun awaitUserRegistered(timeout: Long): Boolean {
        return false
    }

    fun getWLSeasonStatsData(): DranoRenSeasonStats? {
        return null
    }

    fun navigateToWLMyStatsActivity(activity: Activity) {

    }

    fun showLiftTrailButtons(show: Boolean) {

    }
}
