/*
 * Stores and reads back one menu's details through a CacheManager, scoped by venue, place and menu
 * ids so that each menu gets its own cache folder and data key. getData passes a seven-day span in
 * milliseconds to retrieve and can return null.
 */
package te2.io.commerce.foodandbeverage

import android.content.Context
import com.renvodex.te2.core.caching.CacheConfiguration
import com.renvodex.te2.core.caching.CacheManager
import java.util.concurrent.TimeUnit
import te2.io.commerce.foodandbeverage.rest.ApiMenuDetails

class MenuCache(context: Context, venueId: String, placeId: String, menuId: String) {
    private val MENU_FOLDER_SUFFIX = "_menuCache"
    private val MENU_DATA_SUFFIX = "_menuData"
    private val SEVEN_DAYS = TimeUnit.DAYS.toMillis(7)

    private val cacheConfiguration = CacheConfiguration(true, true)
    private val menuCacheManager: CacheManager<ApiMenuDetails>
    /**
     * With ids v, p and m this gives v_p_m__menuCache, because the suffix's own leading underscore
     * doubles the last separator.
     */
    private val MENU_FOLDER: String = venueId + "_" + placeId + "_" + menuId + "_" + MENU_FOLDER_SUFFIX
    private val MENU_DATA: String = venueId + "_" + placeId + "_" + menuId + "_" + MENU_DATA_SUFFIX
    val menuId: String

    init {
        this.menuId = menuId
        menuCacheManager = CacheManager(context, cacheConfiguration, MENU_FOLDER, ApiMenuDetails::class.java)
    }

    suspend fun getData(): ApiMenuDetails? = menuCacheManager.retrieve(MENU_DATA, SEVEN_DAYS)

    suspend fun storeData(data: ApiMenuDetails) = menuCacheManager.storeAsync(MENU_DATA, data)
}
