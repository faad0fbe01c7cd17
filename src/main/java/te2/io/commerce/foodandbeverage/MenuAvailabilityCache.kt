/*
 * Caches one venue's menu availability list through CacheManager, using the venue id to name both
 * the folder and the entry key. Reads pass a seven-day age limit and turn any thrown failure into
 * null. Writes go through the manager's asynchronous store.
 */
package te2.io.commerce.foodandbeverage

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import com.renvodex.te2.core.model.poimenu.ApiMenuAvailability
import java.util.concurrent.TimeUnit

class MenuAvailabilityCache(context: Context, venueId: String) {
    private val menuAvailabilityFolder: String = venueId + MENU_AVAILABILITY_FOLDER_SUFFIX
    private val menuAvailabilityData: String = venueId + MENU_AVAILABILITY_DATA_SUFFIX
    /**
     * The anonymous TypeToken keeps the generic element type, so the manager gets
     * List<ApiMenuAvailability> rather than a raw List.
     */
    private val menuAvailabilityCacheManager: CacheManager<List<ApiMenuAvailability>> = CacheManager(context, cacheConfiguration, menuAvailabilityFolder, object : TypeToken<List<ApiMenuAvailability>>() {}.type)

    /**
     * Yields null both when retrieval throws and when the manager itself returns null, so callers
     * see a miss and an error the same way.
     */
    suspend fun getData(): List<ApiMenuAvailability>? = try {
        menuAvailabilityCacheManager.retrieve(menuAvailabilityData, SEVEN_DAYS)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    suspend fun storeData(data: List<ApiMenuAvailability>) = menuAvailabilityCacheManager.storeAsync(menuAvailabilityData, data)

    companion object {
        private const val MENU_AVAILABILITY_FOLDER_SUFFIX = "_menuAvailabilityCache"
        private const val MENU_AVAILABILITY_DATA_SUFFIX = "_menuAvailabilityData"
        // 7 days in milliseconds is 604,800,000.
        private val SEVEN_DAYS = TimeUnit.DAYS.toMillis(7)
        private val cacheConfiguration = CacheConfiguration(true, true)
    }
}
