/*
 * Loads per-venue takeover state and publishes it to observers through LiveData. On creation it
 * fetches an in-takeover flag, stores it in the shared data holder and posts the holder's map,
 * then reloads the full takeover data. The reload finds each venue's active schedule, applies the
 * theme whose id matches it, stores that theme's navigation icons, home tiles, definition and
 * animation metadata in the data holder, and posts copies of the holder's maps. Missing data or a
 * failure posts null to the four theme LiveData instead. The remaining methods read or set flags
 * in the data holder or in default shared preferences.
 */
package io.te2.defaults.takeover

import android.app.Application
import android.content.SharedPreferences
import android.graphics.Color
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.te2.defaults.BaseApplication
import io.te2.defaults.takeover.model.AnimationMeta
import io.te2.defaults.takeover.model.Definition
import io.te2.defaults.takeover.model.HomeTile
import io.te2.defaults.takeover.model.NavigationIcon
import io.te2.defaults.takeover.model.TakeoverSchedule
import io.te2.defaults.takeover.model.TakeoverTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Date

class TakeoverViewModel(application: Application) : AndroidViewModel(application) {

    //Views - Observe LiveData
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * Both are Kotlin objects, so the data holder's state outlives this view model and is shared
     * with every other instance that uses it.
     */
    private val mTakeOverRepository: TakeoverRepository = TakeoverRepository
    private val mTakeOverDataHolder: TakeoverDataHolderRepository = TakeoverDataHolderRepository
    private val _takeOverThemeDefinitionLiveData = MutableLiveData<MutableMap<String, Definition?>>()
    val takeOverThemeDefinitionLiveData : LiveData<MutableMap<String, Definition?>> = _takeOverThemeDefinitionLiveData
    private val _takeOverThemeDefinitionAnimationLiveData = MutableLiveData<MutableMap<String, AnimationMeta?>>()
    val takeOverThemeDefinitionAnimationLiveData : LiveData<MutableMap<String, AnimationMeta?>> = _takeOverThemeDefinitionAnimationLiveData
    private val _takeOverThemeNavigationIconsLiveData = MutableLiveData<MutableMap<String, List<NavigationIcon>>?>()
    val takeOverThemeNavigationIconLiveData : MutableLiveData<MutableMap<String, List<NavigationIcon>>?> = _takeOverThemeNavigationIconsLiveData
    private val _takeOverThemeHomeTilesLiveData = MutableLiveData<MutableMap<String, List<HomeTile?>?>>()
    val takeOverThemeHomeTilesLiveData : LiveData<MutableMap<String, List<HomeTile?>?>> = _takeOverThemeHomeTilesLiveData

    /**
     * Fixed when the view model is built, so every reload compares schedules against that moment
     * rather than the time of the reload.
     */
    private val todaysDate: Date = Date()
    var currentTakeoverTheme: TakeoverTheme? = null
    /**
     * Maps a venue id to the schedule active at todaysDate; an entry is removed when none of that
     * venue's schedules is active.
     */
    var currentTakeoverSchedules: MutableMap<String, TakeoverSchedule?> = mutableMapOf<String, TakeoverSchedule?>()

    private val _isNowInTakeoverLiveData = MutableLiveData<Map<String, Boolean>>()
    val isNowInTakeoverLiveData : LiveData<Map<String, Boolean>> = _isNowInTakeoverLiveData

    init {
        // launch a coroutine in viewModelScope
        viewModelScope.launch {
            // The result is a pair whose first value is a venue id and whose second is its flag;
            // if the fetch fails, the holder's existing map is still posted so observers receive a
            // value.
            try {
                // load content
                val isInVenueMap = mTakeOverRepository.isNowInTakeoverAsync()
                mTakeOverDataHolder.setIsInTakeOver(isInVenueMap.first, isInVenueMap.second)
                _isNowInTakeoverLiveData.postValue(mTakeOverDataHolder.getIsInTakeoverMap())
            } catch (e: Exception) {
                // Handle error
                _isNowInTakeoverLiveData.postValue(mTakeOverDataHolder.getIsInTakeoverMap())
            }
            // Runs after either branch, so the full reload happens even when the flag fetch fails.
            updateTakeOverData()
        }
    }

    /**
     * Reloads the takeover data on the IO dispatcher and applies each venue's schedules and themes.
     */
    fun updateTakeOverData() {
        // GlobalScope is not cancelled with the view model; results reach observers through
        // postValue, which accepts calls from background threads.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // A null result skips the loop and posts nothing.
                    mTakeOverRepository.getTakeoverDataAsync()?.forEach { mappedData ->
                        if (mappedData.scheduleInstances != null && mappedData.themes != null) {
                            // Venues with a null id are skipped.
                            mappedData.venueId?.let { venueId ->
                                mappedData.scheduleInstances?.let {scheduledInstancesList ->
                                    setTakeOverScheduleLiveData(scheduledInstancesList, venueId)
                                }
                                // Schedules are applied before themes because theme matching reads
                                // the schedule stored for this venue.
                                mappedData.themes?.let { themesList ->
                                    setTakeOverThemeLiveData(themesList, venueId)
                                }
                            }
                        } else {
                            // One venue lacking schedules or themes clears all four LiveData,
                            // including values posted for earlier venues; a later venue can post
                            // values again.
                            setTakeOverLiveDatasToNull()
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    // A parse error from Color.parseColor during theme handling also lands here.
                    setTakeOverLiveDatasToNull()
                }
            }
        }
    }

    internal fun setTakeOverScheduleLiveData(localTakeoverSchedule: List<TakeoverSchedule>, venueId: String) {
        localTakeoverSchedule.forEach {
            // Both comparisons are strict: a schedule from 10:00 to 12:00 is active at 11:00 but
            // not at exactly 10:00 or 12:00.
            val isAfterStartDate = todaysDate.after(it.start)
            val isBeforeEndDate = todaysDate.before(it.end)
            if (isAfterStartDate && isBeforeEndDate) {
                // If several schedules are active, the last one in the list wins.
                currentTakeoverSchedules[venueId] = it
                mTakeOverDataHolder.setIsInTakeOver(venueId, true)
            }
        }

        if (localTakeoverSchedule.none { todaysDate.after(it.start) && todaysDate.before(it.end) }) {
            currentTakeoverSchedules.remove(venueId)
        }
    }

    internal fun setTakeOverThemeLiveData(themes: List<TakeoverTheme>, venueId: String) {
        // Get the current takeover theme
        themes?.forEach {
            // A theme is applied only when its id equals the themeId of the venue's active
            // schedule.
            if (currentTakeoverSchedules?.get(venueId)?.themeId == it.id) {
                currentTakeoverTheme = it
                setTakeOverThemeDefinition(it, venueId)
            }
        }
        // currentTakeoverTheme is shared across venues and never reset here, so this clear only
        // happens while no venue has matched a theme yet.
        if (currentTakeoverTheme == null) {
            setTakeOverLiveDatasToNull()
        }
    }

    /**
     * The holder is updated before posting, so each posted map holds every venue stored so far.
     */
    private fun setTakeOverThemeDefinition(currentTakeover: TakeoverTheme, venueId: String) {

        mTakeOverDataHolder.addNavigationIcons(venueId, currentTakeover.definition.navigationIcons)

        mTakeOverDataHolder.addDefinition(venueId, currentTakeover.definition)

        mTakeOverDataHolder.addHomeTilesToHomeTilesMap(venueId, currentTakeover.definition?.homeTiles)

        setTakeOverAnimationMetaDataLiveData(currentTakeover.definition, venueId)

        // Each post is a shallow HashMap copy, so later changes to the holder's maps do not alter
        // a value already posted.
        _takeOverThemeNavigationIconsLiveData.postValue(HashMap(mTakeOverDataHolder.getNavigationIconsMap()))
        _takeOverThemeHomeTilesLiveData.postValue(HashMap<String, List<HomeTile?>?>(mTakeOverDataHolder.getHomeTilesMap()))
        _takeOverThemeDefinitionLiveData.postValue(HashMap<String, Definition?>(mTakeOverDataHolder.getDefinitionMap()))

        mTakeOverDataHolder.setTakeoverThemeSwatch(currentTakeover.definition.swatch, venueId)
    }

    private fun setTakeOverAnimationMetaDataLiveData(definition: Definition, venueId: String) {
        mTakeOverDataHolder.addDefinitionToAnimationMetaMap(venueId, definition)
        // The check is case-sensitive: "UP" gives rising, while "DOWN", "up" or any other value
        // gives falling.
        mTakeOverDataHolder.setIsAnimationFalling(venueId, definition.animationMeta.animationDirection != ANIMATION_DIRECTION_UP)
        // Expects a colour string such as "#RRGGBB"; an unparseable value throws
        // IllegalArgumentException. That exception is caught by the reload but propagates from
        // setTakeoverSplashAnimation.
        val parsedAnimationColor = Color.parseColor(definition.animationMeta.takeoverBackgroundColor)

        mTakeOverDataHolder.setTakeoverAnimationColor(venueId, parsedAnimationColor)
        _takeOverThemeDefinitionAnimationLiveData.postValue(HashMap<String, AnimationMeta?>(mTakeOverDataHolder.getAnimationMetaMap()))
    }

    /**
     * Replays the animation metadata from the definition already stored for the venue; does
     * nothing if none is stored.
     */
    fun setTakeoverSplashAnimation(venueId: String) {
        mTakeOverDataHolder.getDefinitionMap()[venueId]?.let {
            setTakeOverAnimationMetaDataLiveData(it, venueId)
        }
    }

    fun getIsAnimationFalling(venueId: String): Boolean {
        return mTakeOverDataHolder.getIsAnimationFalling(venueId)
    }

    val wasBrandSplashDisplayed: Boolean
        get() = mTakeOverDataHolder.wasBrandSplashDisplayed
    fun setWasBrandSplashDisplayed() {
        // A one-way flag with no call that sets it back to false.
        mTakeOverDataHolder.wasBrandSplashDisplayed = true
    }

    fun getWasVenueSplashDisplayed(venueId: String) : Boolean {
        return mTakeOverDataHolder.getWasVenueSplashDisplayed(venueId)
    }

    fun setWasVenueSplashDisplayed(venueId: String) {
        mTakeOverDataHolder.setWasVenueSplashDisplayed(venueId)
    }

    internal fun setTakeOverLiveDatasToNull() {
        _takeOverThemeNavigationIconsLiveData.postValue(null)
        _takeOverThemeHomeTilesLiveData.postValue(null)
        _takeOverThemeDefinitionLiveData.postValue(null)
        _takeOverThemeDefinitionAnimationLiveData.postValue(null)
    }

    /**
     * Returns false when the preference was never written.
     */
    fun isTakeOverDataLoadedCached(): Boolean {
        return sharedPreferences.getBoolean("takeoverFileFetchSuccess", false)
    }

    fun getTakeoverAnimationColor(venueId: String): Int {
        return mTakeOverDataHolder.getTakeoverAnimationColor(venueId)
    }

    fun isInTakeover(venueId: String): Boolean {
        return mTakeOverDataHolder.getIsVenueInTakeover(venueId)
    }

    fun setIsInTakeover(isInTakeover: Boolean, venueId: String) {
        if (isInTakeover) {
            // This is the last theme matched for any venue, so it may not belong to venueId;
            // analytics fire only when turning takeover on and a theme exists.
            val theme = currentTakeoverTheme
            if (theme != null) {
                getApplication<BaseApplication>().googleAnalytics?.appInTakeoverMode(theme.id)
                getApplication<BaseApplication>().googleAnalytics?.takeoverEventOn(theme.id)
            }
        }
        mTakeOverDataHolder.setIsInTakeOver(venueId, isInTakeover)
    }

    val takeoverEnabledVenues: List<String?>
        get() = mTakeOverDataHolder.getTakeoverEnabledVenues()

    fun hasUserMadeAPermissionsChoice(): Boolean {
        return sharedPreferences.getBoolean(USER_MADE_A_PERMISSIONS_CHOICE, false)
    }

    fun getIsInTakeoverScedule(venueId: String): Boolean {
        // Venues absent from the repository's map count as not in schedule.
        return mTakeOverRepository.isInTakeoverSchedule[venueId] ?: false
    }

    val takeoverThemeSwatch: String
        get() {
            // The selected venue id is normalised to the repository's key before the swatch
            // lookup.
            val venueId = TakeoverRepository.getProperTakeOverVenueIdKey(BaseApplication.getInstance().selectedVenueId)
            return mTakeOverDataHolder.getTakeoverThemeSwatch(venueId)
        }

    fun setWasOnBoardingShown() {
        mTakeOverDataHolder.setWasOnBoardingShown()
    }

    val wasOnboardingShown: Boolean
        get() = mTakeOverDataHolder.wasOnBoardingShown


    fun isFirstLaunch(): Boolean {
        // The default is true, so the first call ever returns true, and the write makes every
        // later call return false; apply() saves the change asynchronously.
        val isFirstLaunch = sharedPreferences.getBoolean(IS_FIRST_LAUNCH, true)
        if (isFirstLaunch) {
            sharedPreferences.edit().putBoolean(IS_FIRST_LAUNCH, false).apply()
        }
        return isFirstLaunch
    }

    companion object {
        const val USER_MADE_A_PERMISSIONS_CHOICE: String = "USER_MADE_A_PERMISSIONS_CHOICE"
        /**
         * Matched exactly against animationDirection to choose between rising and falling
         * animation.
         */
        const val ANIMATION_DIRECTION_UP: String = "UP"
        const val IS_FIRST_LAUNCH: String = "is_first_launch"
    }
}
