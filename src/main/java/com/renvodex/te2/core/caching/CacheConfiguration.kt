package com.renvodex.te2.core.caching

/**
 * Settings for the caching layer.
 *
 * @param isMemoryCacheEnabled whether the memory cache will be utilized or not
 * @param isFileCacheEnabled whether the file cache will be utilized or not
 * @param defaultTtlValues map whose keys denote cache ids and values the ttl for each, in milliseconds.
 */
class CacheConfiguration(
  val isMemoryCacheEnabled: Boolean = true,
  val isFileCacheEnabled: Boolean = true,
  defaultTtlValues: Map<String, Long> = defaultTtls
) {
  /**
   * Copied into a new mutable map, so edits here never touch the caller's map.
   */
  val defaultTtlValues = defaultTtlValues.toMutableMap()

  companion object {
    // The getter builds a fresh map on each access, so instances never share default entries.
    private val defaultTtls: Map<String, Long>
      get() {
        val map = HashMap<String, Long>()
        map[MAP_CATEGORIES] = hours(1)
        map[MAP_POIS] = hours(1)
        map[MAP_MENUS] = hours(1)
        map[INFO_MODULES] = hours(1)
        map[INFO_LINKS] = hours(1)
        map[EVENTS] = hours(1)
        map[VENUE] = hours(1)
        return map
      }

    // Converts to milliseconds, e.g. minutes(2) = 120000 and hours(1) = 3600000.
    fun minutes(num: Long): Long = num * 60 * 1000

    fun hours(num: Long): Long = minutes(num * 60)

    const val MAP_CATEGORIES = "map_categories"
    const val MAP_POIS = "map_pois"
    const val MAP_MENUS = "map_menus"
    const val INFO_MODULES = "info_modules"
    const val INFO_LINKS = "info_links"
    const val EVENTS = "events"
    const val VENUE = "venue"
  }
}
