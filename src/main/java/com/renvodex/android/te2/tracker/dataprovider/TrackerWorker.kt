/*
 * Queues tracker events as WorkManager jobs, and when a job runs it sends the event to a tracker
 * web service. queueTrackerEvent turns one event into JSON, merges it with connection settings
 * from TrackerConfig, and enqueues unique work that needs a network and is named by the event-type
 * key. doWork reads that input back, decodes whichever event key is present, and calls the
 * matching web-service method. Every worker in the process shares the companion state: one cached
 * web service, one preference store and the Moshi adapters. Beacon and region events are checked
 * against the last sent event held in preferences, which is written only after the network call
 * returns without throwing.
 */
package com.renvodex.android.te2.tracker.dataprovider

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.renvodex.android.te2.tracker.TrackerConfig
import com.renvodex.te2.core.api.tracker.TrackerRetrofitWebService
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.model.AppNotificationStateEvent
import com.renvodex.te2.core.model.BeaconEvent
import com.renvodex.te2.core.model.BeaconEventAdapter
import com.renvodex.te2.core.model.CouponActionEvent
import com.renvodex.te2.core.model.MessageActionEvent
import com.renvodex.te2.core.model.MessageLinkTappedEvent
import com.renvodex.te2.core.model.RegionEvent
import com.renvodex.te2.core.model.RegionEventAdapter
import com.renvodex.te2.core.model.TrackerEvent
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * One instance handles one enqueued request. It returns success when an event branch finishes,
 * including a deliberate skip. It returns retry when a call inside the try throws, and failure
 * when no event key decoded to a value.
 */
class TrackerWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // queueTrackerEvent always writes these four keys, so a null here means a null config
        // field. The resulting NullPointerException is thrown outside the try block below, so it
        // never becomes a retry.
        val baseUrl = inputData.getString(KEY_WEB_BASE_URL)!!
        val username = inputData.getString(KEY_WEB_USERNAME)!!
        val password = inputData.getString(KEY_WEB_PASSWORD)!!
        val contentVersion = inputData.getString(KEY_WEB_CONTENT_VERSION)!!
        // Only the first call in a process builds the service, so while that cached instance
        // exists, the URL and credentials read here have no effect.
        val trackerRetrofitWebservice = getTrackerWebService(baseUrl, username, password, contentVersion)

        // Each event key is decoded on Dispatchers.IO, and a missing key leaves the event null. A
        // decoding exception here is also outside the try, so it does not lead to a retry.
        val couponActionEventJson = inputData.getString(KEY_EVENT_TYPE_COUPON_ACTION)
        val couponActionEvent: CouponActionEvent? = if (couponActionEventJson != null) {
            withContext(Dispatchers.IO) {
                couponActionEventJsonAdapter.fromJson(couponActionEventJson)
            }
        } else {
            null
        }
        // A missing key, or a null stored by queueTrackerEvent's nullable enterExit, reads back as
        // the default true.
        val enterExit = inputData.getBoolean(KEY_ENTER_EXIT, true)
        val beaconEventJson = inputData.getString(KEY_EVENT_TYPE_BEACON)
        val beaconEvent: BeaconEvent? = if (beaconEventJson != null) {
            withContext(Dispatchers.IO) {
                beaconEventJsonAdapter.fromJson(beaconEventJson)
            }
        } else {
            null
        }
        // A null trackerId sends a region event down the location-update path below, and a value
        // sends it down the geofence path.
        val trackerId = inputData.getString(KEY_TRACKER_ID)
        val regionEventJson = inputData.getString(KEY_EVENT_TYPE_REGION)
        val regionEvent: RegionEvent? = if (regionEventJson != null) {
            withContext(Dispatchers.IO) {
                regionEventJsonAdapter.fromJson(regionEventJson)
            }
        } else {
            null
        }
        val messageLinkTappedEventJson = inputData.getString(KEY_EVENT_TYPE_MESSAGE_LINK_TAPPED)
        val messageLinkTappedEvent: MessageLinkTappedEvent? = if (messageLinkTappedEventJson != null) {
            withContext(Dispatchers.IO) {
                messageLinkTappedEventJsonAdapter.fromJson(messageLinkTappedEventJson)
            }
        } else {
            null
        }
        val appNotificationStateEventJson = inputData.getString(KEY_EVENT_TYPE_APP_NOTIFICATION_STATE_EVENT)
        val appNotificationStateEvent: AppNotificationStateEvent? = if (appNotificationStateEventJson != null) {
            withContext(Dispatchers.IO) {
                appNotificationStateEventJsonAdapter.fromJson(appNotificationStateEventJson)
            }
        } else {
            null
        }
        val messageActionEventJson = inputData.getString(KEY_EVENT_TYPE_MESSAGE_ACTION_TAPPED)
        val messageActionEvent: MessageActionEvent? = if (messageActionEventJson != null) {
            withContext(Dispatchers.IO) {
                messageActionEventJsonAdapter.fromJson(messageActionEventJson)
            }
        } else {
            null
        }

        try {
            // The first non-null event in this order wins. queueTrackerEvent writes exactly one
            // event key per request, so normally only one branch can match.
            when {
                couponActionEvent != null -> {
                    trackerRetrofitWebservice.trackCouponAction(couponActionEvent)
                    return Result.success()
                }
                beaconEvent != null -> {
                    // The duplicate check also compares enterExit, so an exit for the same beacon,
                    // location, token and version as the last sent enter is still sent.
                    if (isSameAsLastSuccessfullySent(applicationContext, beaconEvent)
                        && getLastSentBeaconEnterExit(applicationContext) == enterExit) {
                        return Result.success()
                    }
                    // The last sent event and its direction are stored only after this call
                    // returns; if it throws, nothing is stored and the retry sends it again.
                    // Example: an enter for beacon B is sent, so a second identical enter is
                    // skipped, but an exit for B is sent and then stores false.
                    trackerRetrofitWebservice.trackBeaconEnterExit(enterExit, beaconEvent)
                    setHasSuccessfullySent(applicationContext, beaconEvent)
                    setLastSentBeaconEnterExit(applicationContext, enterExit)
                    return Result.success()
                }
                regionEvent != null -> {
                    // Unlike the beacon check, enterExit and trackerId take no part here, so any
                    // region event matching the stored one on location, token and version returns
                    // success without a call.
                    if (isSameAsLastSuccessfullySent(applicationContext, regionEvent)) {
                        return Result.success()
                    }
                    if (trackerId == null) {
                        // Be resistant to bogus data in the default null island
                        val isRegionEventAtNullIsland = regionEvent.location.lat == 0.0 && regionEvent.location.lon == 0.0
                        // If a region event has been sent to this endpoint recently, don't
                        // bombard the server with more event requests
                        val sentRegionEventRecently = wasRegionEventSentRecently(applicationContext, 30L)
                        // If either check blocks the send, nothing is stored and the work still
                        // succeeds. Example: the last send was 10 s ago, so 30 - 10 = 20 > 0 and
                        // the event is dropped.
                        if (!isRegionEventAtNullIsland && !sentRegionEventRecently) {
                            trackerRetrofitWebservice.trackLocationUpdate(regionEvent)
                            setHasSuccessfullySent(applicationContext, regionEvent)
                        }
                    } else {
                        // The geofence path skips the null-island and 30-second checks. It still
                        // refreshes the stored event and time, and the location-update path then
                        // reads both.
                        trackerRetrofitWebservice.trackGeofenceEnterExit(trackerId, enterExit, regionEvent)
                        setHasSuccessfullySent(applicationContext, regionEvent)
                    }
                    return Result.success()
                }
                messageLinkTappedEvent != null -> {
                    trackerRetrofitWebservice.trackMessageLinkTapped(messageLinkTappedEvent)
                    return Result.success()
                }
                appNotificationStateEvent != null -> {
                    trackerRetrofitWebservice.trackAppNotificationState(appNotificationStateEvent)
                    return Result.success()
                }
                messageActionEvent != null -> {
                    trackerRetrofitWebservice.trackMessageAction(messageActionEvent)
                    return Result.success()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from the web service or the preference store asks WorkManager to run
            // this request again under its backoff policy.
            return Result.retry()
        }
        // Reached only when every event field decoded to null, for example when input lacks all
        // event keys or a stored JSON value is null.
        return Result.failure()
    }

    companion object {
        private const val TAG = "TrackerWorker"
        private const val KEY_WEB_BASE_URL = "KEY_BASE_URL"
        private const val KEY_WEB_USERNAME = "KEY_USERNAME"
        private const val KEY_WEB_PASSWORD = "KEY_PASSWORD"
        private const val KEY_WEB_CONTENT_VERSION = "KEY_CONTENT_VERSION"
        private const val KEY_EVENT_TYPE_COUPON_ACTION = "KEY_EVENT_TYPE_COUPON_ACTION"
        private const val KEY_EVENT_TYPE_BEACON = "KEY_EVENT_TYPE_BEACON"
        private const val KEY_EVENT_TYPE_REGION = "KEY_EVENT_TYPE_REGION"
        private const val KEY_EVENT_TYPE_MESSAGE_LINK_TAPPED = "KEY_EVENT_TYPE_MESSAGE_LINK_TAPPED"
        private const val KEY_EVENT_TYPE_APP_NOTIFICATION_STATE_EVENT = "KEY_EVENT_TYPE_APP_NOTIFICATION_STATE_EVENT"
        private const val KEY_EVENT_TYPE_MESSAGE_ACTION_TAPPED = "KEY_EVENT_TYPE_MESSAGE_ACTION_TAPPED"
        private const val KEY_ENTER_EXIT = "KEY_ENTER_EXIT"
        private const val KEY_TRACKER_ID = "KEY_TRACKER_ID"
        private const val KEY_LAST_SENT_REGION_EVENT = "last_sent_region_event"
        private const val KEY_LAST_SENT_REGION_EVENT_TIME = "last_sent_region_event_time"
        private const val KEY_LAST_SENT_BEACON_EVENT = "last_sent_beacon_event"
        private const val KEY_LAST_SENT_BEACON_ENTER_EXIT = "last_sent_beacon_enter_exit"

        /**
         * Each cache is filled once under its own mutex below and is never cleared in this code,
         * so it lives as long as the process.
         */
        private var trackerRetrofitWebservice: TrackerRetrofitWebService? = null
        private var sharedPreferencesCoroutine: SharedPreferencesCoroutine? = null

        /**
         * The region and beacon adapters are registered on this shared instance. Each lazy adapter
         * below is created on first use and then reused by both queueing and decoding.
         */
        private val moshi = Moshi.Builder()
                .add(RegionEventAdapter())
                .add(BeaconEventAdapter())
                .build()
        private val couponActionEventJsonAdapter by lazy {
            moshi.adapter(CouponActionEvent::class.java)
        }
        private val beaconEventJsonAdapter by lazy {
            moshi.adapter(BeaconEvent::class.java)
        }
        private val regionEventJsonAdapter by lazy {
            moshi.adapter(RegionEvent::class.java)
        }
        private val messageLinkTappedEventJsonAdapter by lazy {
            moshi.adapter(MessageLinkTappedEvent::class.java)
        }
        private val messageActionEventJsonAdapter by lazy {
            moshi.adapter(MessageActionEvent::class.java)
        }
        private val appNotificationStateEventJsonAdapter by lazy {
            moshi.adapter(AppNotificationStateEvent::class.java)
        }

        /**
         * This lock serializes getTrackerWebService. Two workers starting at once cannot each
         * build a service, and one would otherwise overwrite the other's cached instance.
         */
        private val mutex = Mutex()
        suspend fun getTrackerWebService(
            baseUrl: String,
            username: String,
            password: String,
            contentVersion: String
        ): TrackerRetrofitWebService {
            mutex.withLock {
                var trackerRetrofitWebService = trackerRetrofitWebservice
                if (trackerRetrofitWebService == null) {
                    trackerRetrofitWebService = TrackerRetrofitWebService(
                        baseUrl,
                        BasicAuthenticationInterceptor(username, password, contentVersion)
                    )
                    trackerRetrofitWebservice = trackerRetrofitWebService
                }
                return trackerRetrofitWebService
            }
        }

        /**
         * Runs with trackerConfig as receiver, which supplies baseUrl, username, password,
         * contentVersion, uploadDelay and context. An unhandled event type throws
         * IllegalArgumentException before anything is enqueued.
         */
        fun queueTrackerEvent(
            trackerEvent: TrackerEvent,
            trackerConfig: TrackerConfig,
            enterExit: Boolean?,
            trackerId: String?
        ): Unit = with (trackerConfig) {
            val connectionData = workDataOf(
                KEY_WEB_BASE_URL to baseUrl,
                KEY_WEB_USERNAME to username,
                KEY_WEB_PASSWORD to password,
                KEY_WEB_CONTENT_VERSION to contentVersion
            )
            // tag is the event-type key, and it is used both as the input key holding the JSON and
            // as the unique work name. That is why two events of one type share a queue.
            val (tag, eventData) =
                if (trackerEvent is CouponActionEvent) {
                    KEY_EVENT_TYPE_COUPON_ACTION to workDataOf(KEY_EVENT_TYPE_COUPON_ACTION to couponActionEventJsonAdapter.toJson(trackerEvent))
                } else if (trackerEvent is BeaconEvent) {
                    // enterExit may be null here; doWork then reads it as true.
                    KEY_EVENT_TYPE_BEACON to workDataOf(KEY_EVENT_TYPE_BEACON to beaconEventJsonAdapter.toJson(trackerEvent),
                        KEY_ENTER_EXIT to enterExit)
                } else if (trackerEvent is RegionEvent) {
                    KEY_EVENT_TYPE_REGION to workDataOf(KEY_EVENT_TYPE_REGION to regionEventJsonAdapter.toJson(trackerEvent),
                        KEY_ENTER_EXIT to enterExit,
                        KEY_TRACKER_ID to trackerId)
                } else if (trackerEvent is MessageLinkTappedEvent) {
                    // Message link and action requests also carry enterExit and trackerId, but
                    // doWork's branches for those types do not read them.
                    KEY_EVENT_TYPE_MESSAGE_LINK_TAPPED to workDataOf(KEY_EVENT_TYPE_MESSAGE_LINK_TAPPED to messageLinkTappedEventJsonAdapter.toJson(trackerEvent),
                        KEY_ENTER_EXIT to enterExit,
                        KEY_TRACKER_ID to trackerId)
                } else if (trackerEvent is MessageActionEvent) {
                    KEY_EVENT_TYPE_MESSAGE_ACTION_TAPPED to workDataOf(KEY_EVENT_TYPE_MESSAGE_ACTION_TAPPED to messageActionEventJsonAdapter.toJson(trackerEvent),
                        KEY_ENTER_EXIT to enterExit,
                        KEY_TRACKER_ID to trackerId)
                } else if (trackerEvent is AppNotificationStateEvent) {
                    KEY_EVENT_TYPE_APP_NOTIFICATION_STATE_EVENT to workDataOf(KEY_EVENT_TYPE_APP_NOTIFICATION_STATE_EVENT to appNotificationStateEventJsonAdapter.toJson(trackerEvent))
                } else {
                    throw IllegalArgumentException("DeduplicateTrackerDataProvider can't handle a tracker event of type = " + trackerEvent.javaClass.name)
                }
            // The builder keeps the value from that when both share a key. The event keys and
            // connection keys never overlap, so no value is lost here.
            val mergedData = eventData.merge(connectionData)
            // uploadDelay is taken as milliseconds. The CONNECTED constraint holds the job until
            // the device has a network.
            val uploadWork = OneTimeWorkRequest.Builder(TrackerWorker::class.java)
                .setInputData(mergedData)
                .setInitialDelay(uploadDelay.toLong(), TimeUnit.MILLISECONDS)
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                )
            // The unique work name is the event-type key. For location, beacon and notification
            // state events the policy is REPLACE, so a newer event of the same type replaces one of
            // that type still pending and only the latest gets sent. A user's coupon and message
            // actions are each sent: they queue behind one of their type still pending. Different
            // types run independently.
            val policy = if (trackerEvent is CouponActionEvent || trackerEvent is MessageLinkTappedEvent || trackerEvent is MessageActionEvent) {
                // With APPEND_OR_REPLACE a new request waits behind pending work of its type. If
                // that earlier work failed or was cancelled, the new request starts a fresh chain
                // instead of inheriting the failure.
                ExistingWorkPolicy.APPEND_OR_REPLACE
            } else {
                ExistingWorkPolicy.REPLACE
            }
            // The context comes from trackerConfig, so queueing does not need a worker instance.
            WorkManager.getInstance(context).enqueueUniqueWork(tag, policy, uploadWork.build())
        }

        private fun Data.merge(that: Data): Data {
            // Used only by queueTrackerEvent, to join the event and connection entries into one
            // Data.
            return Data.Builder().putAll(this).putAll(that).build()
        }

        private val sharedPreferencesMutex = Mutex()
        private suspend fun getSharedPreferencesCoroutine(context: Context): SharedPreferencesCoroutine {
            // Like the web service, the check and store happen under a lock, so every caller
            // shares one store constructed with TAG.
            return sharedPreferencesMutex.withLock {
                sharedPreferencesCoroutine ?: SharedPreferencesCoroutine(context, TAG).apply {
                    sharedPreferencesCoroutine = this
                }
            }
        }

        /**
         * The stored time is what wasRegionEventSentRecently measures against, so both geofence
         * and location sends start the 30-second window.
         */
        private suspend fun setHasSuccessfullySent(context: Context, event: RegionEvent) {
            val sharedPreferencesCoroutine = getSharedPreferencesCoroutine(context)
            sharedPreferencesCoroutine.putString(KEY_LAST_SENT_REGION_EVENT, regionEventJsonAdapter.toJson(event))
            sharedPreferencesCoroutine.putLong(KEY_LAST_SENT_REGION_EVENT_TIME, System.currentTimeMillis())
        }

        private suspend fun isSameAsLastSuccessfullySent(context: Context, event: RegionEvent): Boolean {
            val sharedPreferencesCoroutine = getSharedPreferencesCoroutine(context)
            // With no stored event, or a stored value that decodes to null, the check says
            // "different" and the event gets sent.
            val oldRegionEventJson = sharedPreferencesCoroutine.getString(KEY_LAST_SENT_REGION_EVENT) ?: return false
            val oldRegionEvent = withContext(Dispatchers.IO) {
                regionEventJsonAdapter.fromJson(oldRegionEventJson)
            } ?: return false
            // Coordinates are compared with exact Double equality, so a location that moves by any
            // amount counts as a new event.
            return oldRegionEvent.location.lat == event.location.lat
                && oldRegionEvent.location.lon == event.location.lon
                && oldRegionEvent.pushDeviceToken == event.pushDeviceToken
                && oldRegionEvent.version == event.version
        }

        private suspend fun wasRegionEventSentRecently(context: Context, seconds: Long): Boolean {
            val sharedPreferencesCoroutine = getSharedPreferencesCoroutine(context)
            val lastRegionEventSentTime = sharedPreferencesCoroutine.getLong(KEY_LAST_SENT_REGION_EVENT_TIME)
            val millisSinceLastRegionEventSent = System.currentTimeMillis() - lastRegionEventSentTime
            // The division truncates whole seconds. With seconds = 30, 29,999 ms gives 29 and 30 -
            // 29 > 0, so the result is true; 30,000 ms gives 30 and 0, so the result is false.
            return seconds - (millisSinceLastRegionEventSent / 1000) > 0
        }

        private suspend fun setHasSuccessfullySent(context: Context, event: BeaconEvent) {
            val sharedPreferencesCoroutine = getSharedPreferencesCoroutine(context)
            sharedPreferencesCoroutine.putString(KEY_LAST_SENT_BEACON_EVENT, beaconEventJsonAdapter.toJson(event))
        }

        private suspend fun setLastSentBeaconEnterExit(context: Context, enterExit: Boolean) {
            // The direction is stored as the text "true" or "false" and turned back into a Boolean
            // by getLastSentBeaconEnterExit.
            getSharedPreferencesCoroutine(context).putString(KEY_LAST_SENT_BEACON_ENTER_EXIT, enterExit.toString())
        }

        private suspend fun getLastSentBeaconEnterExit(context: Context): Boolean? {
            // Returns null when nothing is stored yet, and null never equals enterExit in doWork,
            // so the first beacon event is always sent.
            return getSharedPreferencesCoroutine(context).getString(KEY_LAST_SENT_BEACON_ENTER_EXIT)?.toBoolean()
        }

        private suspend fun isSameAsLastSuccessfullySent(context: Context, event: BeaconEvent): Boolean {
            val sharedPreferencesCoroutine = getSharedPreferencesCoroutine(context)
            val oldBeaconEventJson = sharedPreferencesCoroutine.getString(KEY_LAST_SENT_BEACON_EVENT) ?: return false
            // Decoding runs on Dispatchers.IO like the other decodes, and a null result counts as
            // "not the same".
            val oldBeaconEvent = withContext(Dispatchers.IO) {
                beaconEventJsonAdapter.fromJson(oldBeaconEventJson)
            } ?: return false
            return oldBeaconEvent.areTheSame(event)
        }

        /**
         * Two beacon events match only when location, token, version and all three beacon
         * identifiers (proximityUUID, major and minor) are equal. Direction is compared separately
         * in doWork.
         */
        private fun BeaconEvent.areTheSame(newBeaconEvent: BeaconEvent): Boolean {
            return location.lat == newBeaconEvent.location.lat
                && location.lon == newBeaconEvent.location.lon
                && pushDeviceToken == newBeaconEvent.pushDeviceToken
                && version == newBeaconEvent.version
                && beacon.proximityUUID == newBeaconEvent.beacon.proximityUUID
                && beacon.major == newBeaconEvent.beacon.major
                && beacon.minor == newBeaconEvent.beacon.minor
        }
    }
}
