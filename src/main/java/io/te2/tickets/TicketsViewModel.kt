/*
 * Holds the tickets screens' shared state and turns screen actions into LiveData values that the
 * activity observes. Ticket loading, refreshing, deleting from the cache and photo upload go
 * through the repository held by TicketsModule, which must be initialized before any of those
 * calls. The current ticket is held in a private field set by setTicket or
 * setTicketListItemSelected, and deleteTicket reads it to know which cached ticket to remove. Face
 * checking decodes the chosen photo off the main thread and posts its verdict together with the
 * photo's Uri.
 */
package io.te2.tickets

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.FaceDetector
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.tickets.entity.PhotoRef
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The tickets screens' shared state, scoped to the host activity: the user's tickets, the one on
 * show, and what the user taps on the ticket, add-ticket, delete and pass-photo screens, which the
 * activity observes to navigate and to report analytics.
 */
class TicketsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Looked up on every access, so it follows the module that initialize last built; before
     * initialize it throws IllegalStateException.
     */
    private val repository: TicketsRepository get() = TicketsModule.getInstance().ticketsRepository
    /**
     * The ticket deleteTicket removes from the cache; null until one is set.
     */
    private var ticket: Te2Ticket? = null

    val ticketsListLiveData = MutableLiveData<List<Te2Ticket>>()
    val ticketListLiveData = MutableLiveData<List<Te2Ticket>>()
    val ticketsLoadingErrorLiveData = MutableLiveData<String>()
    /**
     * True or false from isTicketsDisplayed; null after a loading error, so observers can tell the
     * two apart.
     */
    val displayedTicketsLiveData = MutableLiveData<Boolean?>()
    val selectedTicketLiveData = MutableLiveData<Te2Ticket?>()
    val selectedTicketIndex = MutableLiveData<Int>()
    val viewNextTicketLiveData = MutableLiveData<Unit>()
    val viewPreviousTicketLiveData = MutableLiveData<Unit>()
    val viewTicketBarcodeFullScreenLiveData = MutableLiveData<Event<Te2Ticket>>()
    val selectedTicketDetailsBackButtonLiveData = MutableLiveData<Unit>()
    val redemptionUrlSelectedLiveData = MutableLiveData<String?>()

    val selectedAddTicketsLiveData = MutableLiveData<Unit>()
    val selectedShopTicketsLiveData = MutableLiveData<Unit>()
    val selectedDontSeeTicketsLiveData = MutableLiveData<Unit>()
    val selectedAddTicketsDontSeeLiveData = MutableLiveData<Unit>()
    /**
     * True when the sheet was dismissed via the overlay.
     */
    val selectedAddTicketsDismissLiveData = MutableLiveData<Boolean>()
    val selectedLegacyPassesLiveData = MutableLiveData<Unit>()
    val selectAddTicketHelpLiveData = MutableLiveData<Unit>()
    val addTapTicketRequestLiveData = MutableLiveData<Unit>()
    val addManualTicketLiveData = MutableLiveData<String>()
    /**
     * The add result as success flag and server message.
     */
    val addTicketResponseLiveData = MutableLiveData<Pair<Boolean, String?>>()
    /**
     * Set only on a successful add, and cleared to null when the toast is dismissed.
     */
    val showSnackBarLiveData = MutableLiveData<String?>()
    /**
     * False while a toast is showing, true once it is dismissed.
     */
    val toastDismissedLiveData = MutableLiveData<Boolean>()

    val selectedTicketDeleteLiveData = MutableLiveData<Te2Ticket?>()
    val dismissTicketDeleteLiveData = MutableLiveData<Te2Ticket?>()
    val deleteTicketLiveData = MutableLiveData<Boolean>()

    val takePhotoClickedLiveData = MutableLiveData<Event<PhotoRef>>()
    val choosePhotoClickedLiveData = MutableLiveData<Event<PhotoRef>>()
    val dismissTakePhotoFragmentLiveData = MutableLiveData<Event<Unit>>()
    val previewPhotoShownLiveData = MutableLiveData<Event<Unit>>()
    val passPhotoEventLiveData = MutableLiveData<PassPhotoEvent>()
    /**
     * Carries the Uri with the verdict, so the observer knows which photo was checked.
     */
    val hasHumanFaceLiveData = MutableLiveData<Event<Pair<DetectedFace, Uri>>>()
    val isSuccessUploadLiveData = MutableLiveData<Event<Boolean>>()
    /**
     * Mirrors the upload result, so a successful upload asks the screen to reload the photo.
     */
    val reloadPhotoLiveData = MutableLiveData<Boolean>()

    /** Brand-level tickets are those of every venue of the brand. */
    fun setIsComingFromBrandLevelTickets(isBrandLevel: Boolean) {
        // Read by the repository on later loads, so it should be set before getTickets.
        repository.isBrandLevelTicketsNeeded = isBrandLevel
    }

    /** Loads the signed-in customer's tickets; no list at all (no server, no cache) is an error. */
    fun getTickets() {
        // Runs on viewModelScope, so the load stops if the ViewModel is cleared.
        viewModelScope.launch {
            // A thrown exception and a null result both end as the same error message.
            val tickets = try {
                repository.getTickets(TicketsConfig.customerUuId)
            } catch (e: Exception) {
                null
            }
            if (tickets == null) {
                ticketsLoadingErrorLiveData.value = "Tickets could not be loaded"
            } else {
                ticketsListLiveData.value = tickets
            }
        }
    }

    /**
     * Each call returns a new LiveData that receives one value: the ticket, or null when it is not
     * found or the lookup fails.
     */
    fun getTicketById(ticketId: String): LiveData<Te2Ticket?> = MutableLiveData<Te2Ticket?>().also { result ->
        viewModelScope.launch {
            result.value = try {
                repository.getTicketById(TicketsConfig.customerUuId, ticketId)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun getTicket(): Te2Ticket? = ticket

    fun setTicket(ticket: Te2Ticket) {
        this.ticket = ticket
    }

    fun isTakePhotoChoosePhotoEnabled(): Boolean = TicketsConfig.isTakePhotoChoosePhotoEnabled

    fun isTicketsDisplayed(displayed: Boolean) {
        displayedTicketsLiveData.value = displayed
    }

    fun onErrorRetrievingTicketsDisplayed() {
        displayedTicketsLiveData.value = null
    }

    /**
     * Sets the private ticket and the observed one together, so a later deleteTicket removes this
     * ticket.
     */
    fun setTicketListItemSelected(ticket: Te2Ticket) {
        this.ticket = ticket
        selectedTicketLiveData.value = ticket
    }

    fun setSelectedTicketIndex(index: Int) {
        selectedTicketIndex.value = index
    }

    fun viewNextTicket() {
        viewNextTicketLiveData.value = Unit
    }

    fun viewPreviousTicket() {
        viewPreviousTicketLiveData.value = Unit
    }

    fun viewTicketBarcodeFullScreen(ticket: Te2Ticket) {
        viewTicketBarcodeFullScreenLiveData.value = Event(ticket)
    }

    fun onTicketDetailsBackButtonSelected() {
        selectedTicketDetailsBackButtonLiveData.value = Unit
    }

    fun redemptionUrlSelected(url: String) {
        redemptionUrlSelectedLiveData.value = url
    }

    fun addTicketSelected() {
        selectedAddTicketsLiveData.value = Unit
    }

    fun shopTicketSelected() {
        selectedShopTicketsLiveData.value = Unit
    }

    fun setDontSeeTicketsSelected() {
        selectedDontSeeTicketsLiveData.value = Unit
    }

    fun addTicketDontSeeSelected() {
        selectedAddTicketsDontSeeLiveData.value = Unit
    }

    /** viaOverlay: dismissed by tapping outside the sheet. */
    fun addTicketDismissSelected(viaOverlay: Boolean) {
        selectedAddTicketsDismissLiveData.value = viaOverlay
    }

    fun selectLegacyPasses() {
        selectedLegacyPassesLiveData.value = Unit
    }

    fun selectAddTicketHelp() {
        selectAddTicketHelpLiveData.value = Unit
    }

    fun addTapTicketRequest() {
        addTapTicketRequestLiveData.value = Unit
    }

    /** A registered ticket is listed with the others, so the list is fetched again. */
    fun addTicketResponse(success: Boolean, message: String?) {
        // Posted on failure too; only success refreshes the list and shows the message.
        addTicketResponseLiveData.value = Pair(success, message)
        if (success) {
            showSnackBarLiveData.value = message
            // The repository refresh comes before the reload, the same order changeVenue uses.
            repository.refreshTickets()
            getTickets()
        }
    }

    fun showingToast() {
        toastDismissedLiveData.value = false
    }

    fun toastDismissed() {
        toastDismissedLiveData.value = true
        showSnackBarLiveData.value = null
    }

    fun deleteTicketSelected(ticket: Te2Ticket?) {
        selectedTicketDeleteLiveData.value = ticket
    }

    fun dismissTicketSelected(ticket: Te2Ticket?) {
        dismissTicketDeleteLiveData.value = ticket
    }

    /** A deleted ticket leaves the cache and the list. */
    fun deleteTicket(deleted: Boolean) {
        // With no ticket set, nothing is removed from the cache, but the list is still reloaded.
        if (deleted) {
            ticket?.let { repository.removeTicketFromCache(it.ticketId) }
            getTickets()
        }
        // Posted whether or not the delete succeeded.
        deleteTicketLiveData.value = deleted
    }

    fun takePhotoClicked(photoRef: PhotoRef?) {
        // A null photoRef posts nothing.
        photoRef?.let { takePhotoClickedLiveData.value = Event(it) }
    }

    fun choosePhotoClicked(photoRef: PhotoRef?) {
        photoRef?.let { choosePhotoClickedLiveData.value = Event(it) }
    }

    fun dismissTakePhotoFragment() {
        dismissTakePhotoFragmentLiveData.value = Event(Unit)
    }

    fun previewPhotoShown() {
        previewPhotoShownLiveData.value = Event(Unit)
    }

    fun onPassPhotoEventOccurred(event: PassPhotoEvent) {
        passPhotoEventLiveData.value = event
    }

    /** Counts the faces in the cropped photo (at most two are looked for). */
    fun validateHumanFaces(activity: Activity, uri: Uri?) {
        // A null Uri posts no verdict at all, so observers receive nothing.
        if (uri == null) return
        viewModelScope.launch {
            // Decoding and detection run on the IO dispatcher; the count returns to the main
            // thread for posting.
            val faces = withContext(Dispatchers.IO) {
                try {
                    // Android's FaceDetector accepts only RGB_565 bitmaps.
                    val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 }
                    // The stream is closed after decoding; an image that fails to decode counts as
                    // zero faces.
                    val bitmap = activity.contentResolver.openInputStream(uri).use {
                        BitmapFactory.decodeStream(it, null, options)
                    } ?: return@withContext 0
                    // FaceDetector needs an even width.
                    val even = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width - bitmap.width % 2, bitmap.height)
                    // For example, a 641×480 photo is cropped to 640×480 first; at most two faces
                    // are reported, which is enough to tell one face from several.
                    FaceDetector(even.width, even.height, 2).findFaces(even, arrayOfNulls(2))
                } catch (e: Throwable) {
                    // no readable image, or no face detector on this device
                    0
                }
            }
            // A count of 0 gives NO_FACE, 1 gives GOOD_FACE, and 2 gives TWO_OR_MORE_FACES.
            val detected = when {
                faces <= 0 -> DetectedFace.NO_FACE
                faces == 1 -> DetectedFace.GOOD_FACE
                else -> DetectedFace.TWO_OR_MORE_FACES
            }
            hasHumanFaceLiveData.value = Event(Pair(detected, uri))
        }
    }

    fun uploadPhotoPass(photoRef: PhotoRef?, uri: Uri?) {
        viewModelScope.launch {
            // photoRef and Uri go to the repository as given, even when null.
            val success = repository.uploadPhotoPass(photoRef, uri)
            isSuccessUploadLiveData.value = Event(success)
            reloadPhotoLiveData.value = success
        }
    }
}
