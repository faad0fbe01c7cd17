package com.renvodex.android.te2.events.events2

import androidx.lifecycle.LiveData
import com.renvodex.android.te2.events.Events2Module
import com.renvodex.te2.core.model.Venue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The current venue, fetched through the app's bridge when first observed. */
class VenueLiveData : LiveData<Venue>() {
    override fun onActive() {
        if (value != null) return
        GlobalScope.launch(Dispatchers.IO) {
            try {
                postValue(Events2Module.getVenue())
            } catch (e: IllegalStateException) {
                // No venue (or no bridge) yet: observers keep waiting.
            }
        }
    }
}
