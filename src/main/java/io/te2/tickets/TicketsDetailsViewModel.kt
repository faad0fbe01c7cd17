package io.te2.tickets

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.tickets.entity.PhotoRef
import kotlinx.coroutines.launch

/** One ticket's pass photo: its address once fetched, and the photo picked to replace it. */
class TicketsDetailsViewModel(application: Application) : AndroidViewModel(application) {

    var photoRef: PhotoRef? = null
    var photoSelectedUri: Uri? = null

    private val photoPassMutableLiveData = MutableLiveData<Event<String?>>()
    val photoPassLiveData: LiveData<Event<String?>> = photoPassMutableLiveData

    /** Posts the photo's URL, "" when the guest has no photo yet, or GET_PHOTO_PASS_ERROR. */
    fun getPhotoPass(photoRef: PhotoRef) {
        viewModelScope.launch {
            val response = TicketsModule.getInstance().ticketsRepository.getPhotoPass(photoRef)
            photoPassMutableLiveData.value = Event(response?.url ?: GET_PHOTO_PASS_ERROR)
        }
    }

    companion object {
        const val GET_PHOTO_PASS_ERROR = "GET_PHOTO_PASS_ERROR"
    }
}
