package com.renvodex.android.te2.infos.dataprovider

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvodex.android.te2.infos.InfoModule
import com.renvodex.android.te2.infos.R
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.RequestDataCallback
import com.renvodex.te2.core.api.app.AppRetrofitWebService
import com.renvodex.te2.core.api.venue.VenueRetrofitWebService
import com.renvodex.te2.core.caching.CacheUtils
import com.renvodex.te2.core.model.AppLink
import com.renvodex.te2.core.model.EmailLink
import com.renvodex.te2.core.model.HoursLink
import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.model.Info
import com.renvodex.te2.core.model.InfoCategory
import com.renvodex.te2.core.model.InfoDetailItem
import com.renvodex.te2.core.model.InfoEmailDetailItem
import com.renvodex.te2.core.model.InfoLink
import com.renvodex.te2.core.model.InfoLinkData
import com.renvodex.te2.core.model.Link
import com.renvodex.te2.core.model.Module
import com.renvodex.te2.core.model.Section
import com.renvodex.te2.core.model.TestDevice
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.model.VenueDetail
import com.renvodex.te2.core.model.WebLink
import com.renvodex.te2.core.model.openinghours.InfoOpeningHoursItem
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Handles all the requests from the [InfoModule]
 * Syncs directly with the API and caches results with [InfoModuleCache]
 */
class InfoDataProvider(val config: InfoModuleConfig) : InfoModuleInteractor {
    internal val context: Context
    private val userId: String
    private var currentVenue: String
    var venueId: String
        private set
    private val appWebService: AppRetrofitWebService
    private val venueWebService: VenueRetrofitWebService
    private var infoModuleInteractor: InfoModuleInteractor
    private var infoModuleCache: InfoModuleCache
    private var sharedPreferences: SharedPreferences

    // indicates if the user is currently in a venue
    var inVenue = false

    /**
     * Base constructor of [InfoDataProvider]
     */
    init {
        context = config.baseSettings.application
        userId = config.baseSettings.authInterceptorConfig.appUserId
        currentVenue = config.baseSettings.venueId
        venueId = config.baseSettings.venueId
        appWebService = AppRetrofitWebService(config.baseSettings.baseUrl, config.baseSettings.interceptor)
        venueWebService = VenueRetrofitWebService(config.baseSettings.baseUrl, config.baseSettings.interceptor)
        // use specified [InfoModuleInteractor] when fetching data
        infoModuleInteractor = config.infoModuleInteractor
        // setup cache
        infoModuleCache = InfoModuleCache(config)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        //Register module for instance creation w/ this data provider
        InfoModule.orCreateInstance.setInfoDataProvider(this)
    }

    /** generates text for "version" section of about the app details **/
    private fun getAboutTheAppDetailItem(): InfoDetailItem {
        var detailItem = InfoDetailItem()
        val sections: MutableList<Section> = mutableListOf()
        val sectionApp = Section()
        sectionApp.title = context.getString(R.string.app_version)
        val version = config.baseSettings.appVersionName
        val buildNumber = config.appBuildNumber
        // Example: version "2.1" with build "45" gives "2.1 (45)". A null or empty build number
        // gives just the version.
        sectionApp.description = if (!TextUtils.isEmpty(buildNumber)) "$version ($buildNumber)" else version
        sections.add(sectionApp)
        detailItem.sections = sections
        return detailItem
    }

    /**
     * Sets the venue used for the following requests and for the cache
     *
     * @param venueId  venueId of the venue you are wanting to use
     */
    fun setCurrentVenue(venueId: String) {
        currentVenue = venueId
        infoModuleCache.setVenueId(venueId)
    }

    // set initialized venue as current
    fun onVenueInitialized(venue: Venue) {
        currentVenue = venue.id
        infoModuleCache.setVenueId(currentVenue)
    }

    /** fetch data from api + cache module list **/
    suspend fun fetchCategories(): List<InfoCategory>? {
        // by default, returns cached content
        val moduleSetId = config.defaultModuleSetId
        // A null module set id returns null with no fetch, while an empty id selects the default
        // module set below.
        if (moduleSetId == null) return null
        val venue = fetchVenueInfo(currentVenue)
        if (venue == null) return null
        // The venue is fetched first because parsing needs its details, so a failed venue fetch
        // returns null even when modules are cached.
        val modules: List<Module>? = infoModuleCache.getCachedModulesListAsync(moduleSetId)
        return if (modules != null && !modules.isEmpty()) {
            // if there is cached content, parse and return
            parseCategories(modules, venue)
        } else {
            // otherwise, download new data. If downloading by module set id fails, exception will be caught and 'null' returned
            if (moduleSetId == "") {
                // This branch has no try, so exceptions from the default download reach the
                // caller, unlike the module set branch below.
                downloadDefaultCategories(venue)
            } else {
                try {
                    downloadCategoriesByModuleId(venue, moduleSetId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }

    /**
     * @return List of categories - top-level info items
     */
    private suspend fun downloadDefaultCategories(venue: Venue): List<InfoCategory>? {
        // request modules from api, parse, and return
        val modulesWithHeaders = appWebService.getDefaultVenueModules(currentVenue) ?: return null
        // A response without modules returns null and leaves the cache untouched.
        val modules = modulesWithHeaders.first ?: return null
        val headers = modulesWithHeaders.second
        // The default set is cached under the same empty id that fetchCategories looks up, so the
        // next call takes the cached path.
        infoModuleCache.cacheModulesAsync("", modules, CacheUtils.extractTtl(headers))
        return parseCategories(modules, venue)
    }

    /**
     * @param venue Venue whose details label the links
     * @param moduleSetId id of the module set to download
     * @return List of categories - top-level info items
     */
    private suspend fun downloadCategoriesByModuleId(venue: Venue, moduleSetId: String): List<InfoCategory>? {
        // request modules from api, parse, and return
        val modulesWithHeaders = appWebService.getVenueModules(currentVenue, moduleSetId) ?: return null
        val modules = modulesWithHeaders.first ?: return null
        val headers = modulesWithHeaders.second
        infoModuleCache.cacheModulesAsync(moduleSetId, modules, CacheUtils.extractTtl(headers))
        return parseCategories(modules, venue)
    }

    /** Takes separators and creates categories of links **/
    private suspend fun parseCategories(modules: List<Module>, venue: Venue): List<InfoCategory> = withContext(Dispatchers.Default) {
        val categories = ArrayList<InfoCategory>()
        var categoryItem: InfoCategory? = null
        // the venue details supply the labels and contents of the links
        val venueDetails = venue.details
        for (module in modules) {
            // if module matches the ID for a separator, create a new category out of the rest of
            // the modules. Don't create a linkData item for the separator itself.
            if (module.id == CATEGORY_SEPARATOR) {
                categoryItem = InfoCategory(module.label)
                categories.add(categoryItem)
                continue
            }
            val id = module.id
            val isHoursOrAbout = id == ID_ABOUT_THE_APP || id == ID_ES_ABOUT_THE_APP || id == ID_WEB_HOURS_DIRECTIONS
            // When several details share the module's id, only the first one is used.
            val details = venueDetails?.firstOrNull { detail: VenueDetail? -> detail?.id == module.id }
            // other modules are only shown when the venue has details for them
            if (!isHoursOrAbout && details == null) continue
            // if the link matches one of the previous ids, generated from elsewhere, label will be different
            val infoLinkData = if (isHoursOrAbout) {
                // Generated entries prefer the venue detail label, then the module label, and
                // always take their URL from the module.
                InfoLinkData(module.id ?: "", details?.label ?: module.label ?: "", module.url)
            } else {
                // For venue-backed modules the detail's description serves as the link URL, and a
                // module whose description is null or empty is dropped below.
                InfoLinkData(module.id ?: "", details?.label ?: "", details?.description)
            }
            // if category title doesn't exist, create a new category item
            if (categoryItem == null) {
                // Modules that come before any separator go into a category titled by the first
                // such module's label. The category is added before the link check below, so a
                // category can end up with no links.
                categoryItem = InfoCategory(module.label ?: "")
                categories.add(categoryItem)
            }
            // generated links are always added, others only if their content isn't empty
            if (isHoursOrAbout || (infoLinkData.url != null && infoLinkData.url!!.isNotEmpty())) {
                categoryItem.infoLinkData.add(infoLinkData)
            }
        }
        // add the last category if it isn't in the list yet
        if (categoryItem != null) {
            if (!categories.contains(categoryItem)) {
                categories.add(categoryItem)
            }
        }
        categories
    }

    /**  fetch/cache link details **/
    suspend fun fetchLinkDetails(infoLinkData: InfoLinkData): Link? {
        // The order of these checks matters: "info_web_cue_audio" and "info_web_hours_directions"
        // also start with the web prefix, so they must be matched here before any URL or prefix
        // handling.
        return if (infoLinkData.id == ID_ABOUT_THE_APP || infoLinkData.id == ID_ES_ABOUT_THE_APP) {
            parseLinkInfo(infoLinkData, getAboutTheAppDetailItem())
        } else if (infoLinkData.id == ID_HOURS || infoLinkData.id == ID_WEB_HOURS_DIRECTIONS) {
            HoursLink()
        } else if (infoLinkData.id == ID_CUE_AUDIO) {
            AppLink(infoLinkData.url)
        } else if (infoLinkData.url != null && infoLinkData.url!!.startsWith("https:")) {
            // use the cached Link if there is one, otherwise download it
            val cachedLink = infoModuleCache.getCachedLink(infoLinkData.id)
            if (cachedLink != null) {
                cachedLink
            } else {
                downloadLinkDetails(infoLinkData)
            }
        } else {
            WebLink(infoLinkData.id, infoLinkData.label, null, infoLinkData.url)
        }
    }

    /**
     * @param infoLinkData Link category item we are trying to get details for
     * @return Link object of item from the api
     */
    private suspend fun downloadLinkDetails(infoLinkData: InfoLinkData): Link? {
        return withContext(Dispatchers.IO) {
            val okHttpClient: OkHttpClient = SharedOkHttpClient.okHttpClient
            var request: Request? = null
            val linkUrl = infoLinkData.url
            // A null URL builds no request, so the result stays null unless the id has the web
            // prefix.
            if (linkUrl != null) {
                request = Request.Builder().url(linkUrl).build()
            }
            var link: Link? = null
            // handle if it is a web link
            if (isWebLink(infoLinkData.id)) {
                link = WebLink(infoLinkData.id, infoLinkData.label, null, infoLinkData.url)
                infoModuleCache.cacheLinkAsync(link, 0)
                return@withContext link
            }
            var response: Response? = null
            if (request != null) {
                try {
                    response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext link
                }
            }
            try {
                // Moshi with an RFC 3339 adapter for dates
                val moshi: Moshi = Moshi.Builder()
                        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                        .build()
                // Only the report id is parsed into a link from here; other ids are logged and
                // return null, as does an unsuccessful response.
                if (response != null && response.isSuccessful) {
                    if (infoLinkData.id == ID_INFO_REPORT) {
                        val adapter = moshi.adapter(InfoEmailDetailItem::class.java)
                        link = parseLinkInfo(infoLinkData, adapter.fromJson(response.body!!.string()))
                    } else if (infoLinkData.id == ID_HOURS) {
                        val adapter = moshi.adapter(InfoOpeningHoursItem::class.java)
                        link = parseLinkInfo(infoLinkData, adapter.fromJson(response.body!!.string()))
                    } else {
                        FirebaseCrashlytics.getInstance().log("downloadLinkDetails infoLinkData.id = " + infoLinkData.id)
                    }
                    if (link != null) {
                        infoModuleCache.cacheLinkAsync(link, 0)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext link
            } finally {
                response?.close()
            }
            try {
                if (link != null) {
                    infoModuleCache.cacheLinkAsync(link, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            link
        }
    }

    /** parse information to generate object representations of links **/
    fun parseLinkInfo(infoLinkData: InfoLinkData, infoDetailItem: InfoDetailItem?): Link {
        // check if the item is an email, if so, handle differently
        if (infoDetailItem is InfoEmailDetailItem) {
            val infoEmailDetailItem = infoDetailItem
            // Email items keep only id, label, recipient and subject; the other fields are passed
            // as null.
            return EmailLink(infoLinkData.id,
                    infoEmailDetailItem.label, null,
                    infoEmailDetailItem.to, null,
                    infoEmailDetailItem.subject, null)
        }
        // A null detail item still yields an InfoLink, with a null intro and no infos.
        val intro = infoDetailItem?.intro
        val infos: MutableList<Info> = ArrayList()
        val sections = infoDetailItem?.sections
        val image = Image()
        sections?.forEach { section ->
            val info = Info()
            info.title = section.title
            // A non-null description takes priority over text; if both are null the body stays
            // null.
            if (section.description == null) {
                info.body = section.text
            } else {
                info.body = section.description
            }
            section.images?.let { ss ->
                if (!ss.isEmpty()) {
                    // One Image is shared by all sections, so it ends up with the last image of
                    // the last section that has images. It is never null, even when no section has
                    // images.
                    image.url = ss[ss.size - 1].src
                }
            }
            // Nested sections are read one level deep; their own images and deeper sections are
            // ignored.
            section.sections?.let { ss ->
                if (!ss.isEmpty()) {
                    val moreInfos: MutableList<Info> = ArrayList()
                    ss.forEach { section1 ->
                        val info1 = Info()
                        info1.title = section1.title
                        if (section1.description == null) {
                            info1.body = section1.text
                        } else {
                            info1.body = section1.description
                        }
                        moreInfos.add(info1)
                    }
                    info.infos = moreInfos
                }
            }
            infos.add(info)
        }
        return InfoLink(infoLinkData.id, infoLinkData.label, intro?.description, image, infos)
    }

    /** check if link is a web link**/
    fun isWebLink(id: String): Boolean = id.startsWith(WEB)

    /** Register test device with application **/
    fun registerTestDevice(dataCallback: DataCallback<TestDevice?>) {
        val venueIds: MutableList<String> = ArrayList()
        // The venue is read when this method is called, not when the token arrives, so a later
        // venue change does not affect this registration.
        venueIds.add(currentVenue)
        // A failed token lookup also goes to onError, so the callback gets exactly one of onData
        // or onError.
        fetchPushToken().addOnSuccessListener { token: String ->
            venueWebService.setUpTestDevice(
                    config.baseSettings.authInterceptorConfig.appUserId,
                    token,
                    venueIds,
                    object : RequestDataCallback<TestDevice> {
                        override fun onSuccess(testDevice: TestDevice, map: Map<String, String>) {
                            testDevice.appId = config.baseSettings.authInterceptorConfig.appId
                            testDevice.appUserId = config.baseSettings.authInterceptorConfig.appUserId
                            // Library info is added only after the server accepts the device, and
                            // uses the ids from config rather than the values the server returns.
                            for ((key, value) in config.moduleInfo) {
                                testDevice.addLibraryInfo(key, value)
                            }
                            dataCallback.onData(testDevice)
                        }

                        override fun onFailure(throwable: Throwable) {
                            dataCallback.onError(throwable)
                        }
                    })
        }.addOnFailureListener { dataCallback.onError(it) }
    }

    /**
     * This method sets the current venue id for this class
     * @param venueId The venue id to set as the current venue id
     */
    fun setCurrentVenueId(venueId: String) {
        // Only venueId changes here; requests and the cache keep using currentVenue, which only
        // setCurrentVenue and onVenueInitialized change.
        this.venueId = venueId
    }

    // InfoModuleInteractor method implementation delegation
    override fun fetchPushToken(): Task<String> {
        return infoModuleInteractor.fetchPushToken()
    }

    override suspend fun fetchVenueInfo(): Venue? {
        return infoModuleInteractor.fetchVenueInfo()
    }

    override suspend fun fetchVenueInfo(venueId: String): Venue? {
        return infoModuleInteractor.fetchVenueInfo(venueId)
    }

    companion object {
        private const val WEB = "info_web_"
        private const val ID_CUE_AUDIO = "info_web_cue_audio"
        private const val CATEGORY_SEPARATOR = "separator"
        private const val ID_ABOUT_THE_APP = "info_about"
        private const val ID_ES_ABOUT_THE_APP = "info_es_about"
        private const val ID_INFO_REPORT = "info_report"
        const val ID_HOURS = "info_hours"
        const val ID_WEB_HOURS_DIRECTIONS = "info_web_hours_directions"
    }
}
