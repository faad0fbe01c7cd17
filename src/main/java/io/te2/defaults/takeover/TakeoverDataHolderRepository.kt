/*
 * Keeps per-venue takeover state in memory for the app's lifetime, plus a per-venue theme swatch
 * saved in SharedPreferences. Most per-venue values live in maps keyed by venue id. Each has a
 * setter that overwrites the entry and a getter that returns false or 0 for an unknown venue, so
 * callers never see null. The whole-map getters return the live mutable maps typed as read-only,
 * so later additions show up in a map the caller already holds. A few plain flags record one-time
 * UI events.
 */
package io.te2.defaults.takeover

import android.content.SharedPreferences
import android.preference.PreferenceManager

import io.te2.defaults.BaseApplication
import io.te2.defaults.takeover.model.AnimationMeta
import io.te2.defaults.takeover.model.Definition
import io.te2.defaults.takeover.model.HomeTile
import io.te2.defaults.takeover.model.NavigationIcon
import io.te2.defaults.takeover.model.TakeoverRemoteConfig

object TakeoverDataHolderRepository {

    /**
     * Created on the first access to this object, so BaseApplication.instance must already be
     * usable by then.
     */
    private var sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance.applicationContext)
    private var isInTakeover: MutableMap<String, Boolean> = mutableMapOf()
    private var takeoverAnimationColor: MutableMap<String, Int> = mutableMapOf()
    private var isAnimationFalling: MutableMap<String, Boolean> = mutableMapOf()
    private val animationMetaMap: MutableMap<String, AnimationMeta> = mutableMapOf()
    /**
     * Values may be null, so an entry can exist for a venue yet hold no tiles.
     */
    private val homeTilesMaps: MutableMap<String, List<HomeTile>?> = mutableMapOf()
    private val definitionMap: MutableMap<String, Definition> = mutableMapOf()
    private var navigationIconsMap: MutableMap<String, List<NavigationIcon>> = mutableMapOf()
    private var wasVenueSplashDisplayed: MutableMap<String, Boolean> = mutableMapOf()
    var isAnimationShown: Boolean = false
    var wasBrandSplashDisplayed: Boolean = false
    var wasOnBoardingShown: Boolean = false
        /**
         * Only setWasOnBoardingShown changes this, and only to true; nothing here resets it.
         */
        private set

    fun setWasVenueSplashDisplayed(venueId: String) {
        wasVenueSplashDisplayed[venueId] = true
    }

    fun getWasVenueSplashDisplayed(venueId: String): Boolean = wasVenueSplashDisplayed[venueId] ?: false

    fun setWasOnBoardingShown() {
        wasOnBoardingShown = true
    }

    fun addNavigationIcons(venueId: String, navigationIcons: List<NavigationIcon>) {
        navigationIconsMap[venueId] = navigationIcons
    }

    fun getNavigationIconsMap(): Map<String, List<NavigationIcon>> = navigationIconsMap

    fun addDefinition(venueId: String, definition: Definition) {
        definitionMap[venueId] = definition
    }

    fun getDefinitionMap(): Map<String, Definition> = definitionMap

    fun addHomeTilesToHomeTilesMap(venueId: String, homeTiles: List<HomeTile>?) {
        homeTilesMaps[venueId] = homeTiles
    }

    fun getHomeTilesMap(): Map<String, List<HomeTile>?> = homeTilesMaps

    /**
     * Stores only the definition's animationMeta, not the whole definition, which goes through
     * addDefinition instead.
     */
    fun addDefinitionToAnimationMetaMap(venueId: String, definition: Definition) {
        animationMetaMap[venueId] = definition.animationMeta
    }

    fun getAnimationMetaMap(): Map<String, AnimationMeta> = animationMetaMap

    fun setIsAnimationFalling(venueId: String, isFalling: Boolean) {
        this.isAnimationFalling[venueId] = isFalling
    }

    fun getIsAnimationFalling(venueId: String): Boolean = isAnimationFalling[venueId] ?: false

    fun setTakeoverAnimationColor(venueId: String, color: Int) {
        this.takeoverAnimationColor[venueId] = color
    }

    /**
     * Returns 0 for a venue with no stored color.
     */
    fun getTakeoverAnimationColor(venueId: String): Int = takeoverAnimationColor[venueId] ?: 0

    /**
     * Calling this with just a venue id marks that venue as in takeover.
     */
    fun setIsInTakeOver(venueId: String, isInTakeover: Boolean = true) {
        this.isInTakeover[venueId] = isInTakeover
    }

    fun getIsVenueInTakeover(venueId: String): Boolean = isInTakeover[venueId] ?: false

    fun getIsInTakeoverMap(): Map<String, Boolean> = isInTakeover

    // Only accepted when the config belongs to this app's single venue
    var takeoverRemoteConfig: TakeoverRemoteConfig = TakeoverRemoteConfig(
        false,
        false,
        listOf(),
        BaseApplication.instance.defaultsModuleConfig.appIdForServer
    )
        set(value) {
            // A value whose venueConfig differs is dropped without error, and the current config
            // stays.
            if (value.venueConfig == BaseApplication.instance.defaultsModuleConfig.singleVenueId) {
                field = value
            }
        }

    /**
     * Reads from whichever config the setter last accepted, or from the initial default.
     */
    fun getTakeoverEnabledVenues() = takeoverRemoteConfig.takeoverEnabledVenues

    fun setTakeoverThemeSwatch(value: String, venueId: String? = null) {
        if (!venueId.isNullOrEmpty()) {
            // The key is the prefix plus the venue id, so venue "42" uses "takeoverTheme42".
            // apply() writes in the background.
            val key = "takeoverTheme$venueId"
            sharedPreferences.edit().putString(key, value).apply()
        }
    }

    fun getTakeoverThemeSwatch(venueId: String? = null): String {
        // Null, empty or never-stored venue ids all return "".
        if (!venueId.isNullOrEmpty()) {
            val key = "takeoverTheme$venueId"
            return sharedPreferences.getString(key, "") ?: ""
        } else {
            return ""
        }
    }

}
