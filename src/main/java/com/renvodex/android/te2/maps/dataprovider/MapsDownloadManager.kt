/*
 * Loads and prepares venue map data: POIs, display categories, POI statuses, menus, map images and
 * category icon bitmaps. Category and POI data comes from the web service, or from the module
 * cache when both cached lists already have positions. If the web path fails, it comes from
 * bundled asset JSON. parsePois runs before parseCategories because categories look POIs up by id
 * and stamp their marker icons onto them. Status and menu downloads patch POI objects already held
 * in the cache. Map images go to the app cache directory, and each file name is downloaded once
 * through a shared deferred.
 */
package com.renvodex.android.te2.maps.dataprovider

import android.accounts.NetworkErrorException
import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import androidx.collection.SparseArrayCompat
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.JsonParser
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.poi.CategoriesPoisPair
import com.renvodex.android.te2.maps.sdk.MapDecision
import com.renvodex.android.te2.maps.sdk.MapSessionImpl
import com.renvodex.android.te2.maps.util.ImageSaverUtil
import com.renvodex.te2.core.api.app.AppRetrofitWebService
import com.renvodex.te2.core.caching.LocalDateJsonAdapter
import com.renvodex.te2.core.model.Action
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Detail
import com.renvodex.te2.core.model.DetailJsonAdapter
import com.renvodex.te2.core.model.Icon
import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.model.Location
import com.renvodex.te2.core.model.Menu
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Poi.OperationalStatus
import com.renvodex.te2.core.model.PointOfInterestResult
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.Product
import com.renvodex.te2.core.model.ProductSelection
import com.renvodex.te2.core.model.Status
import com.renvodex.te2.core.model.Sticker
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.UserInterfaceDisplayCategorization
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.renvodex.te2.core.util.ImageUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URI
import java.net.URL
import java.net.URLConnection
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okio.buffer
import okio.sink
import okio.source
import org.joda.time.LocalDate

/**
 * Downloads pre-made venue map data (POIs, categories)
 */
class MapsDownloadManager(val config: MapsModuleConfig) {
    /**
     * Starts as the configured venue id and can be replaced with setVenueId. It keys the cache
     * lookups in downloadMenus and downloadCategoriesAsync and is part of the fallback asset file
     * name.
     */
    private var venueId: String
    private var mapsModuleInteractor: MapsModuleInteractor =
        config.mapsModuleInteractor

    /**
     * Starts as the config's cache. mergeStatusWithPoiInCacheAsync and downloadMenus use this
     * field. downloadCategoriesAsync uses it only to set venueId and otherwise reads and writes
     * config.mapsModuleCache2 directly.
     */
    internal var mapsModuleCache2 =
        config.mapsModuleCache2
    /**
     * Swappable with setMapSession. It supplies both the map decision and the map manager that
     * parsePois uses to turn lat/lon into map positions.
     */
    private var mapSessionImpl: MapSessionImpl
    private var appWebService: AppRetrofitWebService =
        AppRetrofitWebService(
            config.baseSettings.baseUrl, config.baseSettings.interceptor
        )
    /**
     * Maps a cache file name to the single deferred that every downloadMapImage caller for that
     * name awaits. Access is guarded by synchronizing on the map itself.
     */
    val deferredMap: MutableMap<String, CompletableDeferred<URI?>> =
        LinkedHashMap()

    internal var context: Context = config.baseSettings.application

    var isInVenue = false

    init {
        venueId = config.baseSettings.venueId
        mapSessionImpl = config.mapSession
    }

    /**
     * Delegates to the current session with the application context, so the result follows
     * whichever session setMapSession last installed.
     */
    suspend fun getMapDecisionAsync(): MapDecision? {
        return mapSessionImpl.getMapDecisionAsync(context)
    }

    /**
     * Get the Fallback file
     * @return the asset path of the file
     */
    private fun getDefaultCategoriesJson(language: String): String {
        // Any language string containing "en" uses the unprefixed path. Otherwise the folder name
        // comes from the device default locale, not from the argument. For example, "fr" with
        // venue "v1" gives maps/json/fr/v1displayCategories.json, and "en" gives
        // maps/json/v1displayCategories.json.
        if (!language.contains("en")) {
            return "maps/json/" + Locale.getDefault()
                .language + "/" + venueId + "displayCategories.json"
        }
        return "maps/json/" + venueId + "displayCategories.json"
    }

    fun setVenueId(venueId: String) {
        this.venueId = venueId
    }

    fun setMapSession(session: MapSessionImpl) {
        mapSessionImpl = session
    }

    /**
     * Get the status of active pois and get the statuses of the poi in the cache
     */
    @Throws(Exception::class)
    suspend fun downloadPoiStatusAsync(venueId: String): List<Poi> {
        // Sent as an empty query map, so the status request carries only the venue id.
        val parameterMap: Map<String, String> =
            HashMap()

        val list: MutableList<Poi>
        // Any failure is wrapped in a plain Exception, including a null response hitting the !! or
        // a network error. Callers therefore see one exception type.
        try {
            list= parsePoiStatus(appWebService.getPoiStatus(venueId, parameterMap)!!)
        } catch (t: Throwable) {
            throw Exception(t)
        }
        // The returned list is the cached POIs with fresh statuses applied, not the raw status
        // list.
        return mergeStatusWithPoiInCacheAsync(venueId, list)
    }

    private suspend fun mergeStatusWithPoiInCacheAsync(
        venueId: String,
        pois: MutableList<Poi>?
    ): List<Poi> {
        // Cached category POIs are updated in place so their objects reflect the new statuses too.
        // Nothing is written back to the cache here, so the change lives only in the cached
        // objects.
        val cachedCategories =
            mapsModuleCache2.getCachedCategories(venueId)
        if (cachedCategories != null) {
            for (categories in cachedCategories) {
                for (cachedPoi in categories.pois.orEmpty()) {
                    // Linear search per cached POI. POIs missing from the status response keep
                    // their previous status and operationalStatus.
                    val poi =
                        pois?.firstOrNull { match -> cachedPoi.id == match.id }
                    if (poi != null) {
                        cachedPoi.status = poi.status
                        cachedPoi.operationalStatus = poi.operationalStatus
                    }
                }
            }
        }
        val cachedPoiList =
            mapsModuleCache2.getCachedPois(venueId)
        // With no cached POI list the result is empty, even if the status call returned entries.
        val returnedPoiList = cachedPoiList ?: emptyList()
        for (cachedPoi in returnedPoiList) {
            val poi =
                pois?.firstOrNull { match -> cachedPoi.id == match.id }
            if (poi != null) {
                cachedPoi.status = poi.status
                cachedPoi.operationalStatus = poi.operationalStatus
            }
        }
        return returnedPoiList
    }

    /**
     * Download from the menu url the menu data and save with the poi in the cache
     *
     * @param poiId   the id of the poi to set with the menu data
     * @param menuUrl the url to pull the menu data
     * @return a list of menus
     */
    suspend fun downloadMenus(poiId: String, menuUrl: String): List<Menu?> = withContext(Dispatchers.IO) {
            // Reads the current venue id once, so the cache read and write below use the same key
            // even if setVenueId runs meanwhile.
            val venueId =
                venueId
            val cachedPois =
                mapsModuleCache2.getCachedPois(venueId)
            val response = FirebasePerfOkHttpClient.execute(
                SharedOkHttpClient.getOkHttpClient().newCall(
                    Request.Builder()
                        .url(menuUrl)
                        .build()
                )
            )
            // A failed HTTP status closes the response and throws with the HTTP message. The cache
            // is not touched.
            if (!response.isSuccessful) {
                response.close()
                throw Exception(response.message)
            } else {
                // string() reads and closes the body. A null body or an unparsable JSON shape
                // throws, since parseMenus throws on a missing key.
                val menus: List<Menu> = response.body?.string()?.let { parseMenus(it) }
                        ?: throw IllegalStateException("Menus could not be parsed")
                HashMap<String, List<Menu>>().put(menuUrl, menus)
                // The whole cached list is written back even when no POI matches poiId. In that
                // case it is stored unchanged. The menus are still returned either way.
                if (cachedPois != null) {
                    val cachedPoi =
                        cachedPois.firstOrNull { poi -> poi.id == poiId }
                    cachedPoi?.menus = menus
                    mapsModuleCache2.cachePois(venueId, cachedPois, -1L)
                }
                return@withContext menus
            }
        }

    /**
     * Downloads Categories and POIs and returns them as a pair.
     *
     *
     * Checks for an online file by the venue id, if no file exists then it loads
     * the default category json.
     *
     * @return pair of categories and pois
     */
    suspend fun downloadCategoriesAsync(
        mapDecision: MapDecision?,
        useCache: Boolean = true
    ): CategoriesPoisPair? = withContext(Dispatchers.IO) {
        Log.d(TAG, "_xxx_downloadCategories() ")
        // The venue id is pushed into the cache before the cache is read, which keys the lookups
        // below.
        venueId.let { venueId ->
            mapsModuleCache2.venueId = venueId
            val categories: MutableList<Category> = mutableListOf()
            val pois: MutableList<Poi> = mutableListOf()
            try {
                var poiOnDevice = false
                var catOnDevice = false
                val poi =
                    config.mapsModuleCache2.getCachedPois(
                        venueId
                    )
                        .orEmpty()
                // A cached POI list counts as usable only if it is non-empty and its first POI
                // already has a map position. Later POIs are not checked.
                if (poi.isNotEmpty() && poi[0].position != null) {
                    poiOnDevice = true
                }
                val category =
                    config.mapsModuleCache2.getCachedCategories(
                        venueId
                    ).orEmpty()
                // The same test is applied to the first category's first POI. Both lists must pass
                // for the cache to be used.
                if (category.isNotEmpty()) {
                    val pois = category[0].pois
                    if (pois.orEmpty().isNotEmpty() && pois?.get(0)?.position != null) {
                        catOnDevice = true
                    }
                }

                // Goes to the network whenever either cached list is unusable or the caller passes
                // useCache = false.
                if (!(catOnDevice && poiOnDevice && useCache)) {
                    Log.d(TAG, "_xxx_downloadCategories: ")
                    val displayCategorization: UserInterfaceDisplayCategorization =
                        appWebService.getDisplayCategoriesAsync(venueId).first
                    try {
                        // POIs are parsed first because parseCategories resolves category POI ids
                        // against this list. Both results are cached before returning.
                        pois.addAll(parsePois(mapDecision, displayCategorization))
                        categories.addAll(parseCategories(displayCategorization, pois))

                        val categoriesPoisPair =
                            CategoriesPoisPair(categories, pois)
                        config.mapsModuleCache2.cacheCategories(venueId, categories, -1L)
                        config.mapsModuleCache2.cachePois(venueId, pois, -1L)
                        // The switch to the main dispatcher only hands back the pair. Caching has
                        // already happened on the IO dispatcher.
                        return@withContext withContext(Dispatchers.Main) { categoriesPoisPair }
                    } catch (thr: Throwable) {
                        thr.printStackTrace()
                        // pois and categories may already hold entries added before the failure.
                        // The fallback appends the offline POIs to that same pois list.
                        return@withContext handleDownloadCategoriesFailure(mapDecision, pois, categories)
                    }
                } else {
                    // Returns the cached lists as they are, with no network call.
                    return@withContext CategoriesPoisPair(category, poi)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Reached when the cache read or the display-categories request throws. The same
                // offline fallback applies.
                return@withContext handleDownloadCategoriesFailure(mapDecision, pois, categories)
            }
        }
    }

    /**
     * Tries the bundled asset data. If that throws an IOException, returns whatever categories and
     * POIs the caller collected, possibly empty, with false as the third pair value.
     */
    private suspend fun handleDownloadCategoriesFailure(
        mapDecision: MapDecision?,
        poiList: MutableList<Poi>, categories: MutableList<Category>
    ): CategoriesPoisPair? {
        try {
            // A missing asset for both the localized and the English path ends up here as an
            // IOException.
            return downloadOffLineCategoriesPois(mapDecision, poiList)
        } catch (e: IOException) {
            Log.e(TAG, "onFailure: Couldn't open data files for the maps ", e)
        }
        return CategoriesPoisPair(
            categories,
            poiList, false
        )
    }

    /**
     * Download the offline default categories.  This is used if the service is not available.
     *
     */
    private suspend fun downloadOffLineCategoriesPois(
        mapDecision: MapDecision?,
        poiList: MutableList<Poi>
    ): CategoriesPoisPair = withContext(Dispatchers.IO) {
        // Create Moshi for parsing
        val language = Locale.getDefault().language
        // Registers adapters for Date (RFC 3339, null-safe), Joda LocalDate and Detail, so the
        // asset JSON decodes into the same model the web service returns.
        val moshi =
            Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .add(LocalDate::class.java, LocalDateJsonAdapter())
                .add(Detail::class.java, DetailJsonAdapter())
                .build()
        val displayCategorizationJsonAdapter =
            moshi.adapter(UserInterfaceDisplayCategorization::class.java)
        var displayCategorization: UserInterfaceDisplayCategorization
        try {
            // The localized asset is tried first. The stream is closed by use, and a null decode
            // result throws through the !!.
            displayCategorization = context.assets.open(
                getDefaultCategoriesJson(language)
            ).source().buffer().use { displayCategorizationJsonAdapter.fromJson(it) }!!
            // parsePois output is appended to poiList before parseCategories reads it. The same
            // list object is returned as the POI half of the pair.
            return@withContext CategoriesPoisPair(
                parseCategories(
                    displayCategorization,
                    poiList.apply { addAll(parsePois(mapDecision, displayCategorization)) }),
                poiList, false
            )
        } catch (ety: FileNotFoundException) {
            // Only a missing localized file triggers the English retry. Other errors, or a missing
            // English file, propagate to handleDownloadCategoriesFailure.
            displayCategorization = context.assets.open(getDefaultCategoriesJson("en")).source()
                .buffer().use { displayCategorizationJsonAdapter.fromJson(it) }!!
            return@withContext CategoriesPoisPair(
                parseCategories(
                    displayCategorization,
                    poiList.apply { addAll(parsePois(mapDecision, displayCategorization)) }),
                poiList, false
            )
        }
    }

    /**
     * Takes the two inputs from the api and makes the category list.
     *
     * @param displayCategorization the display categories with their POI ids
     * @param poiInputList          the pois with images and locations and labels
     * @return the category list
     */
    /*
    Iterate through the list of poi from the display categorization and set the PoiMarker for each poi
    from the list of POIs.

    If category no icon, and parent category has an icon, then use that.
    if Parent category has no icon then set PoiMarker to the DEFAULT_POI_ICON
     */
    internal fun parseCategories(
        displayCategorization: UserInterfaceDisplayCategorization?,
        poiInputList: List<Poi>
    ): List<Category> {
        if (displayCategorization == null) {
            return ArrayList()
        }
        // Indexes POIs by id. With duplicate ids, the later POI wins.
        val poiMap = HashMap<String?, Poi>(poiInputList.size)
        for (p in poiInputList) {
            poiMap[p.id] = p
        }
        val displayOrder =
            SparseArrayCompat<String>()
        val categoryMap =
            LinkedHashMap<String, Category>()
        val childMap = HashMap<String, MutableList<Category>>()
        // Input order matters: a child can inherit an icon only from a top-level parent processed
        // earlier. A category whose poi list is empty is skipped entirely, so its children get no
        // parent to attach to.
        for (inputCategory in displayCategorization.categories) {
            if (inputCategory.poi.isEmpty()) {
                continue
            }
            val category =
                Category()

            category.label = inputCategory.label
            category.id = inputCategory.id
            if (inputCategory.parent.isNotEmpty()) {
                category.parent = inputCategory.parent
            }
            val icon =
                Icon()
            if (!inputCategory.icons.isEmpty()) {
                // Picks a resolution-appropriate URL. This can still be null if no image has a
                // recognized resolution key.
                icon.id = selectImageUrl(inputCategory.icons)
            }
            // Falls back to the parent's icon only if the parent is already in categoryMap, which
            // holds top-level categories only. A grandchild cannot inherit this way.
            if (icon.id == null && inputCategory.parent.isNotEmpty() && categoryMap.containsKey(
                    inputCategory.parent
                )
            ) {
                val parentCategory = categoryMap[inputCategory.parent]
                icon.id = parentCategory!!.icon!!.id
            }
            if (icon.id == null) {
                // The default icon id ends every fallback chain, so every kept category ends up
                // with an icon.
                icon.id = DEFAULT_POI_ICON
            }
            val iconId = icon.id
            if (iconId != null) {
                icon.contentDescription = ""
                category.icon = icon

                // Starts a background fetch and cache of the icon bitmap. Category parsing does
                // not wait for it.
                addIconBitmap(iconId)
            }
            val inputPoiList: MutableList<Poi> = mutableListOf()
            for (pid in inputCategory.poi) {
                val poi = poiMap[pid]
                if (poi != null) {
                    // A POI listed by several categories keeps the marker icon of the last
                    // category that lists it. For example, a POI in "Food" then "Snacks" ends up
                    // with the Snacks icon.
                    poi.markerIcon = icon
                    inputPoiList.add(poi)
                }
            }
            category.pois = inputPoiList
            // Children are held aside and kept out of the returned list. They appear only under
            // their parent's children.
            if (inputCategory.parent.isNotEmpty()) {
                if (childMap.containsKey(inputCategory.parent)) {
                    val list = childMap[inputCategory.parent]
                    list!!.add(category)
                } else {
                    val list: MutableList<Category> = mutableListOf()
                    list.add(category)
                    childMap[inputCategory.parent] = list
                }
            } else {
                displayOrder.put(inputCategory.displayOrder, inputCategory.id)
                categoryMap[inputCategory.id] = category
            }
        }

        // Add the children to the categories
        for (parentId in childMap.keys) {
            val c = categoryMap[parentId]
            c?.children = childMap[parentId]
        }
        val categoryList: MutableList<Category> = ArrayList()

        // LinkedHashMap keeps insertion order, so top-level categories come out in input order.
        for ((_, value) in categoryMap) {
            categoryList.add(value)
        }
        return categoryList
    }

    /**
     * parse the poi list and create poi and tags from the json data provided
     *
     * @param displayCategorization the data provided
     * @return the list of POIs
     */
    internal suspend fun parsePois(
        mapDecision: MapDecision?,
        displayCategorization: UserInterfaceDisplayCategorization?
    ): List<Poi> {
        Log.d(TAG, "_xxx_parsePois: ")

        if (displayCategorization == null) {
            return ArrayList()
        }
        val poiMap =
            HashMap<String, Poi>()

        // May be null, in which case no POI gets a map position.
        val mapMgr =
            mapSessionImpl.getMapManager(mapDecision)
        for (p in displayCategorization.poi) {
            var menuDescription: String? = null
            if (p.details != null) {
                for (d in p.details) {
                    // The description of a detail with id "menu" (case-insensitive) becomes the
                    // POI's menuUrl. If several match, the last one wins.
                    if (d.id?.equals("menu", ignoreCase = true) == true) {
                        menuDescription = d.description
                    }
                }
            }
            var poiImage: Image? = null
            if (p.images != null) {
                poiImage =
                    Image()
                poiImage.contentDescription = ""
                // Resolution is picked by selectImageUrl. The URL can be null while the Image
                // object still exists.
                poiImage.url = selectImageUrl(p.images)
            }
            var sticker: Sticker? = null
            if (p.sticker != null) {
                val stickerImagesUrl: String? =
                    p.sticker.images?.let { selectImageUrl(it) }
                sticker =
                    Sticker(p.sticker.images, Image(stickerImagesUrl, ""))
            }
            val tags: MutableList<Tag> = mutableListOf()

            if (p.tags != null) {
                for (inputTag in p.tags) {
                    val tag = Tag()
                    tag.label = inputTag.label
                    tag.valueLabel = inputTag.valueLabel
                    tag.value = inputTag.value
                    tag.uiVisible = inputTag.isUiVisible
                    tag.displayOrder = inputTag.displayOrder
                    if (inputTag.action != null) {
                        val action =
                            Action()
                        action.module = inputTag.action.module
                        action.options = inputTag.action.options
                        tag.action = action
                    }
                    if (inputTag.icons != null) {
                        val icon =
                            Icon()
                        icon.id = selectImageUrl(inputTag.icons)
                        icon.contentDescription = ""
                        tag.icon = icon
                    }
                    // Every tag ends up with an Icon, empty if the input had no icons.
                    if (tag.icon == null) {
                        tag.icon =
                            Icon()
                    }
                    tags.add(tag)
                }
            }
            val location: Location? = p.location
            var poiPosition: Position? = null
            if (location != null && mapMgr != null) {
                poiPosition = mapMgr.getMapPosition(location.lat, location.lon)
            }
            var operationalStatus: String? = null
            var status: Status? = null
            if (p.status != null) {
                status = Status()
                // An empty wait time becomes -1. A non-numeric string throws NumberFormatException
                // here, unlike parsePoiStatus, which maps that case to -1.
                status.waitTime = if (TextUtils.isEmpty(p.status.waitTime)) -1 else p.status.waitTime.toInt()
                status.lastChanged = p.status.lastChanged
                operationalStatus = p.status.operationalStatus
            }
            // Only OPEN, CLOSED and DOWN add a status tag. All of them use display order "0".
            val statusTag: Tag? = when (Poi.getOperationalStatusEnum(operationalStatus)) {
                OperationalStatus.OPEN -> {
                    val waitTimeTag =
                        Tag()
                    waitTimeTag.label = context.getString(R.string.wait_time)
                    waitTimeTag.displayOrder = WAIT_TIME_DISPLAY_ORDER
                    val statusOpen = status
                        ?: throw IllegalStateException("Can not have OPEN status with a null status")
                    val waitTime = statusOpen.waitTime
                    // Minutes 1 to 59 render as minutes only, e.g. 45 gives "45" plus min_label.
                    // From 60 up, 75 gives hour 1 and min 15, so "1" short_hour "15" short_min.
                    if (waitTime in 1..59) {
                        waitTimeTag.valueLabel =
                            waitTime.toString() + context.getString(R.string.min_label)
                    } else if (waitTime >= 60) {
                        val hour = waitTime / 60
                        val min = waitTime % 60
                        waitTimeTag.valueLabel =
                            (hour.toString() + context.getString(R.string.short_hour)
                                    + min.toString() + context.getString(R.string.short_min))
                    } else if (waitTime == 0) {
                        waitTimeTag.label = context.getString(R.string.wait_time)
                        waitTimeTag.valueLabel =
                            waitTime.toString() + context.getString(R.string.min_label)
                    } else {
                        // Negative values, such as the -1 used for a missing wait time, show the
                        // "open" text instead of a number.
                        waitTimeTag.label = context.getString(R.string.wait_time)
                        waitTimeTag.displayOrder = WAIT_TIME_DISPLAY_ORDER
                        waitTimeTag.valueLabel = context.getString(R.string.open)
                    }
                    waitTimeTag.uiVisible = true
                    waitTimeTag
                }
                OperationalStatus.CLOSED -> {
                    val closedTag =
                        Tag()
                    closedTag.label = context.getString(R.string.sorry)
                    closedTag.displayOrder = WAIT_TIME_DISPLAY_ORDER
                    closedTag.valueLabel = context.getString(R.string.closed)
                    closedTag.uiVisible = true
                    closedTag
                }
                OperationalStatus.DOWN -> {
                    val downTag =
                        Tag()
                    downTag.label = context.getString(R.string.sorry)
                    downTag.displayOrder = WAIT_TIME_DISPLAY_ORDER
                    downTag.valueLabel = context.getString(R.string.down)
                    downTag.uiVisible = true
                    downTag
                }
                OperationalStatus.NONE -> null
            }
            // Skips the status tag if an equal tag already came from the input tags.
            if (statusTag != null && !tags.contains(statusTag)) {
                tags.add(statusTag)
            }
            // A missing id becomes "". All id-less POIs then share one map key, and only the last
            // survives.
            val poi = Poi(
                p.id ?: "",
                p.label,
                p.type,
                image = poiImage ?: Image(),
                description = p.description,
                status = status,
                details = p.details ?: emptyList(),
                tags = tags,
                position = poiPosition,
                location = location,
                menuUrl = menuDescription,
                layoutType = p.layoutType,
                sticker = sticker,
                operationalStatus = operationalStatus
            )
            poiMap[p.id ?: ""] = poi
        }
        // The result follows HashMap order, not input order, and holds one POI per id.
        return ArrayList(poiMap.values)
    }

    /**
     * Builds POIs holding only id, status and operational status, for merging into cached POIs.
     * Results without a status are left out.
     */
    private fun parsePoiStatus(pointOfInterestResults: List<PointOfInterestResult>): MutableList<Poi> {
        val poiList: MutableList<Poi> = mutableListOf()
        for (p in pointOfInterestResults) {
            if (p.status != null) {
                val status =
                    Status()
                // An empty or non-numeric wait time becomes -1. A non-numeric value is logged
                // instead of thrown.
                status.waitTime =
                    if (TextUtils.isEmpty(p.status.waitTime)) -1 else try {
                        Integer(p.status.waitTime).toInt()
                    } catch (nfe: NumberFormatException) {
                        Log.e(TAG, "parsePoiStatus: wait time is Not an int", nfe)
                        -1
                    }
                status.lastChanged = p.status.lastChanged
                poiList.add(
                    Poi(
                        p.id ?: "",
                        status = status,
                        operationalStatus = p.status.operationalStatus
                    )
                )
            }
        }
        return poiList
    }

    @Throws(Exception::class)
    internal fun parseMenus(jsonString: String): List<Menu> {
        val parsedMenus: MutableList<Menu> = ArrayList()

        val menuArray = JsonParser().parse(jsonString).asJsonArray
        for (i in 0 until menuArray.size()) {
            val menuObj = menuArray[i].asJsonObject
            val menu =
                Menu()
            // A missing key makes Gson's get return null, and the chained access then throws, so
            // one malformed entry fails the whole parse.
            val title = menuObj["intro"].asJsonObject["title"].asString
            menu.title = title
            val productSelections: MutableList<ProductSelection> =
                ArrayList()
            val sections1 = menuObj["sections"].asJsonArray
            for (j in 0 until sections1.size()) {
                val s1Obj = sections1[j].asJsonArray
                val productSelection =
                    ProductSelection()
                val oSection = s1Obj[0].asJsonObject
                val sectionTitle = oSection["title"].asString
                productSelection.title = sectionTitle
                val sections2 = oSection["sections"].asJsonArray
                val products: MutableList<Product> =
                    ArrayList()
                for (k in 0 until sections2.size()) {
                    val sections2Obj = sections2[k].asJsonObject
                    val product =
                        Product()
                    product.price = sections2Obj["price"].asString
                    product.description = sections2Obj["description"].asString
                    product.title = sections2Obj["title"].asString
                    products.add(product)
                }
                productSelection.products = products
                productSelections.add(productSelection)
            }
            menu.productSelections = productSelections
            parsedMenus.add(menu)
        }
        return parsedMenus
    }

    /**
     * Deferred guaranteed downloads of images when multiple calls are made deferredMap maps filename
     * to the uri until the download is complete.
     *
     * @param url      the url of the map
     * @param fileName the name of the file the map is cached in
     * @return the local uri n the file location
     * @throws IOException           if file stream fails to be created in cache
     * @throws NetworkErrorException if the response is unsuccessful
     */
    suspend fun downloadMapImage(url: String, fileName: String): URI? {
        return withContext(Dispatchers.IO) {
            // One CompletableDeferred per fileName lets concurrent callers for the same file share
            // a single download and all await its result. Nothing here removes entries, so later
            // calls for that fileName return the same URI, or rethrow the same
            // exception, without another request.
            var isNew = false
            // The check and insert happen under one lock, so exactly one caller per file name sees
            // isNew and does the download.
            val downloaded = synchronized(deferredMap) {
                deferredMap[fileName] ?: CompletableDeferred<URI?>().also {
                    deferredMap[fileName] = it
                    isNew = true
                }
            }
            // Callers that find an existing deferred skip the download and just await it below.
            if (isNew) {
                val completableDeferred = downloaded
                val request =
                    Request.Builder()
                        .url(url)
                        .build()
                try {
                    val response = FirebasePerfOkHttpClient.execute(
                        SharedOkHttpClient.getOkHttpClient().newCall(request)
                    )
                    if (response.isSuccessful) {
                        // Writes into the app cache directory under fileName, replacing any
                        // existing file of that name.
                        val file = File(context.cacheDir, fileName)
                        val bufferedSource = response.body!!.source()
                        val bufferedSink = file.sink()
                        // Both source and sink are closed by use, even if the copy fails partway.
                        bufferedSource.use { source -> bufferedSink.use { source.readAll(it) } }
                        completableDeferred.complete(file.toURI())
                    } else {
                        // A non-2xx response stores a NetworkErrorException carrying the request
                        // description. Every awaiting caller gets it rethrown.
                        response.close()
                        completableDeferred.completeExceptionally(
                            NetworkErrorException(
                                request.toString()
                            )
                        )
                    }
                } catch (e: IOException) {
                    completableDeferred.completeExceptionally(e)
                }
            }
            // Suspends until the owning caller completes the deferred. Then it returns the file
            // URI or rethrows the stored failure.
            downloaded.await()
        }
    }

    /**
     * Best guess image based on resolution size.
     *
     * @param imageList the list of images with resolutions
     * @return the url of the image
     */
    private fun selectImageUrl(imageList: List<Image>): String? {
        // Always one of the five names in desiredValues, so densityIndex is a valid position.
        val density: String = density
        val desiredValues = LinkedList<String>()

        //dp res order
        desiredValues.add("MDPI")
        desiredValues.add("HDPI")
        desiredValues.add("XHDPI")
        desiredValues.add("XXHDPI")
        desiredValues.add("XXXHDPI")
        // Resolution keys must match these uppercase names exactly. With duplicate resolutions,
        // the last image wins.
        val imageMap =
            HashMap<String, String>()
        for (i in imageList) {
            val key = i.resolution
            val value: String? = i.src

            if (key != null && value != null) {
                imageMap[key] = value
            }
        }
        val densityIndex = desiredValues.indexOf(density)
        var selectedUrl: String? = null

        //find largest image starting from default
        var up: Int = densityIndex
        // Searches from the device density up to larger images first. For example, at XHDPI with
        // only MDPI and XXXHDPI available, this picks XXXHDPI.
        while (selectedUrl == null && up < desiredValues.size) {
            if (imageMap.containsKey(desiredValues[up])) {
                selectedUrl = imageMap[desiredValues[up]]
            }
            up++
        }

        //find smallest image starting from default
        var down: Int = densityIndex
        // Runs only if nothing was found upward, and restarts at the device density. At XHDPI with
        // only MDPI and HDPI available, this picks HDPI. An empty list returns null.
        while (selectedUrl == null && down >= 0) {
            if (imageMap.containsKey(desiredValues[down])) {
                selectedUrl = imageMap[desiredValues[down]]
            }
            down--
        }
        return selectedUrl
    }

    private fun addIconBitmap(iconUrl: String) {
        // Fire-and-forget on GlobalScope, so the work is not tied to any caller's lifecycle or
        // cancellation.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val image = ImageSaverUtil.loadImageBitmap(context, iconUrl)
                // Downloads only when ImageSaverUtil has no saved bitmap for this URL, so repeated
                // categories with the same icon fetch it once it is saved.
                if (image == null) {
                    // Paths starting with "/" are turned into full URLs by
                    // ImageUtils.getFullThumborURL. Anything else is used as given.
                    val url = if (iconUrl.startsWith("/")) {
                        ImageUtils.getFullThumborURL(iconUrl)
                    } else {
                        iconUrl
                    }
                    val bitmap = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection)
                        .inputStream.use { BitmapFactory.decodeStream(it) }
                    // Saved under the original iconUrl, the same key the load above checks.
                    ImageSaverUtil.saveImageBitmap(context, bitmap, iconUrl)
                }
            } catch (t: Throwable) {
                // Any failure, including a malformed URL or a failed decode and save, is only
                // logged. No error reaches parseCategories.
                Log.e(TAG, "Error saving Bitmap = $iconUrl")
            }
        }
    }

    private val density: String
        private get() {
            // Thresholds sit just above the standard ratios, so an exact ratio maps to the lower
            // bucket. For example, 2.0 gives XHDPI, 3.0 gives XXHDPI and 3.5 gives XXXHDPI.
            val d = context.resources.displayMetrics.density.toDouble()
            return if (d > 3.01) {
                "XXXHDPI"
            } else if (d > 2.01) {
                "XXHDPI"
            } else if (d > 1.51) {
                "XHDPI"
            } else if (d > 1.01) {
                "HDPI"
            } else {
                "MDPI"
            }
        }

    companion object {
        private const val TAG = "MapsDownloadManager"
        private const val DEFAULT_POI_ICON = "ic_marker_alt_24"
        private const val WAIT_TIME_DISPLAY_ORDER = "0"
    }
}
