package com.renvodex.android.te2.maps.dataprovider

import com.renvodex.android.te2.maps.util.TrailMapUtils
import com.renvodex.android.te2.maps.view.TrailMap
import java.io.File

/**
 * Use coroutines to suspend while the parent job finishes downloading any new trail maps.
 * If no new trail maps are downloaded, the process won't suspend.
 *
 * @param remoteTrailMapConfigs List of TrailMap holding the most recent TrailMap configuration
 */
internal suspend fun MapsDataProvider.downloadAndSaveTrailMapsOnIo(remoteTrailMapConfigs: List<TrailMap>) {
  val cachedImageFileNames: MutableList<String> = mutableListOf()
  remoteTrailMapConfigs.forEach { trailMap ->
    val trailMapFileName = TrailMapUtils.getFileName(trailMap.imageName)
    // Already cached maps are skipped; the trailmaps directory is created before the download is
    // requested.
    if (!mapsModuleCache2.isTrailMapCached(trailMapFileName)) {
      val trailMapsDirectoryPathName = "${context.cacheDir}${File.separator}trailmaps"
      val trailMapsDirectory = File(trailMapsDirectoryPathName)
      if (!trailMapsDirectory.exists()) { //Trail maps directory does not exist yet
        trailMapsDirectory.mkdirs()
      }
      downloadManager.downloadMapImage(trailMap.imageName,
          "trailmaps" + File.separator + trailMapFileName)
    }
    // Added whether or not it was downloaded, so the cleanse below keeps every configured map and
    // drops only names absent from the remote list.
    cachedImageFileNames.add(trailMapFileName)
  }
  // Drop cached trail maps that are no longer part of the remote configuration
  mapsModuleCache2.cleanseTrailMapCache(cachedImageFileNames)
}
