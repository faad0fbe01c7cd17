/*
 * Keeps one tracker per process that registers circular geofences with the Play services
 * geofencing client and keeps a local list of the ones the client has confirmed. Each add or
 * remove becomes a transaction at the tail of a queue. Only one transaction is handed to the
 * client at a time, and the next is pulled after the client's success or failure callback, or at
 * once when a transaction is empty. The queue drains only while the tracker is started, so
 * requests made while stopped wait for start. Each outcome is reported to the geofence repository.
 */
package com.renvodex.android.te2.tracker.location

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.renvodex.te2.core.model.GeofenceInfo
import java.util.Deque
import java.util.LinkedList

class GeofenceTracker private constructor(private val context: Context) {
    private val tag = "GeofenceTracker"

    /**
     * Read by processNextTransaction to hold the queue while stopped, and by the remove success
     * callback to decide whether to keep the local list.
     */
    @Volatile
    var isStarted = false
        private set
    /**
     * Receives the full registered list after each successful transaction, and a message after
     * each failed or refused one.
     */
    internal var mGeofenceRepository: GeofenceRepository

    private val mGeofencingClient: GeofencingClient
    private val geoFencePendingIntent: PendingIntent
    /**
     * Apart from start emptying it, it changes only in success callbacks. The add and remove
     * filters compare against it with contains, so they depend on GeofenceInfo equality.
     */
    private var registeredGeofences: MutableList<GeofenceInfo>?

    /**
     * Queue of add/remove requests, processed one at a time
     */
    private val pendingGeofenceTransactions: Deque<PendingGeofenceTransaction>

    /**
     * Set when a transaction is handed to the client and cleared on its success or failure, or
     * when it is empty.
     */
    private var isProcessingTransaction = false

    /**
     * The transaction currently submitted to the geofencing client
     */
    private var currentTransaction: PendingGeofenceTransaction? = null

    /**
     * An empty or null list is accepted and skipped without calling the client.
     */
    class PendingGeofenceTransaction(val geofenceInfoList: List<GeofenceInfo>? = null, val isAdding: Boolean = false)

    init {

        this.registeredGeofences = ArrayList()
        mGeofenceRepository = GeofenceRepository.getInstance()
        mGeofencingClient = LocationServices.getGeofencingClient(context)
        geoFencePendingIntent = createGeofencePendingIntent()
        pendingGeofenceTransactions = LinkedList<PendingGeofenceTransaction>()
    }

    fun start() {
        if (!isStarted) {
            isStarted = true
            Log.d(tag, "start: Starting Geofence tracking")
            if (!registeredGeofences.isNullOrEmpty()) {
                // The saved list is moved into a new add transaction and the field starts empty,
                // so the success callback adds the geofences back instead of filtering them out as
                // duplicates. This transaction runs after any requests queued while stopped.
                val geofencesToRegister = this.registeredGeofences
                this.registeredGeofences = ArrayList()

                if (geofencesToRegister != null) {
                    submitGeofenceRequest(geofencesToRegister, true)
                }

            }
            // Needed when nothing was saved, so requests queued while stopped still start
            // draining.
            processNextTransaction()

        }
    }

    fun stop() {
        if (isStarted) {
            // The flag is cleared after the removal is queued.
            Log.d(tag, "stop: Stopping Geofences")
            // The remove is queued while isStarted is still true, so it is sent now if nothing is
            // in flight. Otherwise it stays queued and waits for the next start.
            removeGeofences(registeredGeofences)
            // Because the flag is already false when the remove succeeds, the success callback
            // keeps the list, and start registers it again.
            isStarted = false
        }
    }

    /**
     * Add geofences to the list. Filter out any geofences that are already in the list.
     *
     * @param inputGeofenceInfoList GeoFences data
     */
    @Synchronized
    fun addGeofences(inputGeofenceInfoList: List<GeofenceInfo>?) {
        // Example: with A registered, adding [A, B] submits only [B]. With both registered, an
        // empty transaction is queued and released without a client call. Geofences still waiting
        // in the queue are not filtered out.
        var msg = ""
        if (inputGeofenceInfoList == null) return
        val newGeofences = ArrayList(inputGeofenceInfoList)
        newGeofences.forEach { msg = "$msg${it.id} " }
        Log.i(tag, "adding = $msg")
        val minusList: ArrayList<GeofenceInfo> = ArrayList()
        (newGeofences).forEach {
            if (!registeredGeofences!!.contains(it)) {
                minusList.add(it)
            }
        }
        submitGeofenceRequest(minusList, true)
    }

    /**
     * Add a single GeofenceInfo
     */
    fun addGeofence(geofenceInfo: GeofenceInfo) {
        // Same filter as addGeofences, but nothing is queued when the geofence is already
        // registered.
        Log.i(tag, "adding = ${geofenceInfo.id}")
        if (!registeredGeofences!!.contains(geofenceInfo)) {
            val minusList: ArrayList<GeofenceInfo> = ArrayList()
            minusList.add(geofenceInfo)
            submitGeofenceRequest(minusList, true)
        }
    }

    /**
     * Remove geofences, filter out geofences that aren't active
     *
     * @param inputGeofenceInfoList GeoFences data
     */
    @Synchronized
    fun removeGeofences(inputGeofenceInfoList: List<GeofenceInfo>?) {
        // Only registered geofences are kept, so removing [A, C] when only A is registered sends
        // just A's ID.
        if (inputGeofenceInfoList == null) return
        val intersectList = ArrayList(inputGeofenceInfoList)

        var msg = ""
        intersectList.forEach { msg = "$msg${it.id} " }
        Log.i(tag, "removing = $msg")
        val removeList: ArrayList<GeofenceInfo> = ArrayList()
        intersectList.forEach {
            if (registeredGeofences!!.contains(it)) {
                removeList.add(it)
            }
        }
        submitGeofenceRequest(removeList, false)
    }

    /**
     * Appending at the tail keeps requests in call order. While stopped or busy, the request just
     * waits.
     */
    internal fun submitGeofenceRequest(geofenceInfoList: List<GeofenceInfo>,
                                       isAdding: Boolean) {
        pendingGeofenceTransactions.addLast(PendingGeofenceTransaction(geofenceInfoList, isAdding))
        processNextTransaction()
    }

    /**
     * The in-flight flag keeps a second request from being sent before the first one's callback
     * clears it.
     */
    internal fun processNextTransaction() {
        if (!isProcessingTransaction &&
                pendingGeofenceTransactions.peek() != null &&
                isStarted) {
            isProcessingTransaction = true
            // The callbacks read the transaction from currentTransaction, not from their argument.
            val nextTransaction = pendingGeofenceTransactions.removeFirst()
            currentTransaction = nextTransaction
            if (nextTransaction != null) {
                processTransaction(nextTransaction)
            }
        }
    }

    /**
     * The empty branch recurses through processNextTransaction, so a run of empty transactions is
     * drained in one call.
     */
    internal fun processTransaction(pendingGeofenceTransaction: PendingGeofenceTransaction) {
        if (pendingGeofenceTransaction.geofenceInfoList != null && !pendingGeofenceTransaction.geofenceInfoList.isEmpty()) {
            if (pendingGeofenceTransaction.isAdding) {
                processAddTransaction(pendingGeofenceTransaction)
            } else {
                processRemoveTransaction(pendingGeofenceTransaction)
            }
        } else {
            // nothing to submit; release the queue and move on
            isProcessingTransaction = false
            currentTransaction = null
            processNextTransaction()
        }
    }

    internal fun processAddTransaction(pendingGeofenceTransaction: PendingGeofenceTransaction) {
        Log.i(tag, "processing geofence add transaction")
        val geofenceList = createGeofences(pendingGeofenceTransaction.geofenceInfoList!!)
        // With INITIAL_TRIGGER_ENTER, a geofence the device is already inside reports an enter
        // transition right after it is added.
        val addGeofencingRequest = createAddGeofenceRequest(geofenceList, GeofencingRequest.INITIAL_TRIGGER_ENTER)

        // On failure or missing permission, the transaction is released and the queue moves on.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGeofencingClient.addGeofences(addGeofencingRequest, geoFencePendingIntent)
                    .addOnSuccessListener {
                        // if add geofences succeeds, update the internal lists
                        val transaction = currentTransaction
                        // The flag is cleared before processNextTransaction at the end of this
                        // callback, which that method's check needs.
                        isProcessingTransaction = false
                        currentTransaction = null
                        if (transaction != null) {
                            if (!transaction.isAdding) {
                                // since this transaction is a remove transaction, remove processed geofences
                                if (transaction.geofenceInfoList != null) {
                                    registeredGeofences?.removeAll(transaction.geofenceInfoList)
                                }
                            } else {
                                // this is an add  transaction so add processed geofences
                                if (transaction.geofenceInfoList != null) {
                                    // distinct and the contains filter keep the list free of
                                    // duplicates, even when the same geofence was queued twice
                                    // before either add finished.
                                    registeredGeofences?.let { registered ->
                                        registered.addAll(transaction.geofenceInfoList.distinct().filterNot { registered.contains(it) })
                                    }
                                }
                            }
                        }
                        if (registeredGeofences != null) {
                            // The repository gets the whole registered list, not only the
                            // geofences just added.
                            mGeofenceRepository.postOnGeofencesTransactionSucccess(registeredGeofences!!)
                        }
                        processNextTransaction()
                    }.addOnFailureListener { exception ->
                        mGeofenceRepository.postOnGeofencesTransactionFailed(exception.toString())
                        // A failed transaction is dropped, not retried, and the local list stays
                        // as it was.
                        releaseTransaction()
                    }
        } else {
            mGeofenceRepository.postOnGeofencesTransactionFailed("App does not have ACCESS_FINE_LOCATION permission.")
            releaseTransaction()
        }
    }

    /**
     * The client removes geofences by request ID, which createGeofence set from each GeofenceInfo
     * id.
     */
    internal fun processRemoveTransaction(pendingGeofenceTransaction: PendingGeofenceTransaction) {
        Log.i(tag, "processing geofence remove transaction")
        val idRemoveList = ArrayList<String>()
        for (geofence in pendingGeofenceTransaction.geofenceInfoList!!) {
            idRemoveList.add(geofence.id)
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGeofencingClient.removeGeofences(idRemoveList)
                    .addOnSuccessListener {
                        // if remove geofences succeeds, update the internal lists
                        val transaction = currentTransaction
                        isProcessingTransaction = false
                        currentTransaction = null
                        if (transaction!!.isAdding) {
                            registeredGeofences!!.addAll(transaction.geofenceInfoList!!)
                        } else if (isStarted) {
                            // while stopped the list is kept so start can register it again
                            registeredGeofences!!.removeAll(transaction.geofenceInfoList!!)
                        }

                        // Also posted when stopped and the list was kept, so listeners see the
                        // geofences saved for the next start.
                        mGeofenceRepository.postOnGeofencesTransactionSucccess(registeredGeofences!!)
                        processNextTransaction()
                    }.addOnFailureListener { exception ->
                        mGeofenceRepository.postOnGeofencesTransactionFailed(exception.toString())
                        releaseTransaction()
                    }
        } else {
            mGeofenceRepository.postOnGeofencesTransactionFailed("App does not have ACCESS_FINE_LOCATION permission.")
            releaseTransaction()
        }
    }

    /**
     * Shared by all failure and permission paths. It frees the queue and tries the next request.
     */
    private fun releaseTransaction() {
        isProcessingTransaction = false
        currentTransaction = null
        processNextTransaction()
    }

    /**
     * FLAG_MUTABLE lets the geofencing service add transition details to the intent it sends. With
     * a fixed request code and FLAG_UPDATE_CURRENT, repeated calls return the same pending intent.
     */
    private fun createGeofencePendingIntent(): PendingIntent {
        val intent = Intent(context, GeofenceIntentService::class.java)
        return PendingIntent.getService(
            context, GEOFENCE_REQ_CODE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }

    companion object {
        /**
         * -1 is the Geofence API value for a geofence that never expires.
         */
        private const val DEFAULT_GEOFENCE_TTL = -1L
        private const val GEOFENCE_REQ_CODE = 0
        private var sGeofenceTracker: GeofenceTracker? = null

        /**
         * The first caller's context is kept for the life of the process. Later calls return the
         * same tracker whatever context they pass.
         */
        fun getInstance(application: Context): GeofenceTracker {
            if (sGeofenceTracker == null) {
                sGeofenceTracker = GeofenceTracker(application)
            }
            return sGeofenceTracker!!
        }

        private fun createGeofence(
            id: String, latitude: Double,
            longitude: Double,
            radius: Float,
            ttl: Long
        ): Geofence {
            // Each geofence is a circle with the given radius in meters, and it reports both
            // entering and leaving.
            return Geofence.Builder()
                    .setRequestId(id)
                    .setCircularRegion(
                        latitude,
                        longitude,
                        radius
                    )
                    .setExpirationDuration(ttl)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build()
        }

        @JvmOverloads
        fun createGeofence(geofenceInfo: GeofenceInfo, ttl: Long = DEFAULT_GEOFENCE_TTL): Geofence {
            return createGeofence(
                geofenceInfo.id, geofenceInfo.latitude, geofenceInfo.longitude,
                geofenceInfo.radius, ttl
            )
        }

        fun createGeofences(geofenceInfos: List<GeofenceInfo>): List<Geofence> {
            val ret = ArrayList<Geofence>()
            for (geofenceInfo in geofenceInfos) {
                ret.add(createGeofence(geofenceInfo))
            }
            return ret
        }

        /**
         * initialBehavior sets which transitions fire for geofences the device is already in when
         * they are added.
         */
        fun createAddGeofenceRequest(geofenceList: List<Geofence>, initialBehavior: Int): GeofencingRequest {
            return GeofencingRequest.Builder()
                    .setInitialTrigger(initialBehavior)
                    .addGeofences(geofenceList)
                    .build()
        }
    }
}
