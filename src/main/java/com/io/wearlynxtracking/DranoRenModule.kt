/*
 * Wraps the SL tracking libraries in one singleton, so the host app can start them, register
 * users, show the tracking fragment and open the stats, parking and leaderboard screens. init has
 * to run first: it initializes the platform, selects the resort, installs the error handler and
 * sets units, and the other methods then read the platform's and data manager's singletons.
 * Results flow back to the host through the dataRetriever bridge, by way of the error handler and
 * the fragment delegate. Registration results flow back through a deferred that
 * awaitUserRegistered waits on.
 */
package com.io.wearlynxtracking

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.fragment.app.Fragment

import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL
import com.dranoren.slandroidalterrawl.groupview.SLAlterraWLParkingActivity
import com.dranoren.slandroidalterrawl.groupview.SLAlterraWLSkiLynxFragment
import com.dranoren.slandroidalterrawl.statsview.SLAlterraWLStatsViewActivity
import com.dranoren.slandroidalterrawl.statsview.SLLeaderboardsActivity
import com.dranoren.slandroidplatform.SLAndroidPlatform
import com.dranoren.slandroidplatform.SLAppInfo
import com.dranoren.slandroidplatform.SLAppPrefs
import com.dranoren.slandroidplatform.datamgr.SLDataMgr
import com.dranoren.slandroidplatform.datamgr.SLLocationMgr
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay
import com.dranoren.slandroidplatform.servercomm.SLServerComm
import com.dranoren.slandroidui.SLAppIntents

import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object DranoRenModule {

    /**
     * Set by the host app and only called through safe calls, so while it is null the error
     * handler's and delegate's callbacks do nothing.
     */
    var dataRetriever: DranoRenModuleAppRepositoryBridge? = null

    // DranoRen Resort Mountain IDs
    const val WINTER_PARK_RESORT_GUID = "03134600-5311-4edf-aa37-da5038d61657"
    const val JUNE_MOUNTAIN_RESORT_GUID = "382e1530-6bb1-48c6-af2a-f9f51c3acf2a"
    const val STRATTON_RESORT_GUID = "c8930622-0128-4d7f-a33d-1791fe17279e"
    const val SUGARBUSH_RESORT_GUID = "9c888776-f178-4629-97a3-feff29a79088"
    const val BLUE_MOUNTAIN_SUMMER_RESORT_GUID = "a36952ce-f7f2-48f1-9d6c-3b06c5e0d19f"
    const val BLUE_MOUNTAIN_RESORT_GUID = "a56b9807-cdd2-496c-9cd2-092fac5eda3c"
    const val SNOW_VALLEY_RESORT_GUID = "bf41949a-f1b6-48c1-8fff-7442f65c0167"
    const val MAMMOTH_RESORT_GUID = "e5e249d0-bd1a-4882-8ac6-54218a6222bb"
    const val BEAR_MOUNTAIN_RESORT_GUID = "c4d311e0-314a-4e3e-903d-c28df5a7a856"
    const val SNOW_SUMMIT_RESORT_GUID = "491d35a3-9fdb-4030-b7f4-3e9006f32b84"
    const val TREMBLANT_RESORT_GUID = "07cac224-1a87-473c-a74e-d7bd163b0f6e"
    const val SOLITUDE_RESORT_GUID = "cea259d7-7ce9-4d3f-8716-9750c904d06d"
    const val SNOWSHOE_RESORT_GUID = "41ffd94e-d6b0-4ca7-8f87-745b6168bc6d"
    const val CRYSTAL_MOUNTAIN_RESORT_GUID = "0ea07cb5-197f-4d13-a11b-0846d50d7911"
    const val STEAMBOAT_RESORT_GUID = "6e8c0155-01c8-4fa1-bcfc-e56bb03e0c45"
    const val DEER_VALLEY_RESORT_GUID = "5162a850-3bdd-4ab6-adc3-2e1be65514c1"

    // DranoRen App catalog IDs
    const val WINTER_PARK_APP_GUID = "4749cb31-f9b8-490c-8b03-39bf1b64da0c"
    const val JUNE_MOUNTAIN_APP_GUID = "b6c6605f-4e86-4466-aff6-f8ed7621652e"
    const val STRATTON_APP_GUID = "41036a5a-93ea-4d52-8c28-9ff8982f70bb"
    const val SUGARBUSH_APP_GUID = "1888fee9-367a-4213-9f14-e53aa7b77480"
    /**
     * The only app id read in this file: setAltResort compares against it.
     */
    const val BLUE_MOUNTAIN_APP_GUID = "79ec34dd-c8a1-40ca-8a42-9e40a44321ca"
    const val MAMMOTH_APP_GUID = "7ab4149a-ca65-4f71-a034-b2d1fddc4242"
    const val BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID = "02b792e0-1769-4a95-897d-12216e457c7c"
    const val TREMBLANT_APP_GUID = "3d0b0b3a-f9c3-4dac-a324-bd1077662662"
    const val SOLITUDE_APP_GUID = "1f50fd5e-2c83-494e-88ce-c12b52e4207e"
    const val SNOWSHOE_APP_GUID = "a2b28ab0-65ce-4df1-b146-86f590fe59e8"
    const val CRYSTAL_MOUNTAIN_APP_GUID = "66f93d15-dae3-427d-a444-0cc3fe0d55fa"
    const val STEAMBOAT_APP_GUID = "8acac3a9-b1f5-4328-9473-d5c32e9ea34d"
    const val DEER_VALLEY_APP_GUID = "760aa6b8-8ba8-4cc4-b1ce-9c01cfadca25"

    // Alterra Venue Ids
    private const val ALT_WP = "ALT_WP"
    private const val ALT_JUN = "ALT_JUN"
    private const val ALT_STR = "ALT_STR"
    private const val ALT_SBUSH = "ALT_SUG"
    private const val ALT_BLM = "ALT_BLM"
    private const val ALT_SNV = "ALT_SNV"
    private const val ALT_MAM = "ALT_MAM"
    /**
     * This id and the next one, with ALT_SNV, are the only venue ids that setCurrentResort maps
     * back to a resort GUID.
     */
    private const val ALT_BBM_BM = "ALT_BBM_BM"
    private const val ALT_BBM_SS = "ALT_BBM_SS"
    private const val ALT_TRB = "ALT_TRB"
    private const val ALT_SOL = "ALT_SOL"
    private const val ALT_SNO = "ALT_SNO"
    private const val ALT_CRM = "ALT_CRM"
    private const val ALT_SB = "ALT_SB"
    private const val ALT_DVR = "ALT_DVR"

    /**
     * Completed with the registration callback's result, and replaced by registerUser once it has
     * completed, so a later registration gets its own result instead of the old one.
     */
    internal var isUserRegisteredDeferred: CompletableDeferred<Boolean> = CompletableDeferred()

    /**
     * Defaults to false, so a fragment made before any showLiftTrailButtons call hides the
     * buttons.
     */
    private var showLiftTrailButton = false

    /**
     * The timeout is in milliseconds, and TimeoutCancellationException is thrown if it runs out.
     * registerUser does not complete the deferred when a user is already logged in, so a fresh
     * deferred then waits until the timeout.
     */
    suspend fun awaitUserRegistered(timeout: Long): Boolean {

        return withTimeout(timeout) {
            isUserRegisteredDeferred.await()
        }
    }

    fun init(application: Application, resortId: String) {
        // The platform is initialized before the error handler is set on its getInstance().
        SLAndroidPlatform.initialize(application)
        SLAndroidAlterraWL.initializeApp(resortId)
        SLAndroidPlatform.getInstance().errorHandler = DranoRenErrorHandler
        val locale = Locale.getDefault()
        // Passing 0 means metric and 1 means imperial, for example en_US gives "US", so 1, and
        // fr_CA gives "CA", so 0.
        if (isMetricSystem(locale)) {
            SLAppPrefs.getInstance().setImperialUnits(0)
        } else {
            SLAppPrefs.getInstance().setImperialUnits(1)
        }
    }

    private fun isMetricSystem(locale: Locale): Boolean {
        // Uppercased so that a lowercase country code still matches the three codes below.
        val country = locale.country.uppercase(Locale.getDefault())

        // every country except these uses the metric system for distance
        return !(country == "US" || country == "LR" || country == "MM")
    }

    /**
     * Both the summer and the regular BLUE_MOUNTAIN GUIDs give ALT_BLM, so the mapping can't be
     * reversed for that venue, and any GUID not listed returns null.
     */
    fun getVenueIdFromResortGuid(resortGuid: String): String? {
        return when (resortGuid) {
            WINTER_PARK_RESORT_GUID -> ALT_WP
            JUNE_MOUNTAIN_RESORT_GUID -> ALT_JUN
            STRATTON_RESORT_GUID -> ALT_STR
            SUGARBUSH_RESORT_GUID -> ALT_SBUSH
            BLUE_MOUNTAIN_SUMMER_RESORT_GUID, BLUE_MOUNTAIN_RESORT_GUID -> ALT_BLM
            SNOW_VALLEY_RESORT_GUID -> ALT_SNV
            MAMMOTH_RESORT_GUID -> ALT_MAM
            BEAR_MOUNTAIN_RESORT_GUID -> ALT_BBM_BM
            SNOW_SUMMIT_RESORT_GUID -> ALT_BBM_SS
            TREMBLANT_RESORT_GUID -> ALT_TRB
            SOLITUDE_RESORT_GUID -> ALT_SOL
            SNOWSHOE_RESORT_GUID -> ALT_SNO
            CRYSTAL_MOUNTAIN_RESORT_GUID -> ALT_CRM
            STEAMBOAT_RESORT_GUID -> ALT_SB
            DEER_VALLEY_RESORT_GUID -> ALT_DVR
            else -> null
        }
    }

    fun getDranoRenFragment(startTracking: Boolean): Fragment {

        // The flag only picks which factory builds the fragment; the button visibility below
        // applies in both cases.
        val fragment =
            if (startTracking) SLAlterraWLSkiLynxFragment.createFragmentStartTracking() else SLAlterraWLSkiLynxFragment.createFragment()

        // Reapplies the last value stored by showLiftTrailButtons to the current resort each time
        // a fragment is built.
        SLAndroidAlterraWL.showLiftTrailButtons(
            SLAndroidAlterraWL.getCurrentResort(),
            showLiftTrailButton 
        )

        return fragment
    }

    fun setNavigationDelegate(mountainFragment: Fragment?) {

        // Any other fragment type, or null, is ignored, so the delegate is never set and its page
        // requests never reach dataRetriever.
        if (mountainFragment is SLAlterraWLSkiLynxFragment) { mountainFragment.delegate = DranoRenDelegate }

    }

    fun registerUser(first: String, last: String, email: String, userId: String) {

        // When a user is already logged in, nothing is registered and only the existing user's
        // guid is logged.
        if (!SLAndroidPlatform.getInstance().isUserLoggedIn) {
            // Only a completed deferred is swapped, so callers still awaiting a pending one keep
            // the instance that the new callback will complete.
            if (isUserRegisteredDeferred.isCompleted) isUserRegisteredDeferred =
                CompletableDeferred()

            SLAndroidPlatform.getInstance().registerUserWithExternalId(first, last, email, userId) {
                isUserRegisteredDeferred.complete(it)
            }

        } else {
            Log.i(SLAppInfo.getInstance().appName, "Found user: ${SLDataMgr.getInstance().userLocal.guid.guid}")
        }
    }

    // binds a multi-venue id to the resort the user selected.
    fun setCurrentResort(multiVenueGuid: String) {
        // Any other venue id leaves the current resort unchanged.
        when (multiVenueGuid) {

            ALT_BBM_BM -> {
                SLAndroidAlterraWL.setCurrentResort(BEAR_MOUNTAIN_RESORT_GUID)
            }
            ALT_BBM_SS -> {
                SLAndroidAlterraWL.setCurrentResort(SNOW_SUMMIT_RESORT_GUID)
            }
            ALT_SNV -> {
                SLAndroidAlterraWL.setCurrentResort(SNOW_VALLEY_RESORT_GUID)
            }
        }
    }

    // binds the alternate (summer) resort for the matching app guid.
    fun setAltResort(appGuid: String) {

        // Any other app guid does nothing.
        if (appGuid == BLUE_MOUNTAIN_APP_GUID) SLAndroidAlterraWL.setCurrentResort(BLUE_MOUNTAIN_SUMMER_RESORT_GUID) 
    }

    fun getSeasonSummaryStats(): DranoRenSeasonSummaryStats {

        // Covers only the current season and only the resort currently set in SLAndroidAlterraWL.
        val data = SLSkiSeasonDisplay.getInstance().generateSeasonDataFromFilterFromResortGuid(
            SLSkiSeasonDisplay.SLSkiSeasonFilter.currentSeasonInstance(),
            SLAndroidAlterraWL.getCurrentResort()
        )

        // The runs field is filled from numLifts, and vert from verticalDistanceFeet.
        return DranoRenSeasonSummaryStats(data.numDays, data.numLifts, data.verticalDistanceFeet)
    }

    fun getWLStatsViewActivity(activity: Activity) {

        SLAlterraWLStatsViewActivity.startNewActivity(activity)
    }

    fun isCurrentlyTracking(): Boolean {

        // The exact inverse of isCurrentGroupNull: having a current group counts as tracking.
        return SLDataMgr.getInstance().curGroup != null
    }

    fun setTrackingNotificationActionClass(activityClassJava: Class<*>) {

        SLLocationMgr.setTrackingNotificationActionClass(activityClassJava)
    }

    fun setCurrentGroupGuidToInvitedUser(slAlterraWlSkiLynxFragment: Fragment, groupGuid: String) {

        (slAlterraWlSkiLynxFragment as SLAlterraWLSkiLynxFragment).joinGroupFromGuid(groupGuid)
    }

    fun isCurrentGroupNull(): Boolean {
        return SLDataMgr.getInstance().curGroup == null
    }

    fun isCurrentGroupAndNewGroupSame(groupGuid: String): Boolean {

        // Compares the group's inner guid string with the argument by string equality, and reads
        // curGroup without a null check.
        return SLDataMgr.getInstance().curGroup.guid.guid.equals(groupGuid)
    }

    fun isTheGroupActive(): Boolean {

        // The active state is computed before it is read, so active reflects the group's state at
        // this call.
        SLDataMgr.getInstance().curGroup.computeActiveState()
        return SLDataMgr.getInstance().curGroup.active
    }

    fun unregisterUserOnLogOut(){

        SLAndroidPlatform.getInstance().logoutUser()
    }

    fun stopTracking() {
        // The server is told about the leave before the local current group is removed.
        SLServerComm.getInstance().groupAdd.doGroupLeave()
        SLDataMgr.getInstance().removeCurGroup()
    }

    fun startTracking() {
        SLAndroidPlatform.getInstance()
    }

    fun isDranoRenFragment(fragment: Fragment?) = fragment is SLAlterraWLSkiLynxFragment

    fun showLiftTrailButtons(show: Boolean) {

        // Kept so that getDranoRenFragment can apply the same visibility later.
        showLiftTrailButton = show

        SLAndroidAlterraWL.showLiftTrailButtons(
            SLAndroidAlterraWL.getCurrentResort(),
            showLiftTrailButton 
        )
    }

    fun triggerStartTracking(skiLynxFragment: Fragment?) {
        if (!isCurrentlyTracking()) {
            (skiLynxFragment as SLAlterraWLSkiLynxFragment).triggerStartTracking()
        }
    }

    fun displayParkingAvailabilityPage(activity: Activity) {
        SLAlterraWLParkingActivity.startNewActivity(activity)
    }

    fun getLeaderboardOptInOutState(): Boolean {
        return SLAndroidAlterraWL.getLeaderboardOptInOutState()
    }

    fun launchLeaderboardJoinActivity(context: Context, leaderboardGuid: String): Boolean {

        // Returns false without starting anything when no user is logged in, so the caller can
        // handle sign-in itself.
        return if (SLAndroidPlatform.getInstance().isUserLoggedIn) {

            // The leaderboard guid travels in the intent under SLAppIntents.EXTRA_STRING_GUID.
            val i = Intent(context, SLLeaderboardsActivity::class.java)
            i.putExtra(SLAppIntents.EXTRA_STRING_GUID, leaderboardGuid)
            context.startActivity(i)

            true

        } else {

            false
        }
    }

    suspend fun updateLeaderBoardOptInOut(enabled: Boolean) {

        // Suspends until the opt-in/out callback runs; a failure is thrown to the caller. There is
        // no timeout, so without the callback this never resumes.
        suspendCoroutine<Unit> { cont ->
            SLAndroidAlterraWL.doLeaderboardOptInOut(
                enabled,
                object : SLAndroidAlterraWL.LeaderboardHandler {
                    override fun success() = cont.resume(Unit)
                    // Connection failures and other failures both become IOException carrying the
                    // library's message, so callers can tell them apart only by that text.
                    override fun connectionFailure(error: String) = cont.resumeWithException(IOException(error))
                    override fun failure(error: String) = cont.resumeWithException(IOException(error))
                }
            )
        }

    }

    /**
     * Implemented by the host app and installed through dataRetriever; the library's navigation
     * and not-registered events arrive here.
     */
    interface DranoRenModuleAppRepositoryBridge {

        fun displayTrails()

        fun displayLifts()

        fun wlModuleHandleUnRegisteredUser()
    }

    /**
     * Built only by getSeasonSummaryStats.
     */
    data class DranoRenSeasonSummaryStats(val days: Int, val runs: Int, val vert: Float)

    /**
     * Installed as the platform's error handler in init, and forwards not-registered errors to the
     * bridge.
     */
    private object DranoRenErrorHandler : SLAndroidPlatform.SLErrorHandler {

        override fun userNotRegistered() {
            dataRetriever?.wlModuleHandleUnRegisteredUser()
        }
    }

    /**
     * Installed by setNavigationDelegate. The trails and lifts page requests go to the bridge, and
     * the stats page for a signed-out user is handled the same way as an unregistered user.
     */
    private object DranoRenDelegate : SLAlterraWLSkiLynxFragment.SLAlterraSkiLynxViewDelegate {

        override fun displayTrailsPage() {
            dataRetriever?.displayTrails()
        }

        override fun displayLiftsPage() {
            dataRetriever?.displayLifts()
        }

        override fun displayStatsPageNotSignedIn() {
            dataRetriever?.wlModuleHandleUnRegisteredUser()
        }

    }
}
