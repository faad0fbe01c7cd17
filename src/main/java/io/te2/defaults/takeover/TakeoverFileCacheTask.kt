/*
 * Prefetches every image that a takeover's theme definitions refer to, so they are already in
 * Glide's disk cache when shown. cacheTakeoverImages suspends while doInBackground runs on the IO
 * dispatcher, then hops to Main for onPostExecute. doInBackground walks each definition in a fixed
 * order: nav bar logo, animation sprite, post-animation logo, nav icons, then home tiles. It
 * shares one success flag across all definitions. After the first failure, every later download is
 * skipped, including those of later definitions.
 */
package io.te2.defaults.takeover

import android.annotation.SuppressLint
import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.target.Target
import com.renvodex.te2.core.util.ImageUtils

import io.te2.defaults.BaseApplication
import io.te2.defaults.takeover.model.TakeoverData

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Given a takeover object, TakeoverFileCacheTask downloads all of the associated images from that
 * takeover into glide's disk cache.
 */
object TakeoverFileCacheTask {

    /**
     * Read once, when the object is first used, and fixes the nav bar logo size for the rest of
     * the run.
     */
    private val isMultiVenueApp = BaseApplication.instance.isMultiVenue

    suspend fun cacheTakeoverImages(takeover: TakeoverData) {
        val results = doInBackground(takeover)
        onPostExecute(results)
    }

    /**
     * Returns true when themes is null or empty, since nothing is attempted. Otherwise it returns
     * false if any download failed.
     */
    private suspend fun doInBackground(takeover: TakeoverData): Boolean {
        return withContext(Dispatchers.IO) {
            var cacheSuccess = true
            takeover.themes?.let {
                if (it.isNotEmpty()) {
                    for ((_, definition) in it) {
                        // Caching failed for an image, so none of the remaining images in this config will be cached
                        if (cacheSuccess) {
                            // Nav bar logo
                            cacheSuccess = if (isMultiVenueApp) {
                                // In a multi-venue app the logo is fetched at 240x240, for example
                                // getFullThumborURL(navBarLogo, 240, 240). Otherwise it is fetched
                                // at 264x144.
                                cacheFileWithGlide(definition.navBarLogo, 240, 240)
                            } else {
                                cacheFileWithGlide(definition.navBarLogo, 264, 144)
                            }
                        }

                        // Animation sprite/texture map
                        if (cacheSuccess) {
                            cacheSuccess =
                                cacheFileWithGlide(definition.animationMeta.spriteURL, 88, 140)
                        }

                        // Post-animation logo
                        if (cacheSuccess) {
                            cacheSuccess = cacheFileWithGlide(definition.animationMeta.postAnimationLogoURL, 264, 144)
                        }

                        // Nav bar icons
                        definition.navigationIcons?.let { navOptionsList ->
                            if (navOptionsList.isNotEmpty()) {
                                // Icons are requested at 72x72. Each icon is the second component
                                // of its list element and is used as the relative image URL.
                                if (cacheSuccess) {
                                    for ((_, icon) in navOptionsList) {
                                        if (cacheSuccess) {
                                            cacheSuccess = cacheFileWithGlide(icon, 72, 72)
                                        }
                                    }
                                }
                            }
                        }

                        // Home tile images
                        definition.homeTiles?.let { tileList ->
                            if (tileList.isNotEmpty()) {
                                if (cacheSuccess) {
                                    // Home tile images are fetched here at 312x216.
                                    for ((_, tileIcon) in tileList) {
                                        if (cacheSuccess) {
                                            cacheSuccess =
                                                cacheFileWithGlide(tileIcon, 312, 216)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            cacheSuccess
        }
    }

    /**
     * Turns a null or false result into false and only true into true, evaluated on the main
     * dispatcher.
     */
    private suspend fun onPostExecute(result: Boolean?): Boolean {
        return withContext(Dispatchers.Main) {
            result == true
        }
    }

    @Suppress("TooGenericExceptionCaught")
    @SuppressLint("CheckResult")
    internal fun cacheFileWithGlide(imageRelativeURL: String, width: Int, height: Int): Boolean {
        val applicationContext: Context = BaseApplication.instance.applicationContext
        var taskSucceeded = false
        // An empty URL counts as a failure, so one blank image field stops all caching that
        // follows it.
        if (imageRelativeURL.isNotEmpty()) {
            val futureTarget: FutureTarget<File> = Glide.with(applicationContext)
                    .load(ImageUtils.getFullThumborURL(imageRelativeURL, width, height))
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            try {
                // Any exception from get(), such as a network or decode error, falls through and
                // leaves the result false.
                futureTarget.get()
                taskSucceeded = true
            } catch (ignore: Exception) {
            }
        }
        return taskSucceeded
    }
}
