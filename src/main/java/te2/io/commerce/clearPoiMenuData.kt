package te2.io.commerce

import com.renvodex.te2.core.service.PoiMenuRepository

/**
 * Suspends while the shared PoiMenuRepository instance is cleared of its data.
 */
suspend fun clearPoiMenuData(){
    PoiMenuRepository.instance.clear()
}
