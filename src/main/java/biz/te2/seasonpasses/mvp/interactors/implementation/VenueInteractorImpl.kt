/*
 * Fetches venue information from the API service and mirrors it into the local database. On
 * success, the venue message map replaces the VenueMessage table and the venue's details replace
 * its Detail rows, each in an asynchronous transaction. Detail images are then queued for download
 * into Glide's cache. When the request fails or carries no messages, the stored messages are
 * loaded back into AppResources.stringMap.
 */
package biz.te2.seasonpasses.mvp.interactors.implementation

import android.content.Context
import android.util.Log

import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.database.AppDatabase
import biz.te2.seasonpasses.model.Detail
import biz.te2.seasonpasses.model.Detail_Table
import biz.te2.seasonpasses.model.VenueInfo
import biz.te2.seasonpasses.model.VenueMessage
import biz.te2.seasonpasses.mvp.interactors.VenueInteractor
import biz.te2.seasonpasses.mvp.listeners.GenericListener
import biz.te2.seasonpasses.network.AppResources

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.Select

import java.util.HashMap

class VenueInteractorImpl(context: Context?) : VenueInteractor {

    /**
     * Throws at construction on a null context; Glide requests are bound to that context.
     */
    private val glide: RequestManager = Glide.with(context!!)

    companion object {
        private const val TAG = "VenueInteractorImpl"
    }

    override suspend fun getVenueInfo() {
        val module = SeasonPassModule.getInstanceAsync()
        module.apiService.getVenueDetails(object : GenericListener<VenueInfo> {

            override fun onSuccess(venueInfo: VenueInfo?) {

                venueInfo?.let {
                    cacheVenueMessages(it)
                    cacheDetails(it)
                }
            }

            override fun onError(error: Throwable?) {
                restoreVenueMessages()
            }
        })
    }

    private fun cacheVenueMessages(response: VenueInfo) {

        // Сохраняем
        response.venue.messages?.let { map ->
            Log.d(TAG, "Starting venue map transaction")

            // Clearing and re-inserting inside one transaction replaces the whole table, so keys
            // missing from the new map disappear; this path does not assign
            // AppResources.stringMap.
            FlowManager.getDatabase(AppDatabase::class.java).beginTransactionAsync { _ ->

                Delete.table(VenueMessage::class.java)

                for (key in map.keys) {
                    val venueMessage = VenueMessage(key, map[key])
                    venueMessage.save()
                }

                Log.d(TAG, "Venues saved")
            }.build().execute()

        } ?: run {
            // Runs synchronously on the calling thread, unlike the saving branch above.
            restoreVenueMessages()
            Log.d(TAG, "There are no venues for caching, restore existing messages from DB")
        }
    }

    private fun restoreVenueMessages() {
        // Получаем
        val venueMessages = Select()
            .from(VenueMessage::class.java)
            .queryList()

        // An empty table leaves AppResources.stringMap as it was rather than clearing it.
        if (venueMessages.isEmpty()) {
            Log.w(TAG, "Can't restore venue messages from DB")
            return
        }

        val map = HashMap<String, String?>()

        for (message in venueMessages) {
            map[message.key] = message.value
        }

        AppResources.stringMap = map
    }

    private fun cacheDetails(venueInfo: VenueInfo) {

        FlowManager.getDatabase(AppDatabase::class.java).beginTransactionAsync { _ ->

            val venue = venueInfo.venue
            val id = venue.id
            // Only this venue's details are removed; rows with another parent_id stay.
            Delete.table(Detail::class.java, Detail_Table.parent_id.`is`(id))

            for (detail in venue.details.orEmpty()) {
                // Stamping the parent id on each detail lets the next refresh's delete find it.
                detail.parentId = id
                detail.save()
            }

        }.build().execute()

        // Preload images for caching
        for (detail in venueInfo.venue.details.orEmpty()) {
            detail?.let {
                if (it.image != null) {
                    // Starts as soon as the transaction is queued, without waiting for it;
                    // SIZE_ORIGINAL fetches full-size files into Glide's cache and nothing is
                    // displayed.
                    glide.download(it.image).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                }
            }
        }
    }

}
