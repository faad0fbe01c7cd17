/*
 * Loads multi-venue cards and places from bundled JSON assets chosen by locale, and loads brand
 * info over the network behind a SharedPreferences cache. The Spanish, French or English choice
 * comes from isSpanish and isFrench. Venue name and theme-park lookups read an in-memory map that
 * getMultiVenueInfo fills as it parses the card file. The brand list and brand details reuse
 * cached JSON until it is missing or 60 minutes old. After that they fetch the URL, store the
 * response with a timestamp and pass the parsed result to the callback.
 */
package io.te2.defaults.multivenue

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log
import android.util.Pair

import com.solleto.home.model.ImageCTABlockConfig
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.renvodex.android.te2.tracker.multivenue.MultiVenuePlace
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.model.Image
import com.renvodex.te2.core.model.Module
import com.renvodex.te2.core.util.JsonUtil
import com.squareup.moshi.Types

import io.te2.defaults.BaseApplication
import io.te2.defaults.R
import io.te2.defaults.multivenue.model.BrandInfo
import io.te2.defaults.multivenue.model.CardInfo

import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object MultiVenueDataInteractor {

    private const val EN_MULTIVENUE_JSON = "multivenue/en_multi_venue.json"
    private const val ES_MULTIVENUE_JSON = "multivenue/es_multi_venue.json"
    private const val FR_MULTIVENUE_JSON = "multivenue/fr_multi_venue.json"
    private const val PLACE_JSON = "multivenue/places.json"

    private const val EN_BRAND_INFO_JSON = "en_brand_info.json"
    private const val ES_BRAND_INFO_JSON = "es_brand_info.json"
    private const val FR_BRAND_INFO_JSON = "fr_brand_info.json"

    /**
     * Appended to a cache key to name the entry that holds its save time in milliseconds, for
     * example "en_brand_info" becomes "en_brand_infotimestamp".
     */
    private const val KEY_TIMESTAMP = "timestamp"

    private const val KEY_EN_BRAND_INFO = "en_brand_info"
    private const val KEY_ES_BRAND_INFO = "es_brand_info"
    private const val KEY_FR_BRAND_INFO = "fr_brand_info"

    private const val KEY_IMAGE_CTA_BLOCK = "image-cta"

    /**
     * Minutes after which cached JSON counts as stale in isCacheExpired.
     */
    private const val CACHE_TIMELIMIT = 60

    /**
     * Maps venueId to the pair (venueName, isThemePark). Only getMultiVenueInfo writes to it and
     * nothing here clears it, so entries keep the locale that was active when they were loaded.
     */
    private val venueInfoMap = HashMap<String, Pair<String, Boolean>>()

    /**
     * Also serves as the SharedPreferences key for the cached brand list and, with the suffix, its
     * timestamp. Spanish is checked before French.
     */
    internal fun getBrandInfoListKey(): String {
        return when {
            isSpanish() -> KEY_ES_BRAND_INFO
            isFrench() -> KEY_FR_BRAND_INFO
            else -> KEY_EN_BRAND_INFO
        }
    }

    /**
     * On a miss it reparses the whole locale file to fill the map and then looks again. It returns
     * "" if the id, or null, is still absent.
     */
    fun getVenueName(application: Application, venueId: String?): String {

        return if (venueInfoMap.containsKey(venueId)) {
            venueInfoMap[venueId]!!.first
        } else {
            getMultiVenueInfo(application)
            venueInfoMap[venueId]?.first.orEmpty()
        }

    }

    /**
     * Unlike getVenueName, a miss searches the parsed list directly, so a card that has a venueId
     * but no venueName still answers here.
     */
    fun isThemePark(application: Application, venueId: String): Boolean {

        return if (venueInfoMap.containsKey(venueId)) {
            venueInfoMap[venueId]!!.second
        } else {
            val multiVenueInfo = getMultiVenueInfo(application)
            multiVenueInfo?.firstOrNull {
                venueId == it.venueId
            }?.isThemePark ?: false
        }

    }

    suspend fun getCardInfoList(application: Application, imageCTABlockConfig: List<ImageCTABlockConfig> = emptyList()): List<CardInfo>? {

        return withContext(Dispatchers.IO) {

            val jsonFile = when {
                isSpanish() -> ES_MULTIVENUE_JSON
                isFrench() -> FR_MULTIVENUE_JSON
                else -> EN_MULTIVENUE_JSON
            }

            // Parsed as a MutableList so CTA cards can be inserted into it. If the result is null,
            // no CTA cards are added and null is returned.
            val cardInfoList = JsonUtil.fetchObjectListFromJsonFileAsync(
                    application,
                    jsonFile,
                    Types.newParameterizedType(MutableList::class.java, CardInfo::class.java)
            ) as MutableList<CardInfo>?

            // Image CTA blocks are placed ahead of the venue cards, in their given order
            imageCTABlockConfig.forEachIndexed { index, item ->
                val imageCTACardInfo = CardInfo()
                // The card's title and linkText fields carry the block's unavailableText and
                // deepLink.
                imageCTACardInfo.type = KEY_IMAGE_CTA_BLOCK
                imageCTACardInfo.title = item.unavailableText
                imageCTACardInfo.linkText = item.deepLink
                imageCTACardInfo.image = listOf(Image(url = item.imageUrl))
                cardInfoList?.add(index, imageCTACardInfo)
            }

            return@withContext cardInfoList

        }

    }

    fun getMultiVenuePlaceList(context: Context): List<MultiVenuePlace>? {

        // The log shows the first place's id, or null when the list is empty or missing.
        val response = JsonUtil.fetchObjectListFromJsonFile(context, PLACE_JSON, object : TypeToken<List<MultiVenuePlace>>() {}.type) as List<MultiVenuePlace>?
        Log.d("MultiVenueDataInteractor", "Found Json: ${response?.firstOrNull()?.id}")
        return response

    }

    private fun getMultiVenueInfo(application: Application): List<CardInfo>? {

        val jsonFile = when {
            isSpanish() -> ES_MULTIVENUE_JSON
            isFrench() -> FR_MULTIVENUE_JSON
            else -> EN_MULTIVENUE_JSON
        }

        // Every call rereads the asset. Only cards with both venueId and venueName enter the map,
        // and a later card with the same id overwrites an earlier one.
        val cardInfoList = JsonUtil.fetchObjectListFromJsonFile(application, jsonFile, object : TypeToken<List<CardInfo>>() {}.type) as List<CardInfo>?

        cardInfoList?.forEach {
            if (it.venueId != null && it.venueName != null) {
                venueInfoMap[it.venueId!!] = Pair(it.venueName, it.isThemePark)
            }
        }

        return cardInfoList

    }

    fun getBrandInfoList(application: Application, dataCallback: DataCallback<List<Module>>) {

        val brandInfoJson = getSharedPreferences(application).getString(getBrandInfoListKey(), null)

        // A network fetch happens when there is no cached JSON or the cache is at least 60 minutes
        // old. Otherwise the cached JSON is parsed and delivered at once on the caller's thread.
        if (isCacheExpired(application, getBrandInfoListKey()) || brandInfoJson == null) {

            JsonUtil.fetchJsonResponseFromUrl(getBrandInfoUrl(application), object: DataCallback<String> {
                override fun onData(data: String?) {
                    // Only a non-null response is cached. A null one still goes to Gson, which
                    // returns null for null input, so the callback receives null.
                    data?.let { cacheResponse(application, getBrandInfoListKey(), it) }
                    val brandInfoList = GsonBuilder().create().fromJson<List<Module>>(data, object : TypeToken<List<Module>>() {}.type)
                    dataCallback.onData(brandInfoList)
                }

                override fun onError(throwable: Throwable) {
                    dataCallback.onError(throwable)
                }
            })

        } else {
            val brandInfoList = GsonBuilder().create().fromJson<List<Module>>(brandInfoJson, object : TypeToken<List<Module>>() {}.type)
            dataCallback.onData(brandInfoList)
        }

    }

    fun getBrandInfoDetail(application: Application, brandInfo: Module, dataCallback: DataCallback<BrandInfo>) {

        // Each brand's detail is cached under its label, so two brands with the same label share
        // one cache entry.
        val brandInfoJson = getSharedPreferences(application).getString(brandInfo.label, null)

        if (isCacheExpired(application, brandInfo.label) || brandInfoJson == null) {

            JsonUtil.fetchJsonResponseFromUrl(brandInfo.url.orEmpty(), object: DataCallback<String> {
                override fun onData(data: String?) {
                    data?.let { cacheResponse(application, brandInfo.label, it) }
                    // If the response is null, this falls back to the previously cached JSON,
                    // which is null when nothing was cached.
                    val brand = GsonBuilder().create().fromJson(data ?: brandInfoJson, BrandInfo::class.java)
                    dataCallback.onData(brand)
                }

                override fun onError(throwable: Throwable) {
                    dataCallback.onError(throwable)
                }
            })

        } else {
            val brand = GsonBuilder().create().fromJson(brandInfoJson, BrandInfo::class.java)
            dataCallback.onData(brand)
        }

    }

    /**
     * The JSON and its timestamp are written in one edit. apply commits to memory right away and
     * writes to disk in the background.
     */
    internal fun cacheResponse(context: Context, key: String?, response: String) {
        val editor = getSharedPreferences(context).edit()
        editor.putString(key, response)
        editor.putLong(key + KEY_TIMESTAMP, Calendar.getInstance().time.time)
        editor.apply()
    }

    private fun isCacheExpired(context: Context, key: String?): Boolean {

        val lastCacheTimestamp = getSharedPreferences(context).getLong(key + KEY_TIMESTAMP, 0)
        val isExpired: Boolean
        val currentTime = Date()
        val timeLapsed: Long

        // A missing timestamp reads as 0 and counts as expired.
        if (lastCacheTimestamp == 0L) {
            isExpired = true
        } else {
            timeLapsed = currentTime.time - lastCacheTimestamp
            // The conversion truncates, so 59 min 59 s gives 59 and the cache is not yet expired,
            // while exactly 60 min gives 60 and it is expired.
            val diffInMins = TimeUnit.MINUTES.convert(timeLapsed, TimeUnit.MILLISECONDS)
            isExpired = diffInMins >= CACHE_TIMELIMIT
        }
        return isExpired

    }

    internal fun isSpanish(): Boolean {
        // Locale.toString yields strings such as "es_MX", so every Spanish region matches.
        val locale = Locale.getDefault().toString()
        return locale.startsWith("es")
    }

    internal fun isFrench(): Boolean {
        val locale = Locale.getDefault().toString()
        // French also needs the config flag. Without it, French-locale devices fall through to the
        // English files and keys.
        return locale.startsWith("fr") && BaseApplication.getInstance().defaultsModuleConfig.isFrenchEnabled
    }

    /** The list's address; a relative one is on the multi-venue server (DefaultsModuleConfig.multiVenueUrl). */
    private fun getBrandInfoUrl(context: Context): String {
        val address = context.getString(R.string.brand_info_pages)
        // If multiVenueUrl does not parse as an HTTP URL, or resolving against it fails, the
        // string resource is used as it stands.
        return BaseApplication.getInstance().defaultsModuleConfig.multiVenueUrl.toHttpUrlOrNull()?.resolve(address)?.toString() ?: address
    }

    private fun getSharedPreferences(context: Context): SharedPreferences {
        // Every cache entry here shares the app's default preferences file with other keys, so
        // cache keys must not clash with them.
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

}
