/*
 * Keeps four values in one private preferences file named after this package plus ".preferences":
 * the featured message as Gson JSON, and three id sets that addId extends one id at a time.
 */
package com.renvodex.android.te2.messages.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.renvodex.te2.core.model.Message

/**
 * The messages module's stored state: the featured message, which messages were read or expired,
 * and which offers were redeemed. One preferences file, the one FetchMessagesAsync caches in.
 */
object SharedPrefsUtils {
    private const val KEY_FEATURED_MESSAGE = "featuredMessage"
    private const val KEY_READ_MESSAGE_IDS = "readMessageIds"
    private const val KEY_EXPIRED_MESSAGE_IDS = "expiredMessageIds"
    private const val KEY_REDEEMED_OFFER_IDS = "redeemedOfferIds"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(SharedPrefsUtils::class.java.`package`?.name + ".preferences", Context.MODE_PRIVATE)

    /**
     * Returns null when nothing was written; a new Gson is built on each read and each write.
     */
    fun getCachedFeaturedMessage(context: Context): Message? =
        prefs(context).getString(KEY_FEATURED_MESSAGE, null)?.let { Gson().fromJson(it, Message::class.java) }

    fun writeFeaturedMessageToCache(context: Context, message: Message) {
        prefs(context).edit().putString(KEY_FEATURED_MESSAGE, Gson().toJson(message)).apply()
    }

    fun getReadMessageIds(context: Context): Set<String> = ids(context, KEY_READ_MESSAGE_IDS)

    fun isMessageRead(context: Context, message: Message): Boolean = getReadMessageIds(context).contains(message.id)

    fun markMessageAsRead(context: Context, message: Message) = addId(context, KEY_READ_MESSAGE_IDS, message.id)

    fun markMessageAsExpired(context: Context, message: Message) = addId(context, KEY_EXPIRED_MESSAGE_IDS, message.id)

    fun isOfferRedeemed(context: Context, offerId: String): Boolean = ids(context, KEY_REDEEMED_OFFER_IDS).contains(offerId)

    fun markOfferAsRedeemed(context: Context, offerId: String) = addId(context, KEY_REDEEMED_OFFER_IDS, offerId)

    /**
     * Copies the stored set, because the set that getStringSet returns must not be modified, and
     * maps a missing key to an empty set.
     */
    private fun ids(context: Context, key: String): Set<String> = prefs(context).getStringSet(key, null)?.toSet() ?: emptySet()

    private fun addId(context: Context, key: String, id: String) {
        // Writes a new set rather than changing the stored one. Adding an id that is already
        // present changes nothing: {a} plus a stays {a}, while {a} plus b becomes {a, b}. apply
        // writes to disk asynchronously.
        prefs(context).edit().putStringSet(key, ids(context, key) + id).apply()
    }
}
