/*
 * Fetches a site's day and locale settings, its rides and its add-ons over HTTP GET from paths
 * under config.queueingBaseUrl, and turns the JSON bodies into the package's DTO types. Each
 * public suspend method builds a URL and reads the body text through HttpUtils.getRequest. A
 * private parser then decodes the text into the private @Serializable types at the bottom of the
 * class and copies their fields into DTOs. Decoding failures are rethrown as QueueingException
 * with code -700. Add-ons are also post-processed so that each one inherits the allowed pois of
 * its prerequisites. The class keeps no state between calls besides config and the parser.
 */
package com.solleto.queueing

import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingAddOnInfo
import com.solleto.queueing.dto.QueueingAddOnPoiInfo
import com.solleto.queueing.dto.QueueingDayInfo
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingLocale
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingSiteInfo
import com.solleto.queueing.util.HttpUtils
import io.ktor.client.HttpClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Service that connects (via HTTP) to Queueing to fetch data
 */
class QueueingGuestService(val config:QueueingConfig) {

    /** Path for retrieving Queueing day info */
    private val DAY_URL_PATH = "/api/api/guest/day"

    /** Path for retrieving Queueing poi data */
    private val RIDES_URL_PATH = "/api/api/guest/rides"

    /** Path for retrieving Queueing addon data */
    private val ADDON_URL_PATH = "/api/api/guest/addons"

    /** JSON parser/deserializer */
    private val jsonParser = Json {jsonParserConfig(this)}

    /** Returns an http client */
    private fun getHttpClient() : HttpClient {
        // Each request gets a freshly created client from HttpUtils; this class keeps no client
        // between calls.
        return HttpUtils.createHttpClient()
    }

    /** Try to retrieve site information
     * @return A client site information, if successful
     * @throws QueueingException if the response can't be parsed */
    suspend fun getSiteInfo() : QueueingSiteInfo {
        // The request sits outside the try, so errors raised by the request itself reach the
        // caller as HttpUtils throws them, not as QueueingException.
        val siteInfoDataText = HttpUtils.getRequest(getHttpClient(), url = "${config.queueingBaseUrl}${DAY_URL_PATH}")
        try {
            // An empty response yields empty site info
            if (siteInfoDataText.isEmpty() || siteInfoDataText == "[]") {
                // Both an empty body and an empty JSON array yield placeholder info: blank ids and
                // times, zero offset, includeTax true and zero percentage.
                return QueueingSiteInfo(
                    dayInfo = QueueingDayInfo(
                        id = "",
                        open = "",
                        close = "",
                        timeZoneOffset = 0
                    ),
                    localeInfo = QueueingLocale(
                        currency = "",
                        currencySymbol = "",
                        includeTax = true,
                        percentage = 0.0
                    )
                )
            }
            
            return parseSiteInfo(siteInfoDataText)
        } catch(e:Throwable) {
            // Any Throwable, including a decoding error, becomes code -700; only the original
            // message is carried into the new exception.
            throw QueueingException(-700, "Unknown error: ${e.message}")
        }
    }


    private fun parseSiteInfo(jsonString:String) : QueueingSiteInfo {
        // The body is decoded as a single object, not a list; field names on
        // PrivateQueueingGuestData decide which JSON keys are read.
        val parsed = jsonParser.decodeFromString<QueueingParserHelper.PrivateQueueingGuestData>(jsonString)

        val dayInfo = QueueingDayInfo(
            id = parsed.id,
            open = parsed.openTime,
            close = parsed.closeTime,
            timeZoneOffset = parsed.timeZoneOffset
        )

        // The JSON taxRate value is stored as the locale's percentage.
        val localeInfo = QueueingLocale(
            currency = parsed.currency,
            currencySymbol = parsed.currencySymbol,
            includeTax = parsed.includeTax,
            percentage = parsed.taxRate
        )

        return QueueingSiteInfo(dayInfo, localeInfo)
    }


    /** Try to retrieve poi information
     * @throws A runtime exception if needed */
    suspend fun getAllPois() : QueueingPoiInfo {
        val poiInfo = callPoiApi("${config.queueingBaseUrl}${RIDES_URL_PATH}")
        // freezeIt is applied only to the full list; getPoiWithId returns its result without it.
        return freezeIt(poiInfo)
    }


    suspend fun getPoiWithId(id:String) : QueueingPoiInfo {
        // The id is appended as a raw path segment. The response still goes through
        // parseAllRidesResponse, so the body must be a JSON array even for one poi.
        return callPoiApi("${config.queueingBaseUrl}${RIDES_URL_PATH}/${id}")
    }

    /** Try to retrieve addon information
     * @return The add-on information, if successful
     * @throws A runtime exception if needed */
    suspend fun getAllAddons() : QueueingAddOnInfo {
        // Parsing and prerequisite merging finish before the manager is notified. A parse failure
        // therefore throws before any notification is sent.
        val addonInfo = callAddonApi("${config.queueingBaseUrl}${ADDON_URL_PATH}")
        
        // Notify the manager about the fetched addons
        QueueingManager.onAddonsChanged("QueueingGuestService", config, addonInfo.addonIdMap)
        
        return addonInfo
    }


    private suspend fun callPoiApi(urlPath:String) : QueueingPoiInfo {
        val poiList = ArrayList<QueueingPoi>()
        val poiIdMap = mutableMapOf<String, QueueingPoi>()
        // The list and both maps are filled together, one entry per decoded ride, by
        // parseAllRidesResponse.
        val te2PoiIdMap= mutableMapOf<String, QueueingPoi>()

        val rideInfoText = HttpUtils.getRequest(getHttpClient(), url = urlPath)
        try {
            parseAllRidesResponse(rideInfoText, poiList, poiIdMap, te2PoiIdMap)
        } catch(e:Throwable) {
            throw QueueingException(-700, "Unknown error: ${e.message}")
        }

        // toList and toMap copy the builders into new collections, so later changes to the locals
        // cannot reach the returned info.
        return QueueingPoiInfo(poiList.toList(), poiIdMap.toMap(), te2PoiIdMap.toMap())
    }

    private fun parseAllRidesResponse(jsonString:String, poiList:MutableList<QueueingPoi>,
                                      poiIdMap: MutableMap<String, QueueingPoi>,
                                      te2PoiIdMap: MutableMap<String, QueueingPoi>) {

        // The body must be a JSON array of ride objects.
        val allRides = jsonParser.decodeFromString<List<PrivateQueueingPoiInfo>>(jsonString)
        for(parsedPoi in allRides) {
            val poi = QueueingPoi(
                id = parsedPoi.id,
                shortId = parsedPoi.shortId,
                te2PoiId = parseForTe2PoiId(parsedPoi.tags),
                name = parsedPoi.name,
                description = parsedPoi.description,
                poiType = QueueingParserHelper.parsePoiType(parsedPoi.poiType),
                state = QueueingParserHelper.parsePoiState(parsedPoi.state),
                useVirtualQueue = parsedPoi.useVirtualQueue,
                waitSeconds = parsedPoi.waitTimeMins,
                imagePaths = parseForPoiImagePaths(parsedPoi),
                addons = emptyList()
            )
            poiList.add(poi)
            // A repeated id replaces the earlier poi in the map, but both pois stay in the list.
            poiIdMap[poi.id] = poi
            // Every poi without a matching tag gets the same empty te2 id from parseForTe2PoiId,
            // so only the last of them remains under that key.
            te2PoiIdMap[poi.te2PoiId] = poi
        }
    }

    /**
     * Returns the text after the first tag that starts with the case-sensitive prefix. For
     * example, tags ["x", "te2_rideId:42"] give "42".
     */
    private fun parseForTe2PoiId(tags:List<String>) : String {
        val te2Tag = "te2_rideId:"
        for(tag in tags) {
            if(tag.startsWith(te2Tag)) {
                return tag.substring(te2Tag.length)
            }
        }
        return ""
    }


    private fun parseForPoiImagePaths(parsedPoi:PrivateQueueingPoiInfo) : List<String> {
        val retVal = ArrayList<String>()
        // The index is the image's position in the list and the image id becomes the version
        // query. For example, images ["a","b"] on poi p1 give .../rides/p1/images/0?v=a and
        // .../rides/p1/images/1?v=b.
        for((index, imageId) in parsedPoi.images.withIndex()) {
            retVal.add(getPoiImagePath(parsedPoi.id, index, imageId))
        }
        return retVal
    }

    private fun getPoiImagePath(poiId:String, imageIndex:Int, imageId:String) : String{
        return "${config.queueingBaseUrl}${RIDES_URL_PATH}/${poiId}/images/${imageIndex}?v=${imageId}"
    }


    private suspend fun callAddonApi(urlPath:String) : QueueingAddOnInfo {
        val addonList = ArrayList<QueueingAddOn>()
        // A LinkedHashMap keeps add-ons in response order. A repeated id keeps its first position
        // but holds the last add-on parsed.
        val addonMap = LinkedHashMap<String, QueueingAddOn>()

        val addonInfoText = HttpUtils.getRequest(getHttpClient(), url = urlPath)
        try {
            parseAllAddOnsResponse(addonInfoText, addonList, addonMap)
        } catch(e:Throwable) {
            throw QueueingException(-700, "Unknown error: ${e.message}")
        }

        // Merge the allowed pois of each prerequisite add-on into the add-on's own poi map
        for(addonModel in addonList) {
            // Dependencies come from allPrequisites. The merge goes one level deep and uses each
            // prerequisite's poiMap as it stands at that moment. A prerequisite's own inherited
            // pois are included only if it appears earlier in addonList.
            for(prequisiteAddonId in addonModel.dependencies) {
                val prequisiteAddon = addonMap[prequisiteAddonId] ?: continue
                val prequisiteAddonAllowedPois = prequisiteAddon.poiMap ?: continue
                for(poiIdAllowed in prequisiteAddonAllowedPois) {
                    // Entries the add-on already has are never overwritten by inherited ones. For
                    // example, own {p1: qty 2} plus prerequisite {p1: qty 5, p2: qty 1} gives {p1:
                    // qty 2, p2: qty 1}.
                    if(!addonModel.poiMap.containsKey(poiIdAllowed.key)) {
                        // The add-on's map is changed in place. Because addonMap holds the same
                        // objects, the merged pois are visible there too.
                        addonModel.poiMap[poiIdAllowed.key] = poiIdAllowed.value
                    }
                }
            }
        }
        
        return QueueingAddOnInfo(addonList.toList(), addonMap.toMap())
    }

    /**
     * Being internal, this can be fed a JSON string directly without a request. It appends to the
     * collections passed in rather than returning new ones.
     */
    internal fun parseAllAddOnsResponse(jsonString:String, addonList:MutableList<QueueingAddOn>,
                                        addonMap: LinkedHashMap<String, QueueingAddOn>) {
        val allAddons = jsonParser.decodeFromString<List<PrivateQueueingAddOnInfo>>(jsonString)

        for(parsedAddon in allAddons) {
            val poiInfo = parseForPoisFromAttractions(parsedAddon.attractions).toMutableMap()
            val socketList = parseForPois(parsedAddon.sockets).toMutableMap()

            // Attractions take priority; sockets are used only when the add-on lists no
            // attractions. Both maps are built either way.
            val finalPoiInfo = if(poiInfo.isEmpty()) { socketList } else { poiInfo }

            // Resolve "notIf"
            val addonDependencies = ArrayList<String>()
            // The notIf ids of every requires entry are flattened into one list. Duplicates are
            // kept.
            for(requires in parsedAddon.requires) addonDependencies.addAll(requires.notIf)
            
            // A missing stock becomes -1, isOffCache takes the JSON bundle flag, and the add-on
            // type is derived from the name.
            val addon = QueueingAddOn(
                id = parsedAddon.id,
                name = parsedAddon.name,
                description = parsedAddon.description,
                addonType = QueueingParserHelper.parseAddonType(parsedAddon.name),
                isCore = parsedAddon.core,
                autoReserve = parsedAddon.autoReserve,
                dependencies = parsedAddon.allPrequisites,
                addonDependencies = addonDependencies,
                prices = parsedAddon.prices,
                poiMap = finalPoiInfo,
                stock = parsedAddon.stock ?: -1,
                lastChangeTime = parsedAddon.lastChanged,
                disabled = parsedAddon.disabled,
                isOffCache = parsedAddon.bundle,
                requiredDevices = parsedAddon.requiredDevices,
                waitTimeModifierPercentage = parsedAddon.waitTimeModifierPercentage
            )

            addonList.add(addon)
            addonMap[addon.id] = addon
        }
    }


    private fun parseForPois(sockets:List<QueueingParserHelper.PrivateQueueingSocket>) : Map<String, QueueingAddOnPoiInfo> {
        val poiIdMap = mutableMapOf<String, QueueingAddOnPoiInfo>()

        for(socket in sockets) {
            for(allowance in socket.allowances) {
                // A missing quantity becomes -1. Allowances for the same attraction id, even
                // across different sockets, replace earlier ones, so the last one wins.
                val poiInfo = QueueingAddOnPoiInfo(allowance.attractionId, allowance.queueId, allowance.quantity ?: -1)
                poiIdMap[poiInfo.poiId] = poiInfo
            }
        }

        return poiIdMap
    }


    private fun parseForPoisFromAttractions(attractions:List<PrivateQueueingAddOnAttraction>) : Map<String, QueueingAddOnPoiInfo> {
        val poiIdMap = mutableMapOf<String, QueueingAddOnPoiInfo>()

        for(attraction in attractions) {
            // The attraction's own autoReserve flag is passed through per poi, separately from the
            // add-on's flag.
            val poiInfo = QueueingAddOnPoiInfo(attraction.id, attraction.queueId, attraction.quantity, attraction.autoReserve)
            poiIdMap[poiInfo.poiId] = poiInfo
        }

        return poiIdMap
    }

    // Types for deserialization of JSON
    @Serializable
    private data class PrivateQueueingPoiInfo(
        val id: String = "",
        val shortId: Int = -1,
        val name: String = "",
        val description: String = "",
        val poiType: String = "",
        val state: String = "",
        val useVirtualQueue: Boolean = false,
        val waitTimeMins: Double = 0.0,
        val images: List<String> = emptyList(),
        val tags: List<String> = emptyList()
    )

    /**
     * Holds the notIf add-on ids of one requires entry; parseAllAddOnsResponse flattens these into
     * addonDependencies.
     */
    @Serializable
    private data class PrivateQueueingAddonRequires(
        val notIf: List<String> = emptyList()
    )

    /**
     * Unlike the other fields, stock and waitTimeModifierPercentage have no default value.
     */
    @Serializable
    private data class PrivateQueueingAddOnInfo(
        val id: String = "",
        val name: String = "",
        val description: String = "",
        val allPrequisites: List<String> = emptyList(),
        val requires: List<PrivateQueueingAddonRequires> = emptyList(),
        val lastChanged: String = "",
        val core: Boolean = false,
        val bundle: Boolean = false,
        val disabled: Boolean = false,
        val autoReserve: Boolean = false,
        val stock: Int?,
        val waitTimeModifierPercentage: Double?,
        val requiredDevices: Int = 0,
        val prices: Map<String, Double> = emptyMap(),
        val sockets: List<QueueingParserHelper.PrivateQueueingSocket> = emptyList(),
        val attractions: List<PrivateQueueingAddOnAttraction> = emptyList()
    )

    /**
     * Here a missing quantity defaults to 0, whereas a socket allowance with no quantity is mapped
     * to -1 in parseForPois.
     */
    @Serializable
    private data class PrivateQueueingAddOnAttraction(
        val id: String = "",
        val queueId: String = "",
        val quantity: Int = 0,
        val autoReserve: Boolean = false,
        val waitTimeModifierPercentage: Double?
    )
}
