package com.renvodex.android.te2.infos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.model.openinghours.DayHours
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import timber.log.Timber

/**
 * The park-hours screen's state: the selected date, that date's opening hours and the venue's
 * address, read through the app's InfoModule data bridge.
 */
class ParkHoursViewModel(application: Application) : AndroidViewModel(application) {
    private val selectedDateMutableLiveData = MutableLiveData(LocalDate.now())
    val selectedDateLiveData: LiveData<LocalDate> = selectedDateMutableLiveData

    private val daysHoursSelectedMutableLiveData = MutableLiveData<DayHours>()
    val daysHoursSelectedLiveData: LiveData<DayHours> = daysHoursSelectedMutableLiveData

    private val addressMutableLiveData = MutableLiveData<String?>()
    val addressLiveData: LiveData<String?> = addressMutableLiveData

    fun dateChange(date: LocalDate) {
        selectedDateMutableLiveData.value = date
    }

    /**
     * A date with no hours gives an empty DayHours, which the screen shows as not available.
     */
    fun fetchHoursData() {
        val date = selectedDateMutableLiveData.value ?: LocalDate.now()
        val bridge = InfoModule.instance.dataBridge ?: return
        viewModelScope.launch {
            try {
                addressMutableLiveData.value = bridge.getCurrentVenue()?.mailingAddress
                val days = bridge.getParkHours().days
                daysHoursSelectedMutableLiveData.value = days.find { it.date == date } ?: DayHours(date, emptyList())
            } catch (e: Exception) {
                Timber.e(e)
                daysHoursSelectedMutableLiveData.value = DayHours(date, emptyList())
            }
        }
    }
}
