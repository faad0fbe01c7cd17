/*
 * Fetches, caches and converts ticket data for a customer, talking to the ticket and photo-pass
 * services and keeping a copy in the app database. getTickets builds query strings from the
 * excluded states and venue ids, keeps tickets that carry product details, stores them through
 * cacheTickets, and falls back to getCachedTickets when the request fails or throws. Entitlement
 * responses are turned into Te2Ticket objects by a chain of private mappers that fill defaults for
 * missing fields. A shared instance comes from getInstance, and refreshTickets posts an event on
 * refreshTicketLiveData for observers.
 */
package io.te2.tickets

import android.net.Uri
import android.os.AsyncTask
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renvodex.te2.core.entity.LoggerEventsEntity
import com.renvodex.te2.core.livedata.AwaitLiveData
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.tickets.entity.EntitlementTicket
import com.renvodex.te2.core.tickets.entity.PhotoRef
import com.renvodex.te2.core.tickets.entity.Te2CommerceImages
import com.renvodex.te2.core.tickets.entity.Te2Content
import com.renvodex.te2.core.tickets.entity.Te2ProductDetails
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import com.renvodex.te2.core.tickets.entity.Te2ValidityWindow
import com.renvodex.te2.core.util.DateUtil

import io.te2.tickets.addTickets.AddTicketModel
import io.te2.tickets.addTickets.TicketRegistrationsBodyModel
import io.te2.tickets.config.TicketServerConfig
import io.te2.tickets.deleteTicket.DeleteTicketModel
import io.te2.tickets.remote.PhotoPassResponse
import io.te2.tickets.remote.PhotoPassRetrofitClient
import io.te2.tickets.remote.TicketsRetrofitClient
import io.te2.tickets.validation.ValidateTicketModel

import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class TicketsRepository constructor(
        private var ticketServerConfig: TicketServerConfig
) {
    companion object {
        private const val TAG = "TicketsRepository"
        private var ticketsRepository: TicketsRepository? = null

        /**
         * Returns the first instance ever created; on later calls the config argument is not used.
         */
        fun getInstance(ticketServerConfig: TicketServerConfig): TicketsRepository =
                ticketsRepository ?: TicketsRepository(ticketServerConfig).also { ticketsRepository = it }
    }

    /**
     * A new client is built on every access, so each request uses the current
     * ticketServerConfig.ticketsService.
     */
    private val client: TicketsRetrofitClient get() = TicketsRetrofitClient(ticketServerConfig.ticketsService)
    /**
     * Like client, this is rebuilt on each access and reads the ticket config from TicketsModule
     * at that moment.
     */
    private val photoPassClient: PhotoPassRetrofitClient
        get() = PhotoPassRetrofitClient(TicketsModule.getInstance().ticketsConfig)

    /**
     * Written only by refreshTickets; outside code sees it through the read-only
     * refreshTicketLiveData.
     */
    private val refreshTicketsMutableLiveData = MutableLiveData<Event<Unit>>()
    val refreshTicketLiveData: LiveData<Event<Unit>> = refreshTicketsMutableLiveData
    /**
     * When true, getTickets queries every venue in venueIdList instead of the single venueId.
     */
    internal var isBrandLevelTicketsNeeded = false

    /**
     * True only for a successful HTTP status; any exception is printed and reported as false.
     */
    suspend fun addTicket(addTicketModel: AddTicketModel): Boolean {
        return try {
            client.addTickets(addTicketModel).isSuccessful
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Exceptions from the service call are not caught here and reach the caller; success carries
     * the body and status code.
     */
    suspend fun registerTicket(ticketRegistrationsBodyModel: TicketRegistrationsBodyModel): RegisterTicketResponseState {
        val response = ticketServerConfig.ticketsService.registerTicket(ticketRegistrationsBodyModel)
        return when {
            response.isSuccessful ->
                RegisterTicketResponseState.Success(response.body(), response.code())
            !response.isSuccessful ->
                //shit some error occurred
                RegisterTicketResponseState.Failure(RuntimeException("ticket registration got back error code: ${response.code()}"))
            else ->
                RegisterTicketResponseState.Failure(RuntimeException("ticket registration got back error code: ${response.code()}"))
        }
    }

    /**
     * Returns the status code of validateTickets as is, success or not; exceptions from the call
     * propagate.
     */
    suspend fun addTicketThenGetResponseCodeOrThrow(validateTicketModel: ValidateTicketModel): Int {
        val response = client.validateTickets(validateTicketModel)
        return response.code()
    }

    /**
     * Exceptions propagate, and the local cache is not changed here.
     */
    suspend fun deleteTicket(ticketId: String, deleteTicketModel: DeleteTicketModel): Boolean {
        return client.deleteTicket(ticketId, deleteTicketModel).isSuccessful
    }

    suspend fun getTickets(customerUuId: String? = "", isComingFromMessages: Boolean = false): List<Te2Ticket>? {
        // Joins the excluded states with commas, e.g. ["a", "b"] gives "a,b"; an empty list gives
        // an empty string.
        val excludeString = StringBuilder("")
        ticketServerConfig.ticketsStatesToExclude.forEachIndexed { index, s ->
            if (index == 0)
                excludeString.append(s)
            else
                excludeString.append(",$s")
        }

        // Venue ids 1 and 2 give "venue:1,venue:2,"; dropLast removes the trailing comma. An empty
        // venueIdList gives an empty string.
        val venueString = if (isBrandLevelTicketsNeeded || isComingFromMessages) {
            var finalBrandVenueString = ""
            TicketsModule.getInstance().ticketsConfig.venueIdList.forEach { venueId ->
                finalBrandVenueString += "venue:$venueId,"
            }
            finalBrandVenueString.dropLast(1)
        } else {
            "venue:" + TicketsModule.getInstance().ticketsConfig.venueId
        }
        try {
            val tickets = client.getTickets(excludeString.toString(), venueString)

            // If the body or its tickets list is null, an empty list is returned and the cache is
            // left untouched.
            if (tickets.isSuccessful) {
                // Keep only tickets with product details and cache them
                return ArrayList<Te2Ticket>().also { list ->
                    tickets.body()?.tickets?.let {
                        it.filter { ticket ->
                            ticket.productDetails != null
                        }.forEach { ticket ->
                            list.add(ticket)
                        }
                        // The cache is rewritten only with the filtered list, so tickets without
                        // product details never reach it.
                        cacheTickets(customerUuId, list)
                    }
                }
            } else {
                // A failed status falls back with throwErrorOnEmpty set, so an empty cache yields
                // null here.
                return getCachedTickets(customerUuId, true)
            }
        } catch (e: Exception) {
            // fall back to the cached tickets below
        }
        // Reached only after an exception; an empty cache yields an empty list rather than null.
        return getCachedTickets(customerUuId, false)
    }

    /**
     * A null body gives an empty list; network exceptions and date parse errors from the mappers
     * propagate.
     */
    suspend fun getEntitlementTickets(customerId: String): List<Te2Ticket> =
            convertEntitlementsToTickets(client.getEntitlementTickets(customerId).body())

    private fun convertEntitlementsToTickets(entitlements: List<EntitlementTicket>?): List<Te2Ticket> =
            ArrayList<Te2Ticket>().apply {
                // Each entitlement becomes one ticket with status "PURCHASED", barcode type
                // "CODE_128" when absent, and empty strings for missing ids and order time.
                entitlements?.forEach { entitlement ->
                    add(Te2Ticket(
                            entitlement.id,
                            entitlement.seasonPassNumber ?: "",
                            entitlement.orderId,
                            entitlement.productId ?: "",
                            mapEntitlementTicketProductDetails(entitlement),
                            entitlement.orderDateTime ?: "",
                            entitlement.barcodeType ?: "CODE_128",
                            entitlement.barcode,
                            "PURCHASED",
                            getTicketHolderName(entitlement),
                            "",
                            entitlement.redemptionUrl,
                            entitlement.quantityUsed,
                            mapValidityDate(entitlement),
                            entitlement.extendedData,
                            null
                    ))
                }
            }

    /**
     * A name is built only when both parts exist, e.g. first name "Ann" with no last name gives
     * null.
     */
    private fun getTicketHolderName(entitlementTicket: EntitlementTicket?): String? {
        val firstName = entitlementTicket?.passholder?.firstName
        val lastName = entitlementTicket?.passholder?.lastName
        return if (firstName != null && lastName != null)
            "$firstName $lastName"
        else
            null
    }

    /**
     * The date and date-time slots receive the same formatted string for each end of the span.
     */
    private fun mapValidityDate(entitlementTicket: EntitlementTicket): Te2ValidityWindow {
        val endDate = formatDate(entitlementTicket.validity?.dateSpan?.end)
        val endDateTime = formatDate(entitlementTicket.validity?.dateSpan?.end)
        val startDate = formatDate(entitlementTicket.validity?.dateSpan?.start)
        val startDateTime = formatDate(entitlementTicket.validity?.dateSpan?.start)
        return Te2ValidityWindow(
                startDate,
                endDate,
                null,
                startDateTime,
                endDateTime,
                null,
                true
        )
    }

    /**
     * Input must match yyyy-MM-dd exactly; any other shape throws a DateTimeParseException that is
     * not caught here. Output has the abbreviated weekday, abbreviated month, unpadded day and
     * year, in the default locale.
     */
    private fun formatDate(date: String?): String? {
        if (date == null) return null
        val pattern = "yyyy-MM-dd"
        val formatter = DateTimeFormatter.ofPattern(pattern)
        val localDate = LocalDate.parse(date, formatter)
        val desiredOutput = "E, MMM d, yyyy"
        return localDate?.format(DateTimeFormatter.ofPattern(desiredOutput))
    }

    /**
     * Builds details with an empty third list, content from the description (empty when absent)
     * and the display class color, and the fixed type "TICKET".
     */
    private fun mapEntitlementTicketProductDetails(entitlementTicket: EntitlementTicket): Te2ProductDetails {
        return Te2ProductDetails(
                entitlementTicket.id,
                entitlementTicket.productId ?: "",
                ArrayList<String>(),
                entitlementTicket.displayName,
                Te2Content(
                        entitlementTicket.description ?: "",
                        entitlementTicket.displayClass.color,
                        null,
                        null),
                mapEntitlementTicketImages(entitlementTicket),
                "TICKET",
                entitlementTicket.entitlementType,
                entitlementTicket.barcodeType ?: "CODE_128",
                mapEntitlementTicketValidPlaces(entitlementTicket)
        )
    }

    private fun mapEntitlementTicketValidPlaces(entitlementTicket: EntitlementTicket): ArrayList<String> =
            ArrayList<String>().apply {
                // The single entry is the string form of the validity object.
                add(entitlementTicket.validity.toString())
            }

    private fun mapEntitlementTicketImages(entitlementTicket: EntitlementTicket): ArrayList<Te2CommerceImages> =
            ArrayList<Te2CommerceImages>().apply {
                // One image built from displayClass.image, with empty strings and zeros standing
                // in for missing fields.
                add(Te2CommerceImages(
                        entitlementTicket.displayClass.image.key ?: "",
                        entitlementTicket.displayClass.image.height ?: 0,
                        entitlementTicket.displayClass.image.width ?: 0,
                        entitlementTicket.displayClass.image.src ?: "",
                        entitlementTicket.displayClass.image.resolution ?: ""))
            }

    private suspend fun getCachedTickets(customerUuId: String?, throwErrorOnEmpty: Boolean = false): List<Te2Ticket>? {
        val ticketsLiveData = ticketServerConfig.appDatabase.ticketsDAO().getTicketsByCustomerId(customerUuId)
        // Suspends until the database LiveData delivers its list.
        val tickets = AwaitLiveData(ticketsLiveData).await()
        // No exception is thrown here: an unavailable list, or an empty one when throwErrorOnEmpty
        // is set, is reported as null.
        if (tickets == null || (throwErrorOnEmpty && tickets.isEmpty())) {
            Log.d(TAG, "Tickets list could not be returned.")
            return null
        }
        return tickets
    }

    private suspend fun cacheTickets(customerUuId: String?, ticketsList: List<Te2Ticket>) =
            withContext(Dispatchers.IO) {
                try {
                    val logEvent = LoggerEventsEntity()
                    logEvent.type = "Ticket Module"
                    logEvent.data = "Tickets for $customerUuId Refreshed Successfully."
                    logEvent.dateOfLog = DateUtil.getTodayPlusDays(0)
                    logEvent.filter = "Venue events"
                    ticketServerConfig.appDatabase.loggerEventsDAO().insertLogEvent(logEvent)
                    // Non-active tickets are deleted before the new list is written, so the stored
                    // set reflects the latest fetch.
                    ticketServerConfig.appDatabase.ticketsDAO().deleteNotActiveTicketsByCustomer(customerUuId)
                    ticketsList.forEach { ticket ->
                        if (ticket.validity != null && ticket.validity?.endDate != null) {
                            // The end date is extended to the last second of that day, parsed in
                            // the default locale and time zone; an end date not in yyyy-MM-dd form
                            // throws.
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            ticket.validity?.maxDate = simpleDateFormat.parse(ticket.validity?.endDate + " 23:59:59")
                        }
                        ticketServerConfig.appDatabase.ticketsDAO().logTicket(ticket)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

    fun removeTicketFromCache(ticketId: String) {
        // Fire and forget: the method returns before the row is deleted, and errors are only
        // printed.
        AsyncTask.execute {
            try {
                ticketServerConfig.appDatabase.ticketsDAO().deleteTicketById(ticketId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun getTicketById(customerUuId: String?, ticketId: String?): Te2Ticket {
        // Goes through getTickets, so it triggers a fetch and cache write; a missing ticket or a
        // null list ends in IllegalArgumentException.
        return getTickets(customerUuId)?.firstOrNull { it.ticketId == ticketId } ?: run {
            Log.d(TAG, "Ticket $ticketId is not in the list")
            throw IllegalArgumentException("Ticket $ticketId is not in the list")
        }
    }

    suspend fun getPhotoPass(photoRef: PhotoRef?): PhotoPassResponse? {
        return try {
            // A null photoRef throws here, and the catch below turns that into a null result.
            val response = photoPassClient.getPhotoPass(photoRef!!.filename)
            when {
                response.isSuccessful ->
                    response.body()
                !response.isSuccessful ->
                    //shit some error occurred
                    when (response.code()) {
                        // A 404 yields a response with an empty string, while other error codes
                        // yield null.
                        404 -> PhotoPassResponse("")
                        else -> null
                    }
                else -> null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    suspend fun uploadPhotoPass(photoRef: PhotoRef?, uri: Uri?): Boolean {
        // Returns false early when there is nothing to upload or no file path.
        if (photoRef == null || uri == null || uri.path == null) {
            return false
        }

        return try {
            val file = File(uri.path!!)
            // The file is sent as an "image" multipart part with media type image/jpg.
            val requestFile = RequestBody.create("image/jpg".toMediaTypeOrNull(), file)
            val body = MultipartBody.Part.createFormData("image", file.name, requestFile)
            photoPassClient.uploadPhotoPass(photoRef.filename, body)
            // True whenever the upload call returns without throwing.
            true
        } catch (ex: Exception) {
            false
        }
    }

    fun refreshTickets() {
        // postValue allows calls from any thread; each call wraps a new Event.
        refreshTicketsMutableLiveData.postValue(Event(Unit))
    }
}
