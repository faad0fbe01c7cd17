package com.renvodex.te2.core.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A LiveData implementation which will emit Pair objects of its parents T1 and T2 once both parents have emitted.
 */
class PairLiveData<T1, T2>(val liveData1: LiveData<T1>, val liveData2: LiveData<T2>) : MediatorLiveData<Pair<T1?, T2?>>() {
    @Volatile
    var liveData1HasPostedValue: Boolean = false
    @Volatile
    var liveData2HasPostedValue: Boolean = false

    init {
        // After both sources have emitted once, every later emission from either posts a pair.
        addSource(liveData1) {
            liveData1HasPostedValue = true
            if (liveData2HasPostedValue)
                // Reads the other source's current value, which may be null.
                postValue(Pair(it, liveData2.value))
        }
        addSource(liveData2) {
            liveData2HasPostedValue = true
            if (liveData1HasPostedValue)
                postValue(Pair(liveData1.value, it))
        }
    }
}
